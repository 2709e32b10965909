/* Byte-array joining and boxed class lookup. */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.lang.invoke.MethodType;

public final class Utils {
    private Utils() {
    }

    public static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** The wrapper class for a primitive class, else the class itself. */
    public static Class<?> objectType(ClassReference reference) {
        return MethodType.methodType(reference.javaClass).wrap().returnType();
    }
}
