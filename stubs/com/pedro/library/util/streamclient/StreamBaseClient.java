/* Stand-in for RootEncoder's StreamBaseClient. */
package com.pedro.library.util.streamclient;

public abstract class StreamBaseClient {
}
