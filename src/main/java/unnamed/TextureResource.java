/*
 * A GL texture whose owner releases it.
 */
package unnamed;

public interface TextureResource {
}
