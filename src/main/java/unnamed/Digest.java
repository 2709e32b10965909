/* A message digest, as the HMAC and the k generator use it. */
package unnamed;

public interface Digest extends DigestEngine {
}
