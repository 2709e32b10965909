/* Stand-in for RootEncoder's BaseEncoder: its output loop and the
   error handling it falls back on. */
package com.pedro.encoder;

public abstract class BaseEncoder {
    protected volatile boolean running;

    protected abstract void drainOutput();

    protected abstract void reloadCodec(IllegalStateException e);

    public void onOutputError(IllegalStateException e) {
        reloadCodec(e);
    }

    public void outputLoop() {
        while (running) {
            try { drainOutput(); } catch (IllegalStateException e) {
                onOutputError(e);
            }
        }
    }
}
