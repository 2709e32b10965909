/*
 * Stand-in for AndroidX Media3's GlShaderProgram: the members the project uses.
 */
package androidx.media3.effect;

import unnamed.OutputTexture;

public interface GlShaderProgram {
    void releaseOutputFrame(OutputTexture texture);

    interface ErrorListener extends unnamed.FrameErrorListener {
    }
}
