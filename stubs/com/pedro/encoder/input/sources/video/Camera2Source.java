/* Stand-in for RootEncoder's Camera2Source (synthetic frames). */
package com.pedro.encoder.input.sources.video;

import android.content.Context;

public class Camera2Source extends VideoSource {
    private boolean front;

    public Camera2Source(Context context) { }

    /**
     * Only flips the flag; the library reopens the other camera.
     */
    public void switchCamera() { front = !front; }
    public boolean isFrontCamera() { return front; }
}
