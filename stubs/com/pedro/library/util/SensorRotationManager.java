/* Stand-in for RootEncoder's SensorRotationManager (its listener). */
package com.pedro.library.util;

public class SensorRotationManager {
    public interface RotationChangedListener {
        void onRotationChanged(int rotation, boolean isPortrait);
    }
}
