/*
 * Bundles many small callback implementations into one class. The byte kind, fixed at
 * construction, picks the behaviour in the methods that switch on it, while the other methods act
 * the same for every kind. The static helpers build a message by appending a value to a prefix and
 * throw the matching exception, so a caller can fail with one call.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.effect.GlTextureFrame;
import androidx.media3.effect.HardwareBufferFrame;
import androidx.media3.transformer.EncoderSelector;
import androidx.media3.transformer.FrameWriterToHardwareBufferFrameQueueAdapter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

public final class CodecDispatcher implements EventHandler, EncoderSelector, FrameFilter, Transform, FormatHandlerFactory, HardwareBufferFrame.ReleaseCallback, Sink, Releasable, DecoderSelector, CodecRanking {
    /**
     * Read by accept, apply, getEncoders, isMismatch and release(frame); a kind that a method has
     * no case for falls to that method's default branch.
     */
    public final byte kind;

    public CodecDispatcher(byte kind) {
        this.kind = kind;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /**
     * For position 5 and limit 3 the message reads position=5, limit=3.
     */
    public static void throwOutOfBounds(int position, int limit) {
        throw new IndexOutOfBoundsException("position=" + position + ", limit=" + limit);
    }

    public static void throwIllegalState(String prefix, Object value) {
        throw new IllegalStateException(prefix + value);
    }

    public static void throwIllegalArgument(String prefix, Object value) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwIOException(String prefix, Object value) throws IOException {
        throw new IOException(prefix + value);
    }

    public static void rejectArgument(String prefix, Object value) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void rejectState(String prefix, Object value) {
        throw new IllegalStateException(prefix + value);
    }

    @Override
    public final int rankCodec(Object obj) {
        // A codec whose name begins with either prefix ranks 1; any other name ranks 0.
        return (((CodecInfo) obj).name.startsWith("OMX.google") || ((CodecInfo) obj).name.startsWith("c2.android")) ? 1 : 0;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 19 hands the object to GlTextureFrame.releaseTexture; every other kind treats it as an
        // ExecutorService and shuts it down.
        switch (this.kind) {
            default:
                ((ExecutorService) obj).shutdown();
                return;
            case 19:
                GlTextureFrame.releaseTexture((TextureResource) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 7:
                return new AnalyticsDispatcher((ClockSource) obj);
            case 11:
                return ((Iterable) obj).iterator();
            case 13:
                HeaderEntry entry = (HeaderEntry) obj;
                // A header with name a and value b becomes the string a: b.
                return entry.name + ": " + entry.value;
            case 16:
                // Cases 16 and 17 return, as a Boolean, whether a list of types contains String or
                // Throwable.
                return ((List) obj).contains(String.class);
            case 17:
                return ((List) obj).contains(Throwable.class);
            case 18:
                return Arrays.asList(((Constructor) obj).getParameterTypes());
            default:
                // Any kind without its own case turns an IntTriple into a Bundle and writes only
                // the nonzero fields, so a missing key stands for zero: first 3, second 0 and
                // third 5 give only KEY_FIRST and KEY_THIRD.
                IntTriple triple = (IntTriple) obj;
                // Throws NullPointerException here when the object is null, before any Bundle is
                // built.
                triple.getClass();
                Bundle bundle = new Bundle();
                int first = triple.first;
                if (first != 0) {
                    bundle.putInt(IntTriple.KEY_FIRST, first);
                }
                int second = triple.second;
                if (second != 0) {
                    bundle.putInt(IntTriple.KEY_SECOND, second);
                }
                int third = triple.third;
                if (third != 0) {
                    bundle.putInt(IntTriple.KEY_THIRD, third);
                }
                return bundle;
        }
    }

    @Override
    public final FormatHandler[] getEncoders() {
        // Kind 10 gets a SecondaryFormatHandler and every other kind a PrimaryFormatHandler, each
        // call in a new one-element array.
        if (this.kind != 10) {
            return new FormatHandler[]{new PrimaryFormatHandler()};
        }
        return new FormatHandler[]{new SecondaryFormatHandler()};
    }

    @Override
    public final boolean isMismatch(int majorVersion, int id0, int id1, int id2, int id3) {
        // Kind 22 never reports a mismatch. For other kinds, version 2 checks only id0 to id2
        // against 80, 73 and 67, and other versions check all four ids against 65, 80, 73 and 67;
        // any differing id returns true. Version 3 with 65, 80, 73, 67 returns false.
        if (this.kind != 22) {
            if (!(majorVersion == 2 ? id0 == 80 && id1 == 73 && id2 == 67 : id0 == 65 && id1 == 80 && id2 == 73 && id3 == 67)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        return CodecLookup.getDecoderInfos(mimeType, secure, tunneling);
    }

    /**
     * For every kind, reports to the listener a PlaybackFailure with code 1003 that wraps
     * TimeoutFailure(1).
     */
    @Override
    public final void invoke(Object obj) {
        ((PlayerEventListener) obj).onPlayerError(new PlaybackFailure(2, new TimeoutFailure(1), 1003));
    }

    @Override
    public final void release(ReleasableFrame frame) {
        switch (this.kind) {
            case 14:
                FrameWriterToHardwareBufferFrameQueueAdapter.releaseFrame(frame);
                return;
            default:
                HardwareBufferFrame.defaultRelease(frame);
                return;
        }
    }

    @Override
    public final FrozenList selectEncoderInfos(String mimeType) {
        return EncoderSelector.supportedEncoders(mimeType);
    }

    /**
     * Does nothing for any kind.
     */
    @Override
    public final void release() {
    }
}
