/*
 * Adapts many single-method callback interfaces onto one class, so a single instance can be handed
 * to any of these APIs and forwards each call to the object it holds. Each instance stores a
 * target plus a kind byte. Every method casts the target to the type that callback needs and
 * delegates to it. Methods shared by several callbacks (accept, onValueChanged, invoke, onError)
 * branch on kind, while the rest ignore it. A mismatch between kind and the target's runtime type
 * surfaces as a ClassCastException only when that method is called.
 */
package unnamed;

import androidx.media3.effect.GlShaderProgram;
import androidx.media3.effect.TimestampAdjustment;
import androidx.media3.effect.TimestampAdjustmentShaderProgram;
import androidx.media3.transformer.EncoderFrameWriter;
import androidx.media3.transformer.PacketConsumerToFrameProcessorAdapter;

import com.capacitorjs.plugins.browser.BrowserControllerActivity;
import com.capacitorjs.plugins.browser.BrowserPlugin;
import com.pedro.encoder.Frame;
import com.pedro.encoder.input.audio.GetMicrophoneData;
import com.pedro.encoder.input.decoder.AudioDecoderInterface;
import com.pedro.encoder.input.sources.audio.AudioFileSource;
import com.pedro.library.base.OnlyAudioBase;
import com.pedro.library.util.SensorRotationManager;
import com.pedro.library.view.GlStreamInterface;

import java.util.List;

public final class TaggedDispatcher implements AudioDecoderInterface, FrameSink, ValueConsumer, GlShaderProgram.ErrorListener, ValueMapper, TimestampAdjustment.TimestampMap, FloatValueListener, ListenerEvent, ResultCallback, SensorRotationManager.RotationChangedListener, TimeIndexMap, PairMapper, GetMicrophoneData {
    // Selects which of the callbacks sharing a method this instance performs.
    public final byte kind;
    /**
     * Receiver or payload for every callback; which cast is applied depends on the method called
     * and, for branching methods, on kind.
     */
    public final Object target;

    /**
     * Stores both values as given with no validation, so a bad pairing is only detected when a
     * callback runs.
     */
    public TaggedDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.pedro.encoder.input.audio.GetMicrophoneData
    public void inputPCMData(Frame frame) {
        // Delegates each microphone PCM frame to the target.
        ((OnlyAudioBase) this.target).inputPCMData(frame);
    }

    @Override // FrameSink
    public boolean offer(RendererError renderer, long timeUs) {
        // Returns the writer's result unchanged, so the caller sees whether the frame was
        // accepted.
        return ((EncoderFrameWriter) this.target).queueFrame(renderer, timeUs);
    }

    @Override // ValueConsumer
    public void accept(Object obj) {
        // Kind 5 attaches the error to the target exception as suppressed, kind 20 hands the
        // texture back to the shader program, and any other kind reports the value as an exception
        // to the adapter.
        switch (this.kind) {
            case 5:
                ((Exception) this.target).addSuppressed((FrameProcessingError) obj);
                return;
            case 20:
                ((GlShaderProgram) this.target).releaseOutputFrame((OutputTexture) obj);
                return;
            default:
                ((PacketConsumerToFrameProcessorAdapter) this.target).onError((Exception) obj);
                return;
        }
    }

    @Override // ValueMapper
    public Object apply(Object obj) {
        SelectionParams params = (SelectionParams) this.target;
        SelectionItem item = (SelectionItem) obj;
        // Because && binds before ||, an item is dropped when it is null, or when flag bit 0x400
        // is set and its value matches; otherwise the same item is returned.
        if (item == null || (params.flags & 0x400) != 0 && ValueChecks.matches(item.value)) {
            return null;
        }
        return item;
    }

    @Override // ResultCallback
    public void onResult(Object obj) {
        BrowserControllerActivity activity = (BrowserControllerActivity) this.target;
        ActivityResultData result = (ActivityResultData) obj;
        BrowserEventRelay relay = activity.eventRelay;
        // compareAndSet lets the plugin be notified with event 2 at most once per relay, even if
        // another path already closed it; the activity finishes either way.
        if (relay != null && relay.closed.compareAndSet(false, true)) {
            TaggedDispatcher listener = relay.listener;
            if (listener != null) {
                ((BrowserPlugin) listener.target).onBrowserEvent(2);
            }
        }
        activity.finish();
    }

