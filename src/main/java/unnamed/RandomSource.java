/* Supplies the SecureRandom to use. */
package unnamed;

import java.security.SecureRandom;

public interface RandomSource {
    SecureRandom get();
}
