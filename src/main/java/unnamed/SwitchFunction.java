/*
 * Packs fifteen small one-argument functions into one ObjectFunction, choosing the branch by the
 * byte given at construction. Most branches cast the argument and delegate to a static helper,
 * returning its result unchanged. Branches kept only for their side effect return the shared
 * NoResult instance.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.media3.effect.DefaultHardwareBufferEffectsPipeline;
import androidx.media3.effect.HardwareBufferFrame;
import androidx.media3.effect.SimpleGlFrameProcessor;

import com.veldador.broadcast.VeldaDorBroadcastPlugin;
import com.pedro.common.ExtensionsKt;
import com.pedro.common.socket.java.TcpStreamSocketJava;
import com.pedro.encoder.input.sources.audio.AudioFileSource;
import com.pedro.encoder.input.sources.video.VideoFileSource;
import com.pedro.whip.dtls.DtlsUtils;
import com.pedro.whip.webrtc.CommandsManager;

/** Function that runs one of several small mappings, selected by {@link #kind}. */
public final class SwitchFunction implements ObjectFunction {
    public final byte kind;

    public SwitchFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        NoResult done = NoResult.INSTANCE;
        switch (this.kind) {
            case 0:
            {
                // Cases 0, 2, 7, 8, 9, 10, 13 and the default only cast and delegate; a wrong
                // argument type throws ClassCastException.
                return AudioFileSource.defaultOnFinish((Boolean)obj);
            }
            case 1:
            {
                ((WriteBuffer)obj).getClass();
                return done;
            }
            case 2:
            {
                return CommandsManager.formatFingerprint((String)obj);
            }
            case 3:
            {
                ContextElement element = (ContextElement)obj;
                // Returns the element only when it is a JobElement, so callers get null for any
                // other context element.
                if (element instanceof JobElement) {
                    return (JobElement)element;
                }
                return null;
            }
            case 4:
            {
                // Cases 4 and 5 ignore the throwable and just return NoResult.
                Throwable error = (Throwable)obj;
                return done;
            }
            case 5:
            {
                Throwable error = (Throwable)obj;
                return done;
            }
            case 6:
            {
                return DefaultHardwareBufferEffectsPipeline.Companion.applyEffects((HardwareBufferFrame)obj);
            }
            case 7:
            {
                return DtlsUtils.toHex((Byte)obj);
            }
            case 8:
            {
                return ExtensionsKt.toHex((Byte)obj);
            }
            case 9:
            {
                return VeldaDorBroadcastPlugin.mapBooleanResult((Boolean)obj);
            }
            case 10:
            {
                return SimpleGlFrameProcessor.Factory.outputFormat((FormatInfo)obj);
            }
            case 11:
            {
                Resources r = (Resources)obj;
                // Masking uiMode down to its night bits makes the result true only when night mode
                // is explicitly on; undefined and off both give false.
                int nightMode = r.getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
                return nightMode == Configuration.UI_MODE_NIGHT_YES;
            }
            case 12:
            {
                WriteBuffer buffer = (WriteBuffer)obj;
                buffer.getClass();
                WriteBuffer payload = new WriteBuffer();

                int payloadSize = (int)payload.size;
                // Writes a three-byte big-endian length ahead of the payload: the top byte of a
                // 24-bit size, then its low 16 bits; size 70000 gives byte 1 then short 4464.
                // Sizes of 2^24 and above lose their high bits.
                buffer.writeByte((byte)(payloadSize >>> 16 & 255));
                buffer.writeShort((short)(payloadSize & 65535));
                buffer.writeAll(payload);
                return done;
            }
            case 13:
            {
                return TcpStreamSocketJava.a((String)obj);
            }
            default:
            {
                // Any kind not listed, including 14, uses the video file source helper.
                return VideoFileSource.defaultOnFinish((Boolean)obj);
            }
        }
    }
}
