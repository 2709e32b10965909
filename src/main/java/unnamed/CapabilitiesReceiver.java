/*
 * Follows the routed audio device and receives rebuilt output capabilities.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import java.util.List;

public abstract class CapabilitiesReceiver {
    public AudioDeviceInfo routedDevice;
    public Context context;
    public PlaybackAttributes attributes;

    public abstract List currentDevices();

    public abstract void onCapabilitiesChanged(OutputCapabilities capabilities);
}
