/*
 * Stand-in for AndroidX Media3's transformer Codec; used only as a type.
 */
package androidx.media3.transformer;

public interface Codec {
}
