/*
 * Stand-in for AndroidX Media3's TimestampAdjustment: its timestamp map.
 */
package androidx.media3.effect;

import unnamed.OutputTimeConsumer;

public final class TimestampAdjustment {
    public interface TimestampMap {
        void calculateOutputTimeUs(long inputTimeUs, OutputTimeConsumer consumer);
    }
}
