/*
 * Makes the format handlers of an encoder.
 */
package unnamed;

public interface FormatHandlerFactory {
    FormatHandler[] getEncoders();
}
