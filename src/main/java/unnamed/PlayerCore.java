/*
 * Player state read when the audio session id is refreshed.
 */
package unnamed;

import android.content.Context;

public abstract class PlayerCore {
    public ThreadPairedValue sessionIdHolder;
    public Context context;
    public PlayerInternals internals;
}
