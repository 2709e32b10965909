/* The parameters of a TLS session; the byte arrays are copies. */
package unnamed;

import org.bouncycastle.util.Arrays;

public final class TlsSessionParams {
    public final int cipherSuite;
    public final Object localCertificate;
    public final Object masterSecret;
    public final Object negotiatedVersion;
    public final Object peerCertificate;
    public final byte[] pskIdentity;
    public final byte[] srpIdentity;
    public final byte[] encodedServerExtensions;
    public final boolean extendedMasterSecret;

    /**
     * Only the three byte arrays are cloned; the certificates, master secret and version objects
     * are stored by reference and shared with the caller.
     */
    public TlsSessionParams(int cipherSuite, Object localCertificate, Object masterSecret, Object negotiatedVersion,
                            Object peerCertificate, byte[] pskIdentity, byte[] srpIdentity,
                            byte[] encodedServerExtensions, boolean extendedMasterSecret) {
        this.cipherSuite = cipherSuite;
        this.localCertificate = localCertificate;
        this.masterSecret = masterSecret;
        this.negotiatedVersion = negotiatedVersion;
        this.peerCertificate = peerCertificate;
        // The library's Arrays.clone returns null for a null array, so an absent identity or
        // extension block stays null instead of failing.
        this.pskIdentity = Arrays.clone(pskIdentity);
        this.srpIdentity = Arrays.clone(srpIdentity);
        this.encodedServerExtensions = Arrays.clone(encodedServerExtensions);
        this.extendedMasterSecret = extendedMasterSecret;
    }
}
