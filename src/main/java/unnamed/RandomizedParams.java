/* Parameters paired with the random source to use with them. */
package unnamed;

import java.security.SecureRandom;

public class RandomizedParams implements CipherParams {
    public CipherParams parameters;
    public SecureRandom random;
}
