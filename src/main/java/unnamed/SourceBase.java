/*
 * Base of a source built from a SourceConfig and a flag.
 */
package unnamed;

public abstract class SourceBase {
    public final SourceConfig config;
    public final boolean flag;

    protected SourceBase(SourceConfig config, boolean flag) {
        this.config = config;
        this.flag = flag;
    }
}
