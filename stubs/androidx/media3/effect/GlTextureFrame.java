/*
 * Stand-in for AndroidX Media3's GlTextureFrame; it records whether its texture was released.
 */
package androidx.media3.effect;

import unnamed.TextureResource;

public class GlTextureFrame {
    public boolean released;

    // The default texture release: the stand-in allocates no GL texture, so nothing is freed.
    public static void releaseTexture(TextureResource texture) {
    }

    public void release() {
        released = true;
    }
}
