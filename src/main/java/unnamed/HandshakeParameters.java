/* Parameters negotiated during a handshake. */
package unnamed;

public interface HandshakeParameters {
}
