/*
 * Holds a message for crypto failures; only the message reaches Exception.
 */
package unnamed;

public final class CryptoException extends Exception {
    public CryptoException(String str) {
        // Uses EmptyLists.EMPTY when the caller gives no second argument.
        this(str, EmptyLists.EMPTY);
    }

    public CryptoException(String message, EmptyLists cause) {
        super(message);
        gj0.j(cause);
    }
}
