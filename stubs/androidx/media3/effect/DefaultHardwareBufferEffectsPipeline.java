/*
 * Stand-in for AndroidX Media3's DefaultHardwareBufferEffectsPipeline: only the two steps the
 * project calls. The stand-in runs no effects and holds no GPU state.
 */
package androidx.media3.effect;

import unnamed.PipelineTarget;

public final class DefaultHardwareBufferEffectsPipeline {
    public static final class Companion {
        // With no effects to run, a frame leaves the pipeline as it came in.
        public static Object applyEffects(HardwareBufferFrame frame) {
            return frame;
        }
    }

    // Releasing the pipeline's output target: the stand-in holds nothing for it.
    public static void releaseTarget(PipelineTarget target) {
    }
}
