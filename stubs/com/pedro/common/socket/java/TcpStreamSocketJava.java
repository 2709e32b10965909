/* Stand-in for RootEncoder's TcpStreamSocketJava: a is a string lambda. */
package com.pedro.common.socket.java;

public final class TcpStreamSocketJava {
    public static Object a(String s) {
        return s;
    }
}
