/* Stand-in for RootEncoder's OpenGlView (GL view): keeps its output surfaces. */
package com.pedro.library.view;

import android.view.Surface;

public class OpenGlView {
    public Surface streamSurface, recordSurface;

    // addMediaCodecSurface: s replaces the stream output surface.
    public static void c(OpenGlView v, Surface s) { v.streamSurface = s; }

    // addMediaCodecRecordSurface: s becomes the record output surface.
    public static void i(OpenGlView v, Surface s) { v.recordSurface = s; }
}
