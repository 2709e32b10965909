/* A DSA public key. */
package unnamed;

public class DsaPublicKey extends DomainKeyParams {
}
