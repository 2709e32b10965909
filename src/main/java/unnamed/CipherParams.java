/* Marks parameters a cipher or signer is initialised with. */
package unnamed;

public interface CipherParams {
}
