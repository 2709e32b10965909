/*
 * A GL output texture handed back to the shader program that made it.
 */
package unnamed;

public interface OutputTexture {
}
