/* Stand-in for RootEncoder's GetMicrophoneData. */
package com.pedro.encoder.input.audio;

import com.pedro.encoder.Frame;

public interface GetMicrophoneData {
    void inputPCMData(Frame frame);
}
