/* PaddedHashUtil, EcCurveTable, CryptoException, KeyWrapper, ReferenceWrapper and ProtocolMessage. */
package unnamed;

import static org.junit.Assert.*;

import java.math.BigInteger;
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.junit.Test;

public class CryptoFilesTest {
    static final class Sha1 extends SHA1Digest implements HashDigest {}

    @Test
    public void paddedHashGivesSrpK() {
        BigInteger n = SRP6StandardGroups.rfc5054_1024.getN();
        assertEquals(new BigInteger("7556aa045aef2cdd07abaf0f665c3e818913186f", 16),
            PaddedHashUtil.digestPadded(new Sha1(), n, n, BigInteger.TWO));
    }

    @Test
    public void curveTable() {
        ObjectId sm2 = new ObjectId("1.2.156.10197.1.301"), wapi = new ObjectId("1.2.156.11235.1.1.1");
        assertEquals(sm2, EcCurveTable.CURVES_BY_NAME.get("sm2p256v1"));
        assertEquals(new ObjectId("1.2.156.10197.1.301.101"), EcCurveTable.CURVES_BY_NAME.get("wapip192v1"));
        assertEquals("wapi192v1", EcCurveTable.NAMES_BY_CURVE.get(wapi));
        assertSame(EcCurveTable.CURVE_PARAMS.get(wapi), EcCurveTable.CURVE_PARAMS.get(GmCurveIds.wapip192v1));
        assertNotSame(EcCurveTable.CURVE_PARAMS.get(wapi), EcCurveTable.CURVE_PARAMS.get(sm2));
        ObjectId abc = new ObjectId("1.2.3");
        EcCurveTable.registerCurve("ABC", abc, new CurveParamsFactory((byte) 10));
        assertEquals(abc, EcCurveTable.CURVES_BY_NAME.get("abc"));
        assertEquals("ABC", EcCurveTable.NAMES_BY_CURVE.get(abc));
        assertEquals(BigInteger.valueOf(255), EcCurveTable.fromHex("FF"));
    }

    @Test
    public void smallTypes() {
        CryptoException x = new CryptoException("m");
        assertEquals("m", x.getMessage());
        assertNull(x.getCause());

        KeyData a = new KeyData(), b = new KeyData();
        a.id = "k";
        b.id = "k";
        assertEquals(new KeyWrapper(a), new KeyWrapper(a));
        assertNotEquals(new KeyWrapper(a), new KeyWrapper(b));
        assertEquals("k".hashCode(), new KeyWrapper(b).hashCode());

        NameValue name = new NameValue() { public PrimitiveObject toPrimitive() { return null; } };
        TaggedObject t = (TaggedObject) new ReferenceWrapper(name).toPrimitive();
        assertTrue(t.explicit);
        assertEquals(2, t.tagNo);
        assertSame(name, t.obj);
        assertEquals(1, t.kind);
        assertEquals(1, ((TaggedObject) new ReferenceWrapper(new GeneralValue() {
            public PrimitiveObject toPrimitive() { return null; } }).toPrimitive()).tagNo);
    }

    static class Plain extends ProtocolMessage implements NonResumableMessage { Plain() { super(7); } }
    static class Hs extends ProtocolMessage implements HandshakeMessage { Hs() { super(1); } }

    static int alert(org.junit.function.ThrowingRunnable r) {
        return assertThrows(AlertException.class, r).alertDescription;
    }

    @Test
    public void protocolMessageDefaults() throws Exception {
        Plain p = new Plain();
        Hs h = new Hs();
        assertEquals(7, p.type);
        assertFalse(p.canResume() || p.isHandshakeMessage());
        assertTrue(h.canResume() && h.isHandshakeMessage());
        assertEquals(80, alert(p::failFatal));
        assertEquals(80, alert(() -> p.failHandshake(null)));
        assertEquals(10, alert(() -> p.checkUnexpected(null)));
        h.checkUnexpected(null);
        assertEquals(80, alert(h::toBytes));
        assertNull(p.toBytes());
        assertEquals(80, alert(() -> p.validate(null)));
        p.validate(new HandshakeParameters() { });
        int[] got = {0};
        p.sendReply(i -> (ReplyElement) v -> got[0] = v + i);
        assertEquals(1, got[0]);
        assertNull(p.getCipherSuites());
        assertThrows(NullPointerException.class, p::createBody);
    }
}
