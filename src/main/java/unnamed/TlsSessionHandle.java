/* A TLS session: its id and its parameters. */
package unnamed;

public interface TlsSessionHandle {
}
