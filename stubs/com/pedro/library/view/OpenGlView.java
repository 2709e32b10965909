/* Stand-in for RootEncoder's OpenGlView (GL view): keeps its output surfaces. */
package com.pedro.library.view;

import android.view.Surface;

public class OpenGlView {
    public Surface streamSurface, recordSurface;

    // s replaces the stream output surface.
    public void addMediaCodecSurface(Surface s) { streamSurface = s; }

    // s becomes the record output surface.
    public void addMediaCodecRecordSurface(Surface s) { recordSurface = s; }
}
