/* A message digest; the one contract behind Digest and HashDigest. */
package unnamed;

import org.bouncycastle.crypto.ExtendedDigest;

public interface DigestEngine extends ExtendedDigest {
}
