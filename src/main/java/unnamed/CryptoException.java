/*
 * Holds a message for crypto failures; only the message reaches Exception.
 */
package unnamed;

import java.util.Objects;

public final class CryptoException extends Exception {
    public CryptoException(String str) {
        // Uses EmptyLists.EMPTY when the caller gives no second argument.
        this(str, EmptyLists.EMPTY);
    }

    public CryptoException(String message, EmptyLists cause) {
        super(message);
        Objects.requireNonNull(cause);
    }
}
