/* Stand-in for RootEncoder's WHIP CommandsManager: its fingerprint formatting. */
package com.pedro.whip.webrtc;

import java.util.Locale;

public final class CommandsManager {
    public static Object formatFingerprint(String s) {
        return s.toUpperCase(Locale.ROOT);
    }
}