    @Override // FloatValueListener
    public void onValueChanged(float value) {
        switch (this.kind) {
            case 7:
                FloatSetting setting = ((SettingOwner) this.target).setting;
                // Skips unchanged values so refresh runs only on a real change; NaN never equals
                // itself, so it always counts as a change.
                if (setting.value != value) {
                    setting.value = value;
                    setting.refresh(false);
                    return;
                }
                return;
            default:
                ((FloatReceiver) this.target).applyValue(value);
                return;
        }
    }

    @Override // androidx.media3.effect.TimestampAdjustment.TimestampMap
    public void calculateOutputTimeUs(long inputTimeUs, OutputTimeConsumer consumer) {
        int index;
        // Index -1 means the mapping is not ready yet; the time and its consumer are queued in two
        // parallel lists, in matching order, under the same lock.
        synchronized (((TimestampMapper) this.target).lock) {
            index = ((TimestampMapper) this.target).state.index;
            if (index == -1) {
                ((TimestampMapper) this.target).pendingTimes.add(inputTimeUs);
                ((TimestampMapper) this.target).pendingConsumers.add(consumer);
                return;
            }
        }
        // The result is computed outside the lock from the index read inside it.
        long outputTimeUs = TimestampMapper.computeOutputTimeUs(index, inputTimeUs, ((TimestampMapper) this.target).factor);
        ((ShaderTimeConsumer) consumer).program.queueOutputTime(outputTimeUs);
    }

    @Override // TimeIndexMap
    public long indexForTimeUs(long timeUs) {
        StreamTiming timing = (StreamTiming) this.target;
        // Converts microseconds to a sample index and clamps it; for example, 500000 µs at 48000
        // Hz gives 24000, which becomes 9999 if sampleCount is 10000.
        return ValueUtils.constrain((timeUs * timing.sampleRate) / 1000000L, 0L, timing.sampleCount - 1L);
    }

    @Override // PairMapper
    public Object combine(Object value, Object list) {
        StateOwner owner = (StateOwner) this.target;
        // Wraps the owner's state and the first argument in a kind-29 action and applies it across
        // the list.
        return TextUtil.transform(new TaggedAction(owner.state, value, (byte) 29, false), (List) list);
    }

    @Override // ListenerEvent
    public void invoke(Object listener) {
        // Here the argument is the listener and the target is the payload; kind 13 reads
        // mediaMetadata from the holder when the event fires, not when it is built.
        switch (this.kind) {
            case 10:
                ((PlayerEventListener) listener).onMediaMetadataChanged((MediaMetadataInfo) this.target);
                return;
            case 11:
                ((PlayerEventListener) listener).onAudioAttributesChanged((AudioAttributesInfo) this.target);
                return;
            case 12:
                ((PlayerEventListener) listener).onCues((CueBatch) this.target);
                return;
            case 13:
                ((PlayerEventListener) listener).onMediaMetadataChanged(((PlaybackInfoHolder) this.target).state.mediaMetadata);
                return;
            case 14:
                ((PlayerEventListener) listener).onMetadata((TimedMetadata) this.target);
                return;
            case 15:
                ((PlayerEventListener) listener).onCues((List) this.target);
                return;
            default:
                ((PlayerEventListener) listener).onVideoSizeChanged((VideoSizeInfo) this.target);
                return;
        }
    }

    @Override // com.pedro.encoder.input.decoder.AudioDecoderInterface
    public void onAudioDecoderFinished() {
        AudioFileSource.onDecoderFinished((AudioSourceBase) this.target);
    }

    @Override // androidx.media3.effect.GlShaderProgram.ErrorListener
    public void onError(FrameProcessingError error) {
        // The default branch passes the error to a ValueConsumer, which reaches accept above when
        // the target is another instance of this class.
        switch (this.kind) {
            case 6:
                ((FrameErrorListener) this.target).onError(error);
                return;
            default:
                ((ValueConsumer) this.target).accept(error);
                return;
        }
    }

    @Override // com.pedro.library.util.SensorRotationManager.RotationChangedListener
    public void onRotationChanged(int rotation, boolean isPortrait) {
        // Passes the rotation value and flag through to the stream interface unchanged.
        ((GlStreamInterface) this.target).setOrientation(rotation, isPortrait);
    }
}
