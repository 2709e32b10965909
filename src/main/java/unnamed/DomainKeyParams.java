/* An asymmetric key with its domain, a DsaDomain or an EcDomain. */
package unnamed;

public abstract class DomainKeyParams extends AsymmetricKey {
    public Object domain;
}
