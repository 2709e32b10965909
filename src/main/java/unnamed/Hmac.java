/* HMAC over a project digest, keeping the digest itself so callers can feed it directly. */
package unnamed;

import org.bouncycastle.crypto.macs.HMac;

public final class Hmac extends HMac {
    public final Digest digest;
    public final int macSize;

    public Hmac(Digest digest) {
        super(digest);
        this.digest = digest;
        this.macSize = getMacSize();
    }
}
