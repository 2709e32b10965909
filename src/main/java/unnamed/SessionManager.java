/*
 * DRM session manager: prepare count, playback looper and the references holding sessions.
 */
package unnamed;

import android.os.Looper;
import java.util.Set;

public abstract class SessionManager {
    public int prepareCount;
    public Looper playbackLooper;
    public Set sessionReferences;

    public abstract Object acquireSession(Looper looper, Object eventDispatcher, RendererError format, boolean placeholder);
}
