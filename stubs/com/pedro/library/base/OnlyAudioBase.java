/* Stand-in for RootEncoder's OnlyAudioBase: its encoder input keeps the PCM frames. */
package com.pedro.library.base;

import com.pedro.encoder.Frame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnlyAudioBase {
    public final List<Frame> encoderInput = new CopyOnWriteArrayList<>();

    public void inputPCMData(Frame f) { encoderInput.add(f); }
}
