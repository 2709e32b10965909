/* CryptoEngine: ChaCha20-Poly1305, AEAD and stream modes, the signers, DH groups, sessions, codec adapters. */
package unnamed;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.os.HandlerThread;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.agreement.DHStandardGroups;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.DSAParametersGenerator;
import org.bouncycastle.crypto.modes.ChaCha20Poly1305;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.signers.*;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CryptoEngineTest {
    static final byte[] K = Hex.decode("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f"),
        N = Hex.decode("070000004041424344454647"), AAD = Hex.decode("50515253c0c1c2c3c4c5c6c7"), S = "sample".getBytes(),
        PT = "Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future, sunscreen would be it.".getBytes();
    static final String TAG = "1ae10b594f09e26a7e902ecbd0600691";
    static final class Sha extends SHA256Digest implements Digest {}

    static CryptoEngine keyed(CryptoEngine e) throws Exception {
        e.setKey(K, 0, 32);
        e.initAuth(N, 16);
        return e;
    }

    static int alert(ThrowingRunnable r) {
        return assertThrows(AlertException.class, r).alertDescription;
    }

    static void fails(Class<? extends Throwable> t, String msg, ThrowingRunnable r) {
        assertEquals(msg, assertThrows(t, r).getMessage());
    }

    @Test
    public void chachaPoly1305() throws Exception {
        CryptoEngine e = keyed(new CryptoEngine(true)), d = keyed(new CryptoEngine(false));
        byte[] ct = new byte[130], again = new byte[130], out = new byte[114], t1 = new byte[16], t2 = new byte[16];
        assertEquals(130, e.doFinal(0, 114, 0, AAD, PT, ct));
        assertEquals("d31a8d34648e60db7b86afbc53ef7ec2", Hex.toHexString(ct, 0, 16));
        assertEquals(TAG, Hex.toHexString(ct, 114, 16));
        assertEquals(116, e.getOutputSize(100));
        e.updateMacPadded(PT, 0, 20);
        e.initAuth(N, 16);
        e.doFinal(0, 114, 0, AAD, PT, again);
        assertArrayEquals(ct, again);
        assertEquals(80, alert(() -> e.initAuth(new byte[8], 16)));
        assertEquals(80, alert(() -> e.initAuth(N, 12)));
        // 20 bytes get 12 zero bytes of padding, 32 bytes none.
        e.updateMacPadded(PT, 0, 20);
        ((Poly1305Mac) e.state).doFinal(t1, 0);
        e.updateMacPadded(java.util.Arrays.copyOf(java.util.Arrays.copyOf(PT, 20), 32), 0, 32);
        ((Poly1305Mac) e.state).doFinal(t2, 0);
        assertArrayEquals(t1, t2);

        assertEquals(114, d.doFinal(0, 130, 0, AAD, ct, out));
        assertArrayEquals(PT, out);
        assertEquals(84, d.getOutputSize(100));
        ct[129] ^= 1;
        d.initAuth(N, 16);
        byte[] none = new byte[114];
        assertEquals(20, alert(() -> d.doFinal(0, 130, 0, AAD, ct, none)));
        assertArrayEquals(new byte[114], none);
    }

    @Test
    public void aeadAndStreamModes() throws Exception {
        ChaCha20Poly1305 bc = new ChaCha20Poly1305();
        AeadCipher aead = new AeadCipher() {
            public void init(boolean e, AeadParams p) { bc.init(e, new AEADParameters(p.key, p.macSizeBits, p.nonce, p.associatedText)); }
            public void processAad(byte[] in, int l) { bc.processAADBytes(in, 0, l); }
            public int processBytes(int o, int l, int oo, byte[] in, byte[] out) { return bc.processBytes(in, o, l, out, oo); }
            public int getOutputSize(int n) { return bc.getOutputSize(n) + 1000; }
            public int doFinal(byte[] out, int off) throws CryptoException {
                try { return bc.doFinal(out, off); } catch (Exception x) { throw new CryptoException("mac"); }
            }
        };
        byte[] ct = new byte[130], pt = new byte[130];
        CryptoEngine s = keyed(new CryptoEngine(aead, true, (byte) 2));
        assertEquals(1130, s.getOutputSize(114));
        assertEquals(130, s.doFinal(0, 114, 0, AAD, PT, ct));
        assertEquals(TAG, Hex.toHexString(ct, 114, 16));
        CryptoEngine o = keyed(new CryptoEngine(aead, false, (byte) 2));
        assertEquals(114, o.doFinal(0, 130, 0, AAD, ct, pt));
        assertEquals(new String(PT), new String(pt, 0, 114));
        o.initAuth(N, 16);
        assertEquals(20, alert(() -> o.doFinal(0, 130, 0, null, ct, pt)));

        IvParams[] seen = new IvParams[1];
        CryptoEngine st = new CryptoEngine((StreamCipherEngine) (e, p) -> seen[0] = p, true, (byte) 3);
        st.setKey(PT, 1, 4);
        st.initCipher(PT, 2, 3);
        assertEquals("adie", new String(seen[0].key.getKey()));
        assertEquals("die", new String(seen[0].iv));
    }

    static <T extends DomainKeyParams> T key(T k, Object domain, boolean priv) {
        k.domain = domain;
        k.isPrivate = priv;
        return k;
    }

    static byte[] sign(CryptoEngine e, CipherParams k) throws Exception {
        e.init(true, k);
        e.update(S, 0, 6);
        return e.generateSignature();
    }

    static boolean verify(CryptoEngine e, CipherParams k, byte[] sig) {
        e.init(false, k);
        e.update(S, 0, 6);
        return e.verifySignature(sig);
    }

    // Verification is the caller's side; here it is BouncyCastle's.
    static DsaSignerCore core(int kind, Object k, DSA bc) {
        DsaSignerCore c = new DsaSignerCore() {
            public boolean verify(BigInteger r, BigInteger s, byte[] h) { return bc.verifySignature(h, r, s); }
        };
        c.kind = (byte) kind;
        c.kCalculator = k;
        return c;
    }

    @Test
    public void ecdsaRfc6979AndErrors() throws Exception {
        X9ECParameters x = org.bouncycastle.asn1.sec.SECNamedCurves.getByName("secp256r1");
        EcDomain dom = new EcDomain();
        dom.curve = x.getCurve();
        dom.generator = new CurvePoint(x.getG());
        dom.order = x.getN();
        EcPrivateKey priv = key(new EcPrivateKey(), dom, true);
        priv.d = new BigInteger("C9AFA9D845BA75166B5C215767B1D6934E50C3DB36E89B127B8A622B120F6721", 16);
        EcPublicKey pub = key(new EcPublicKey(), dom, false);
        ECDSASigner v = new ECDSASigner();
        v.init(false, new ECPublicKeyParameters(x.getG().multiply(priv.d), new ECDomainParameters(x)));
        DsaSignerCore c = core(3, new CompositeHandler(new Sha()), v);
        CryptoEngine e = new CryptoEngine(c, new Sha(), (byte) 5);
        byte[] sig = sign(e, priv);
        assertEquals("3046022100efd48b2aacb6a8fd1140dd9cd45e81d69d2c877b56aaf991c34d0ea84eaf3716022100f7cb1c942d657c"
            + "41d436c7a1b6e29f65f3e900dbb9aff4064dc4ab2f843acda8", Hex.toHexString(sig));
        assertNull(c.random);
        assertTrue(verify(e, pub, sig));
        assertFalse(verify(e, pub, new byte[] {1, 2, 3}));
        fails(IllegalStateException.class, "DSADigestSigner not initialised for signature generation.", e::generateSignature);
        fails(IllegalArgumentException.class, "Signing Requires Private Key.", () -> e.init(true, pub));
        fails(IllegalArgumentException.class, "Verification Requires Public Key.", () -> e.init(false, priv));
    }

    @Test
    public void dsaWithRandomK() throws Exception {
        DSAParametersGenerator gen = new DSAParametersGenerator();
        gen.init(512, 20, new SecureRandom());
        DSAParameters ps = gen.generateParameters();
        DsaDomain dom = new DsaDomain();
        dom.p = ps.getP();
        dom.q = ps.getQ();
        dom.g = ps.getG();
        DsaPrivateKey priv = key(new DsaPrivateKey(), dom, true);
        priv.x = BigInteger.TEN.pow(40);
        DSASigner bc = new DSASigner();
        bc.init(false, new DSAPublicKeyParameters(dom.g.modPow(priv.x, dom.p), ps));
        RandomDSAKCalculator rk = new RandomDSAKCalculator();
        DsaSignerCore c = core(7, new NonceGenerator() {
            public boolean isDeterministic() { return false; }
            public void initDeterministic(BigInteger n, BigInteger d, byte[] h) { }
            public void initRandom(BigInteger n, SecureRandom r) { rk.init(n, r); }
            public BigInteger nextK() { return rk.nextK(); }
        }, bc);
        CryptoEngine e = new CryptoEngine(c, new Sha(), (byte) 5);
        RandomizedParams rp = new RandomizedParams();
        rp.parameters = priv;
        rp.random = new SecureRandom();
        byte[] sig = sign(e, rp);
        assertSame(rp.random, c.random);
        e.init(true, priv);
        assertNotNull(c.random);
        assertTrue(verify(e, key(new DsaPublicKey(), dom, false), sig));
        assertNull(c.random);
    }

    static final class Buf extends BufferedDigest {
        final java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        Buf() { buffer = (GrowableBuffer) b::size; }
        public void update(byte x) { b.write(x); }
        public void update(byte[] in, int o, int l) { b.write(in, o, l); }
        public int doFinal(byte[] out, int o) { byte[] a = b.toByteArray(); System.arraycopy(a, 0, out, o, a.length); b.reset(); return a.length; }
        public void reset() { b.reset(); }
        public String getAlgorithmName() { return ""; }
        public int getDigestSize() { return 0; }
        public int getByteLength() { return 0; }
    }

    @Test
    public void genericSigner() throws Exception {
        // Reads the block as a number and XORs it with 10, which drops leading zero bytes.
        AsymmetricBlockEngine xor = new AsymmetricBlockEngine() {
            public void init(boolean s, CipherParams p) { }
            public byte[] processBlock(byte[] in, int len) { return new BigInteger(1, in).xor(BigInteger.TEN).toByteArray(); }
        };
        AsymmetricKey priv = new AsymmetricKey() { }, pub = new AsymmetricKey() { };
        priv.isPrivate = true;
        CryptoEngine e = new CryptoEngine(xor, new Buf(), (byte) 9);
        e.init(true, priv);
        e.update((byte) 0);
        e.update(new byte[] {0, 5}, 0, 2);
        assertArrayEquals(new byte[] {15}, e.generateSignature());
        e.init(false, pub);
        e.update(new byte[] {0, 0, 5}, 0, 3);
        assertTrue(e.verifySignature(new byte[] {15}));
        e.update((byte) 1);
        assertFalse(e.verifySignature(new byte[] {1, 0, 0}));
        fails(IllegalStateException.class, "GenericSigner not initialised for signature generation.", e::generateSignature);
        fails(IllegalArgumentException.class, "signing requires private key", () -> e.init(true, pub));
    }

    @Test
    public void dhGroupsAndSessions() {
        CryptoProvider prov = new CryptoProvider() { };
        DhConfig c = new DhConfig();
        c.namedGroup = 257;
        c.padded = true;
        CryptoEngine e = new CryptoEngine(prov, c);
        DhDomainParameters g = (DhDomainParameters) e.state;
        DHParameters bc = DHStandardGroups.rfc7919_ffdhe3072;
        assertEquals(List.of(bc.getP(), bc.getG(), bc.getQ(), 275, true, prov),
            List.of(g.prime, g.generator, g.order, g.privateValueLength, e.forEncryption, e.engine));
        c.namedGroup = 260;
        assertEquals(400, ((DhDomainParameters) new CryptoEngine(prov, c).state).privateValueLength);
        c.namedGroup = -1;
        c.explicitGroup = g;
        assertEquals(bc.getP(), ((DhDomainParameters) new CryptoEngine(prov, c).state).prime);
        for (int n : new int[] {255, 261, -1}) {
            c.namedGroup = n;
            c.explicitGroup = null;
            fails(IllegalArgumentException.class, "No DH configuration provided", () -> new CryptoEngine(prov, c));
        }

        fails(IllegalArgumentException.class, "'sessionID' cannot be null", () -> new CryptoEngine((byte[]) null, null));
        fails(IllegalArgumentException.class, "'sessionID' cannot be longer than 32 bytes", () -> new CryptoEngine(new byte[33], null));
        byte[] id = {1, 2};
        TlsSessionParams p = new TlsSessionParams(5, "lc", "ms", "v", "pc", new byte[] {1}, null, new byte[] {2}, true);
        CryptoEngine s = new CryptoEngine(id, p);
        id[0] = 9;
        assertArrayEquals(new byte[] {1, 2}, (byte[]) s.engine);
        assertTrue(s.forEncryption);
        TlsSessionParams q = s.getParameters();
        assertNotSame(p.pskIdentity, q.pskIdentity);
        assertEquals(List.of(5, "lc", "ms", "v", "pc", true, List.of(1), List.of(2)), List.of(q.cipherSuite, q.localCertificate,
            q.masterSecret, q.negotiatedVersion, q.peerCertificate, q.extendedMasterSecret, List.of((int) q.pskIdentity[0]),
            List.of((int) q.encodedServerExtensions[0])));
        assertNull(q.srpIdentity);
        assertFalse(new CryptoEngine(new byte[0], p).forEncryption);
        assertNull(new CryptoEngine(id, null).getParameters());
    }

    @Test
    public void codecAdapters() throws Exception {
        HandlerThread cb = new HandlerThread("cb"), in = new HandlerThread("in"), cb2 = new HandlerThread("cb2");
        CodecConfiguration cfg = new CodecConfiguration();
        cfg.codecInfo = new CodecInfo("c2.test.decoder");
        cfg.mediaFormat = MediaFormat.createAudioFormat("audio/raw", 44100, 2);
        AsyncCodecAdapter a = new CryptoEngine(() -> cb, () -> in).createAdapter(cfg);
        assertTrue(a.enqueuer instanceof AsyncBufferEnqueuer);
        Shadows.shadowOf(cb.getLooper()).idle();
        assertFalse(a.inputIndices.isEmpty());
        a.release();
        cb.join();
        in.join();
        // The enqueuer thread has ended and cannot start again; the callback thread already started is quit.
        assertThrows(IllegalThreadStateException.class, () -> new CryptoEngine(() -> cb2, () -> in).createAdapter(cfg));
        cb2.join();
    }
}
