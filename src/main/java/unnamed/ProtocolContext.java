/* The connection a protocol message belongs to. */
package unnamed;

public interface ProtocolContext {
}
