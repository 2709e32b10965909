/* Tests that WrappedSourceFactory wraps its entry under the config's key. */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class WrappedSourceFactoryTest {
    @Test
    public void wrapsEntryUnderConfigKey() {
        SourceEntry entry = new SourceEntry() {};
        SourceConfig.Keyed keyed = (SourceConfig.Keyed) new WrappedSourceFactory(entry, new SourceConfig("k")).wrapped;
        assertEquals("k", keyed.key);
        assertSame(entry, keyed.entry);
    }
}
