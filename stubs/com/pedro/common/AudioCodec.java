/* Stand-in for RootEncoder's AudioCodec. */
package com.pedro.common;

public enum AudioCodec { AAC }
