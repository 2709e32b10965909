/* An EC public key. */
package unnamed;

public class EcPublicKey extends DomainKeyParams {
}
