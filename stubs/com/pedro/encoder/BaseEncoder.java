/* Stand-in for RootEncoder's BaseEncoder: a and b are its output-loop lambdas. */
package com.pedro.encoder;

public abstract class BaseEncoder {
    protected volatile boolean running;

    protected abstract void drainOutput();

    protected abstract void reloadCodec(IllegalStateException e);

    public static void a(BaseEncoder enc, IllegalStateException e) {
        enc.reloadCodec(e);
    }

    public static void b(BaseEncoder enc) {
        while (enc.running) {
            try { enc.drainOutput(); } catch (IllegalStateException e) {
                a(enc, e);
            }
        }
    }
}
