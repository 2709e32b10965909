/* Stand-in for RootEncoder's ExtensionsKt: c is its byte-to-hex lambda. */
package com.pedro.common;

public final class ExtensionsKt {
    public static Object c(byte b) {
        return String.format("%02x", b);
    }
}
