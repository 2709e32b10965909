/*
 * Sliding window of weighted bandwidth samples.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SampleWindow {
    public ArrayList samples;
    public int sortOrder;
    public int nextIndex;
    public int totalWeight;
}
