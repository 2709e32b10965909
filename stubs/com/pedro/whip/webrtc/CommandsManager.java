/* Stand-in for RootEncoder's WHIP CommandsManager: a is its fingerprint lambda. */
package com.pedro.whip.webrtc;

import java.util.Locale;

public final class CommandsManager {
    public static Object a(String s) {
        return s.toUpperCase(Locale.ROOT);
    }
}
