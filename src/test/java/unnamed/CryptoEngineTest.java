/* CryptoEngine and the crypto files beside it. */
package unnamed;

import static org.junit.Assert.*;

import android.os.HandlerThread;
import java.math.BigInteger;
import java.security.*;
import java.util.*;
import org.bouncycastle.crypto.digests.*;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.signers.*;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks CryptoEngine, whose constructor overload and kind byte pick one role: a built-in
 * authenticated cipher holding a Poly1305Mac as state, a wrapper around a supplied AEAD or stream
 * cipher, a digest-based DSA, ECDSA or generic signer, a Diffie-Hellman group resolver, a TLS
 * session record, or a codec adapter factory. Results are compared with Bouncy Castle reference
 * code or with fixed expected hex. The helpers key engines, sign and verify in the init, update,
 * generate order the signers need, and turn expected exceptions into values that can be compared
 * in one list. The last tests cover PaddedHashUtil, EcCurveTable and small protocol message types.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoEngineTest {
    /**
     * Shared fixtures: a 32-byte key, a 12-byte nonce, 12 bytes of associated data, a short
     * message to sign, and a 114-byte plaintext, so an encrypted record is 114 + 16 = 130 bytes.
     */
    static final byte[] K = Hex.decode("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f"),
        N = Hex.decode("070000004041424344454647"), AAD = Hex.decode("50515253c0c1c2c3c4c5c6c7"), S = "sample".getBytes(),
        PT = "Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future, sunscreen would be it.".getBytes();
    /**
     * Both subclasses only attach the project's digest interfaces to the Bouncy Castle SHA-256 and
     * SHA-1 classes, so those digests can be passed to CryptoEngine, CompositeHandler and
     * PaddedHashUtil.
     */
    static class Sha extends SHA256Digest implements Digest {}
    static class Sha1 extends SHA1Digest implements HashDigest {}

    /**
     * Keys with all 32 bytes of K, then sets nonce N with 16 as the second argument; the test
     * shows a 12 there, or an 8-byte nonce, is rejected with an alert. It returns the same engine
     * for chaining.
     */
    static CryptoEngine keyed(CryptoEngine e) throws Exception { e.setKey(K, 0, 32); e.initAuth(N, 16); return e; }

    /**
     * Returns only the alert description, so several expected failures can be asserted together in
     * one list.
     */
    static int alert(ThrowingRunnable r) { return assertThrows(AlertException.class, r).alertDescription; }

    /**
     * Checks both the exception type and the exact message text.
     */
    static void iae(String msg, ThrowingRunnable r) { assertEquals(msg, assertThrows(IllegalArgumentException.class, r).getMessage()); }

    @Test
    public void cipherModes() throws Exception {
        // The boolean constructor argument selects direction: e encrypts and d decrypts.
        CryptoEngine e = keyed(new CryptoEngine(true)), d = keyed(new CryptoEngine(false));
        byte[] ct = new byte[130], c2 = new byte[130], out = new byte[114], none = new byte[114];
        // Encryption writes the 114 ciphertext bytes followed by a 16-byte tag and reports 130.
        assertEquals(130, e.doFinal(0, 114, 0, AAD, PT, ct));
        // Compares the first ciphertext block and the tag that starts at offset 114.
        assertEquals("d31a8d34648e60db7b86afbc53ef7ec2 1ae10b594f09e26a7e902ecbd0600691", Hex.toHexString(ct, 0, 16) + " " + Hex.toHexString(ct, 114, 16));
        // getOutputSize adds the tag when encrypting (100 gives 116) and removes it when
        // decrypting (100 gives 84); both bad initAuth calls raise alert description 80.
        assertEquals(List.of(116, 84, 80, 80), List.of(e.getOutputSize(100), d.getOutputSize(100),
            alert(() -> e.initAuth(new byte[8], 16)), alert(() -> e.initAuth(N, 12))));
        // After keying, state holds the engine's Poly1305Mac, which the next lines drive directly.
        var mac = (Poly1305Mac) e.state;
        e.updateMacPadded(none, 0, 20); mac.doFinal(c2, 0);
        e.updateMacPadded(none, 0, 32); mac.doFinal(c2, 16);
        // Equal tags show that updateMacPadded fed 20 zero bytes plus zero padding to the next
        // 16-byte multiple, so the MAC saw the same 32 bytes as the second call.
        assertTrue(Arrays.equals(c2, 0, 16, c2, 16, 32));
        var bc = new org.bouncycastle.crypto.modes.ChaCha20Poly1305();
        // Adapts Bouncy Castle's ChaCha20Poly1305 to AeadCipher; getOutputSize returns n + 1000 so
        // the test can see that CryptoEngine forwards that call, and doFinal turns any Bouncy
        // Castle failure into a CryptoException.
        var aead = new AeadCipher() {
            public void init(boolean e, AeadParams p) { bc.init(e, new AEADParameters(p.key, p.macSizeBits, p.nonce, p.associatedText)); }
            public void processAad(byte[] i, int l) { bc.processAADBytes(i, 0, l); }
            public int processBytes(int o, int l, int oo, byte[] i, byte[] b) { return bc.processBytes(i, o, l, b, oo); }
            public int getOutputSize(int n) { return n + 1000; }
            public int doFinal(byte[] b, int o) throws CryptoException { try { return bc.doFinal(b, o); } catch (Exception x) { throw new CryptoException(""); } }
        };
        // Kind 2 makes the engine run the supplied AeadCipher instead of its built-in cipher.
        var s = keyed(new CryptoEngine(aead, true, (byte) 2));
        // The forwarded size is 114 + 1000 = 1114, the wrapped cipher produces the same 130 bytes
        // as the built-in one, and d recovers 114 bytes from them.
        assertEquals(List.of(1114, 130, true, 114), List.of(s.getOutputSize(114), s.doFinal(0, 114, 0, AAD, PT, c2), Arrays.equals(ct, c2),
            d.doFinal(0, 130, 0, AAD, ct, out)));
        assertArrayEquals(PT, out);
        // Flips one bit of the last tag byte so authentication must fail.
        ct[129] ^= 1;
        d.initAuth(N, 16);
        // Both the built-in and the wrapped path, the latter with null associated data, reject the
        // bad tag with alert description 20.
        assertEquals(List.of(20, 20), List.of(alert(() -> d.doFinal(0, 130, 0, AAD, ct, none)),
            alert(() -> keyed(new CryptoEngine(aead, false, (byte) 2)).doFinal(0, 130, 0, null, ct, c2))));
        // The output buffer stays all zero, so no plaintext is written when the tag check fails.
        assertArrayEquals(new byte[114], none);
        var seen = new IvParams[1];
        // Kind 3 hands the key and IV to a StreamCipherEngine; the lambda only records the
        // IvParams it receives.
        var st = new CryptoEngine((StreamCipherEngine) (x, p) -> seen[0] = p, true, (byte) 3);
        // Offset and length select the bytes: PT starts with "Ladies", so bytes 1..4 give the key
        // "adie" and bytes 2..4 give the IV "die".
        st.setKey(PT, 1, 4); st.initCipher(PT, 2, 3);
        assertEquals("adie die", new String(seen[0].key.getKey()) + " " + new String(seen[0].iv));
    }

    /**
     * Marks a key as private or public and attaches its domain, which the signers check in init.
     */
    static <T extends DomainKeyParams> T key(T k, Object domain, boolean priv) { k.domain = domain; k.isPrivate = priv; return k; }

    static boolean verify(CryptoEngine e, CipherParams k, byte[] m, byte[] s) { e.init(false, k); e.update(m, 0, m.length); return e.verifySignature(s); }

    static byte[] sign(CryptoEngine e, CipherParams k, byte[] m) throws Exception { e.init(true, k); e.update(m, 0, m.length); return e.generateSignature(); }

    /**
     * Signing runs through the project's DsaSignerCore, while verify is delegated to a Bouncy
     * Castle DSA so each signature is checked by independent code. The kind is stored on the core,
     * the nonce generator is a CompositeHandler over SHA-256, and kind 5 puts the engine in
     * digest-then-sign mode.
     */
    static CryptoEngine signer(int kind, org.bouncycastle.crypto.DSA bc) {
        var c = new DsaSignerCore() {
            public boolean verify(BigInteger r, BigInteger s, byte[] h) { return bc.verifySignature(h, r, s); }
        };
        c.kind = (byte) kind; c.kCalculator = new CompositeHandler(new Sha());
        return new CryptoEngine(c, new Sha(), (byte) 5);
    }

    /**
     * Serves as both digest and block engine for the generic signer: the NullDigest keeps the raw
     * input as its output, and processBlock re-encodes it as an unsigned big-endian number, so {0,
     * 0, 5} becomes {5}.
     */
    static class Buf extends BufferedDigest implements AsymmetricBlockEngine {
        NullDigest b = new NullDigest();
        { buffer = (GrowableBuffer) b::getDigestSize; }
        public String getAlgorithmName() { return null; }
        public int getDigestSize() { return 0; }
        public int getByteLength() { return 0; }
        public void init(boolean s, CipherParams k) { }
        public byte[] processBlock(byte[] i, int n) { return new BigInteger(1, i).toByteArray(); }
        public void update(byte x) { b.update(x); }
        public void update(byte[] x, int o, int l) { b.update(x, o, l); }
        public int doFinal(byte[] a, int o) { return b.doFinal(a, o); }
        public void reset() { b.reset(); }
    }

    @Test
    public void signers() throws Exception {
        var x = org.bouncycastle.asn1.sec.SECNamedCurves.getByName("secp256r1");
        var dom = new EcDomain();
        dom.curve = x.getCurve(); dom.generator = new CurvePoint(x.getG()); dom.order = x.getN();
        var priv = key(new EcPrivateKey(), dom, true);
        // A fixed private key with a deterministic HMAC-based nonce makes the signature
        // reproducible, so it can be compared with a constant.
        priv.d = new BigInteger("C9AFA9D845BA75166B5C215767B1D6934E50C3DB36E89B127B8A622B120F6721", 16);
        var pub = key(new EcPublicKey(), dom, false);
        var v = new ECDSASigner();
        // The reference verifier gets the public point d·G; the project's public key carries only
        // the domain, because verification goes through Bouncy Castle.
        v.init(false, new ECPublicKeyParameters(x.getG().multiply(priv.d), new ECDomainParameters(x)));
        var e = signer(3, v);
        byte[] sig = sign(e, priv, S);
        assertEquals("3046022100efd48b2aacb6a8fd1140dd9cd45e81d69d2c877b56aaf991c34d0ea84eaf3716022100f7cb1c942d657c"
            + "41d436c7a1b6e29f65f3e900dbb9aff4064dc4ab2f843acda8", Hex.toHexString(sig));
        // A valid signature verifies, a non-signature simply returns false, and after a
        // verification init generateSignature throws instead of signing.
        assertEquals(List.of(true, false, "DSADigestSigner not initialised for signature generation."), List.of(verify(e, pub, S, sig),
            verify(e, pub, S, S), assertThrows(IllegalStateException.class, e::generateSignature).getMessage()));
        iae("Signing Requires Private Key.", () -> e.init(true, pub));
        iae("Verification Requires Public Key.", () -> e.init(false, priv));
        // A toy DSA group: q = 251 divides p - 1 = 502, g = 4 is a square mod 503 and so has order
        // q, and the private value x is 10.
        BigInteger p = BigInteger.valueOf(503), q = BigInteger.valueOf(251), g = BigInteger.valueOf(4), t = BigInteger.TEN;
        var ps = new DSAParameters(p, q, g);
        var dd = new DsaDomain();
        dd.p = p; dd.q = q; dd.g = g;
        // Bouncy Castle signs the SHA-256 hash of S with a deterministic nonce to give the
        // reference r and s, then is switched to verification with y = 4^10 mod 503.
        var bc = new DSASigner(new HMacDSAKCalculator(new Sha()));
        bc.init(true, new DSAPrivateKeyParameters(t, ps));
        var rs = bc.generateSignature(MessageDigest.getInstance("SHA-256").digest(S));
        bc.init(false, new DSAPublicKeyParameters(g.modPow(t, p), ps));
        var d = signer(7, bc);
        var c = (DsaSignerCore) d.engine;
        var dp = key(new DsaPrivateKey(), dd, true);
        var dv = key(new DsaPublicKey(), dd, false);
        dp.x = t;
        sig = sign(d, dp, S);
        // Signing with a bare private key records no SecureRandom on the core.
        assertNull(c.random);
        // The project signature equals Bouncy Castle's DER encoding of the reference r and s, so
        // both derived the same nonce.
        assertArrayEquals(StandardDSAEncoding.INSTANCE.encode(q, rs[0], rs[1]), sig);
        var rp = new RandomizedParams();
        rp.parameters = dp; rp.random = new SecureRandom();
        // A non-deterministic generator that always returns k = 10; initRandom asserts it receives
        // the SecureRandom taken from the RandomizedParams.
        c.kCalculator = new NonceGenerator() {
            public boolean isDeterministic() { return false; }
            public void initDeterministic(BigInteger n, BigInteger d, byte[] h) { }
            public void initRandom(BigInteger n, SecureRandom s) { assertSame(rp.random, s); }
            public BigInteger nextK() { return t; }
        };
        sig = sign(d, rp, S);
        var r = c.random;
        d.init(true, dp);
        // After the randomized signing the core holds that SecureRandom; a new signing init with a
        // bare key keeps it, and only the verification init, which also passes for the k = 10
        // signature, clears it.
        assertEquals(List.of(rp.random, true, true, true), List.of(r, c.random != null, verify(d, dv, S, sig), c.random == null));
        var b = new Buf();
        // Kind 6 is the generic signer, with Buf as both its digest and its block engine.
        var gs = new CryptoEngine(b, b, (byte) 6);
        // Bytes fed before any init are discarded by the init inside sign, which is why the
        // signature of {0, 0, 5} has length 1.
        gs.update(S, 0, 6);
        byte[] m = {0, 0, 5}, s = sign(gs, dp, m);
        // The 1-byte signature {5} verifies; "sample" and the single zero byte do not, and
        // generateSignature after a verification init throws.
        assertEquals(List.of(1, true, false, false, "GenericSigner not initialised for signature generation."), List.of(s.length,
            verify(gs, dv, m, s), verify(gs, dv, m, S), verify(gs, dv, m, new byte[1]), assertThrows(IllegalStateException.class, gs::generateSignature).getMessage()));
        // The generic signer's key check uses a different message from the DSA signer's.
        iae("signing requires private key", () -> gs.init(true, dv));
    }

    /**
     * Resolves a Diffie-Hellman configuration through CryptoEngine: this constructor always yields
     * an engine with forEncryption set and the chosen group parameters as its state.
     */
    static DhDomainParameters dh(int group, DhDomainParameters explicit) {
        var c = new DhConfig();
        c.namedGroup = group; c.explicitGroup = explicit; c.padded = true;
        var e = new CryptoEngine(null, c);
        assertTrue(e.forEncryption);
        return (DhDomainParameters) e.state;
    }

    @Test
    public void dhGroupsAndSessions() {
        // Named group 257 resolves to Bouncy Castle's ffdhe3072 prime, generator and order with a
        // private value length of 275; group 260 uses 400, and -1 returns the explicit group
        // unchanged.
        var g = dh(257, null);
        var bc = org.bouncycastle.crypto.agreement.DHStandardGroups.rfc7919_ffdhe3072;
        assertEquals(List.of(bc.getP(), bc.getG(), bc.getQ(), 275, 400, bc.getP()),
            List.of(g.prime, g.generator, g.order, g.privateValueLength, dh(260, null).privateValueLength, dh(-1, g).prime));
        // Unknown numbers on either side of the named range, and -1 without explicit parameters,
        // are all rejected.
        for (int n : new int[] {255, 261, -1}) iae("No DH configuration provided", () -> dh(n, null));
        iae("'sessionID' cannot be null", () -> new CryptoEngine((byte[]) null, null));
        iae("'sessionID' cannot be longer than 32 bytes", () -> new CryptoEngine(new byte[33], null));
        byte[] id = {1, 2};
        var p = new TlsSessionParams(5, "lc", "ms", "v", "pc", new byte[] {1}, null, new byte[] {2}, true);
        var s = new CryptoEngine(id, p);
        // Changing the caller's array after construction does not reach the engine, whose stored
        // ID still starts with 1.
        id[0] = 9;
        var q = s.getParameters();
        // getParameters hands back a copy, so its pskIdentity is a different array holding the
        // same byte.
        assertNotSame(p.pskIdentity, q.pskIdentity);
        // forEncryption is true for a non-empty session ID and false for an empty one.
        assertEquals(List.of(5, "lc", "ms", "v", "pc", true, 1, 2, true, 1, false), List.of(q.cipherSuite, q.localCertificate, q.masterSecret,
            q.negotiatedVersion, q.peerCertificate, q.extendedMasterSecret, (int) q.pskIdentity[0], (int) q.encodedServerExtensions[0],
            s.forEncryption, (int) ((byte[]) s.engine)[0], new CryptoEngine(new byte[0], p).forEncryption));
        assertNull(q.srpIdentity);
    }

    @Test
    public void codecAdapters() throws Exception {
        HandlerThread cb = new HandlerThread("cb"), in = new HandlerThread("in"), cb2 = new HandlerThread("cb2");
        var cfg = new CodecConfiguration();
        cfg.codecInfo = new CodecInfo("c2.test.decoder");
        cfg.mediaFormat = android.media.MediaFormat.createAudioFormat("audio/raw", 44100, 2);
        // The adapter uses the two suppliers for its callback and input threads and queues input
        // through an AsyncBufferEnqueuer.
        var a = new CryptoEngine(() -> cb, () -> in).createAdapter(cfg);
        assertTrue(a.enqueuer instanceof AsyncBufferEnqueuer);
        // Running the callback looper delivers the codec's input-buffer callbacks, which fill
        // inputIndices.
        org.robolectric.Shadows.shadowOf(cb.getLooper()).idle();
        assertFalse(a.inputIndices.isEmpty());
        // release ends both handler threads, so both joins return.
        a.release(); cb.join(); in.join();
        // The input thread has already run and ended; a Java thread cannot be started twice, so
        // creating a second adapter with it fails.
        assertThrows(IllegalThreadStateException.class, () -> new CryptoEngine(() -> cb2, () -> in).createAdapter(cfg));
        cb2.join();
    }

    @Test
    public void paddedHashAndCurveTable() {
        var n = org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups.rfc5054_1024.getN();
        // Compared with a fixed SHA-1 result for the 1024-bit SRP modulus and the value 2.
        assertEquals("7556aa045aef2cdd07abaf0f665c3e818913186f", PaddedHashUtil.digestPadded(new Sha1(), n, n, BigInteger.TWO).toString(16));
        Hashtable byName = EcCurveTable.CURVES_BY_NAME, names = EcCurveTable.NAMES_BY_CURVE, params = EcCurveTable.CURVE_PARAMS;
        ObjectId sm2 = new ObjectId("1.2.156.10197.1.301"), wapi = new ObjectId("1.2.156.11235.1.1.1"), abc = new ObjectId("1.2.3");
        // The name "wapip192v1" finds the curve, but the reverse map returns the spelling
        // "wapi192v1".
        assertEquals(List.of(sm2, new ObjectId("1.2.156.10197.1.301.101"), "wapi192v1"),
            List.of(byName.get("sm2p256v1"), byName.get("wapip192v1"), names.get(wapi)));
        // Looking up by OID or by the OID found through the name gives the very same parameters
        // object.
        assertSame(params.get(wapi), params.get(byName.get("wapip192v1")));
        EcCurveTable.registerCurve("ABC", abc, new CurveParamsFactory((byte) 10));
        // A curve registered as "ABC" is found under "abc", while the reverse map keeps "ABC";
        // fromHex reads "FF" as 255.
        assertEquals(List.of(abc, "ABC", BigInteger.valueOf(255)), List.of(byName.get("abc"), names.get(abc), EcCurveTable.fromHex("FF")));
    }

    static class Plain extends ProtocolMessage implements NonResumableMessage { Plain() { super(7); } }

    static class Hs extends ProtocolMessage implements HandshakeMessage { Hs() { super(1); } }

    @Test
    public void smallTypes() throws Exception {
        var x = new CryptoException("m");
        KeyData a = new KeyData(), b = new KeyData();
        a.id = b.id = "k";
        NameValue name = new NameValue() { public PrimitiveObject toPrimitive() { return null; } };
        TaggedObject t = (TaggedObject) new ReferenceWrapper(name).toPrimitive(),
            u = (TaggedObject) new ReferenceWrapper(new GeneralValue() { public PrimitiveObject toPrimitive() { return null; } }).toPrimitive();
        // Two KeyWrappers around the same KeyData are equal, but two around different KeyData with
        // the same id are not; the hash is the id's hash. A NameValue becomes explicit tag 2 of
        // kind 1, and any other value gets tag 1.
        assertEquals(List.of("m", true, true, false, "k".hashCode(), 2, name, (byte) 1, 1, true), List.of(x.getMessage(), x.getCause() == null,
            new KeyWrapper(a).equals(new KeyWrapper(a)), new KeyWrapper(a).equals(new KeyWrapper(b)), new KeyWrapper(b).hashCode(),
            t.tagNo, t.obj, t.kind, u.tagNo, t.explicit));

        var p = new Plain();
        var h = new Hs();
        int[] got = {0};
        // The reply factory's index and the value it receives add up to 1.
        p.sendReply(i -> (ReplyElement) v -> got[0] = v + i);
        // Checking an unexpected message passes on a handshake message, while the plain message
        // raises alert description 10 below.
        h.checkUnexpected(null);
        p.validate(new HandshakeParameters() { });
        assertEquals(List.of(7, false, false, true, true, 1), List.of(p.type, p.canResume(), p.isHandshakeMessage(), h.canResume(),
            h.isHandshakeMessage(), got[0]));
        // Each failure path of a plain message and serialising the handshake message raise alert
        // descriptions 80 or 10, and validating with null parameters also gives 80.
        assertEquals(List.of(80, 80, 10, 80, 80), List.of(alert(p::failFatal), alert(() -> p.failHandshake(null)),
            alert(() -> p.checkUnexpected(null)), alert(h::toBytes), alert(() -> p.validate(null))));
        assertNull(p.toBytes());
        assertNull(p.getCipherSuites());
        assertThrows(NullPointerException.class, p::createBody);
    }
}
