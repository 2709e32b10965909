/* Stand-in for RootEncoder's ScreenSource (synthetic frames). */
package com.pedro.encoder.input.sources.video;

import android.content.Context;
import android.media.projection.MediaProjection;

public class ScreenSource extends VideoSource {
    public ScreenSource(Context context, MediaProjection projection) { }
}
