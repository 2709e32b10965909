/* Stand-in for RootEncoder's DtlsUtils: a is its byte-to-hex lambda. */
package com.pedro.whip.dtls;

public final class DtlsUtils {
    public static Object a(byte b) {
        return String.format("%02X", b);
    }
}
