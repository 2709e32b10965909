/*
 * An encoder format handler made by a FormatHandlerFactory.
 */
package unnamed;

public interface FormatHandler {
}
