/* Marks a protocol message that belongs to the handshake. */
package unnamed;

public interface HandshakeMessage {
}
