/* Base of the asymmetric keys the signers receive. */
package unnamed;

public abstract class AsymmetricKey implements CipherParams {
    public boolean isPrivate;
}
