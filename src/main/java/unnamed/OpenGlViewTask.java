/*
 * Holds an OpenGlView and a Surface so that a call on the view can run later as a Runnable; kind 0
 * passes both to OpenGlView.c and any other kind passes them to OpenGlView.i.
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
                OpenGlView.c(this.view, this.surface);
                return;
            default:
                OpenGlView.i(this.view, this.surface);
                return;
        }
    }
}
