/* Object identifiers of the GM (Chinese standard) named curves. */
package unnamed;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;

public final class GmCurveIds {
    public static final ObjectId wapip192v1 = new ObjectId(GMObjectIdentifiers.wapip192v1.getId());
    public static final ObjectId wapi192v1 = new ObjectId(GMObjectIdentifiers.wapi192v1.getId());
    public static final ObjectId sm2p256v1 = new ObjectId(GMObjectIdentifiers.sm2p256v1.getId());
}
