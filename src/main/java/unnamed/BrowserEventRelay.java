/*
 * Links a browser activity to the listener told once when the browser closes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class BrowserEventRelay {
    public final AtomicBoolean closed = new AtomicBoolean();
    public TaggedDispatcher listener;
}
