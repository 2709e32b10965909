/*
 * A SourceBase that, when built, stores the entry wrapped under the config's key.
 */
package unnamed;

public final class WrappedSourceFactory extends SourceBase {

    public WrappedSourceFactory(SourceEntry entry, SourceConfig config) {
        super(config, false);
        wrapped = SourceConfig.wrap(config.key, entry);
    }

    public final SourceEntry wrapped;
}
