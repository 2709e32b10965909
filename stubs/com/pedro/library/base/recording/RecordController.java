/* Stand-in for RootEncoder's RecordController (listener and states). */
package com.pedro.library.base.recording;

import android.util.Log;

public interface RecordController {
    /**
     * Has only two states, unlike the library's enum, which also has pause and resume states.
     */
    enum Status { STARTED, STOPPED }

    interface Listener {
        void onStatusChange(Status status);

        default void onError(Exception e) {
            Log.e("RecordController", "recording failed", e);
        }
    }
}
