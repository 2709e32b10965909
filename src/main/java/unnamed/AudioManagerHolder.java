/*
 * Second name for the audio manager cache; the field is SystemServices' own.
 */
package unnamed;

public final class AudioManagerHolder extends SystemServices {
}
