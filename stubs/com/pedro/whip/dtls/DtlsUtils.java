/* Stand-in for RootEncoder's DtlsUtils: its byte-to-hex step. */
package com.pedro.whip.dtls;

public final class DtlsUtils {
    public static Object toHex(byte b) {
        return String.format("%02X", b);
    }
}
