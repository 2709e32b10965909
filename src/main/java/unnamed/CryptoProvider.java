/* The provider a DH configuration was created by. */
package unnamed;

public interface CryptoProvider {
}
