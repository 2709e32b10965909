/*
 * Holds an OpenGlView and a Surface so that a call on the view can run later as a Runnable; kind 0
 * hands the surface to addMediaCodecSurface and any other kind to addMediaCodecRecordSurface.
 */
package unnamed;

import android.view.Surface;

import com.pedro.library.view.OpenGlView;

public final class OpenGlViewTask implements Runnable {
    public final byte kind;
    public final OpenGlView view;
    public final Surface surface;

    public OpenGlViewTask(OpenGlView openGlView, Surface surface, byte kind) {
        this.kind = kind;
        this.view = openGlView;
        this.surface = surface;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.view.addMediaCodecSurface(this.surface);
                return;
            default:
                this.view.addMediaCodecRecordSurface(this.surface);
                return;
        }
    }
}
