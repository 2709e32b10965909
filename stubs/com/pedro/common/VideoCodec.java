/* Stand-in for RootEncoder's VideoCodec. */
package com.pedro.common;

public enum VideoCodec { H264 }
