/* An ASN.1 object identifier; equal identifiers are equal keys. */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class ObjectId extends ASN1ObjectIdentifier {
    public ObjectId(String id) {
        super(id);
    }
}
