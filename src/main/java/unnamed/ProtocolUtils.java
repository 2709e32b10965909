/* Shared protocol constants and checks. */
package unnamed;

public final class ProtocolUtils {
    public static void checkParameters(HandshakeParameters parameters) throws AlertException {
        // A null parameter set ends the handshake with alert code 80 and neither a message nor a
        // cause.
        if (parameters == null) {
            throw new AlertException((short) 80, null, null);
        }
    }
}
