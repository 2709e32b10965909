/* Stand-in for RootEncoder's ExtensionsKt: its byte-to-hex step. */
package com.pedro.common;

public final class ExtensionsKt {
    public static Object toHex(byte b) {
        return String.format("%02x", b);
    }
}
