/*
 * Network-type change callback holding its meter weakly.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class NetworkTypeCallback {
    public WeakReference ownerRef;
    public Source source;

    public interface Source {
        int currentNetworkType();
    }
}
