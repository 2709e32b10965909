/*
 * Builds static lookup tables for named elliptic curves when the class loads, covering the two
 * WAPI curves and SM2. registerCurve stores each curve three ways: lowercased name to OID, OID to
 * the name as given, and OID to a parameter holder that is produced lazily.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Hashtable;

public abstract class EcCurveTable {
   public static final Hashtable CURVES_BY_NAME;
   public static final Hashtable CURVE_PARAMS;
   public static final Hashtable NAMES_BY_CURVE;

   static {
      CurveParamsFactory sm2Params = new CurveParamsFactory((byte)10);
      // Both WAPI names below share this one parameter holder.
      CurveParamsFactory wapiParams = new CurveParamsFactory((byte)11);
      CURVES_BY_NAME = new Hashtable();
      CURVE_PARAMS = new Hashtable();
      NAMES_BY_CURVE = new Hashtable();
      registerCurve("wapip192v1", GmCurveIds.wapip192v1, wapiParams);
      registerCurve("wapi192v1", GmCurveIds.wapi192v1, wapiParams);
      registerCurve("sm2p256v1", GmCurveIds.sm2p256v1, sm2Params);
   }

   public static void registerCurve(String name, ObjectId oid, CurveParamsHolder params) {
      // Names are lowercased for lookup, while the reverse map keeps the original spelling.
      CURVES_BY_NAME.put(TextUtil.toLowerCase(name), oid);
      NAMES_BY_CURVE.put(oid, name);
      CURVE_PARAMS.put(oid, params);
   }

   /**
    * Treats the decoded bytes as an unsigned magnitude, so the result is never negative.
    */
   public static BigInteger fromHex(String hex) {
      return new BigInteger(1, HexCodec.decode(hex));
   }
}
