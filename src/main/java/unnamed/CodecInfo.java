/*
 * A media codec found on the platform, by name.
 */
package unnamed;

public class CodecInfo {
    public final String name;
    public boolean detachedSurfaceSupported;

    public CodecInfo(String name) {
        this.name = name;
    }
}
