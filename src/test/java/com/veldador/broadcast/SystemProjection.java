/*
 * The system's side of a screen-capture projection, for tests and the example host: Robolectric can't
 * hand one out, so this binder goes into the consent result and a stop reaches the registered callbacks.
 */
package com.veldador.broadcast;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.RemoteException;

public final class SystemProjection extends IMediaProjection.Stub {
    private IMediaProjectionCallback callback;

    /** The data Intent the consent activity returns with RESULT_OK. */
    public static Intent consentData() {
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new SystemProjection());
    }

    @Override public void start(IMediaProjectionCallback c) { callback = c; }
    @Override public void registerCallback(IMediaProjectionCallback c) { callback = c; }
    @Override public void unregisterCallback(IMediaProjectionCallback c) { }

    /** The system ends the projection: the app's callbacks hear onStop. */
    @Override public void stop() throws RemoteException {
        if (callback != null) callback.onStop();
    }

    @Override public boolean canProjectAudio() { return true; }
    @Override public boolean canProjectVideo() { return true; }
    @Override public boolean canProjectSecureVideo() { return false; }
    @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
    @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
    @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
    @Override public int getTaskId() { return -1; }
    @Override public void setTaskId(int id) { }
    @Override public boolean isValid() { return true; }
    @Override public void notifyVirtualDisplayCreated(int displayId) { }
}
