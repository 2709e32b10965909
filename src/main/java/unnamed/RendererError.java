/*
 * Renderer format and error details passed between player parts.
 */
package unnamed;

public interface RendererError {
}
