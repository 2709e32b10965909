/*
 * Thrown when the platform's decoders cannot be listed.
 */
package unnamed;

public class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
        super(cause);
    }
}
