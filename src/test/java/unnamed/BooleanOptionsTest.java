/* Tests BooleanOptions' bundle, equality and hash. */
package unnamed;

import static org.junit.Assert.*;

import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pins BooleanOptions: the bundle entries written for false, value equality, the difference
 * between the no-argument and false-built instances, and the exact hash code.
 */
@RunWith(RobolectricTestRunner.class)
public class BooleanOptionsTest {
    @Test
    public void bundleEqualsAndHash() {
        Bundle b = new BooleanOptions(false).toBundle();
        // For false, key "0" holds int 0, "1" holds true and "2" holds false; the defaults passed
        // to the getters make a missing key fail.
        assertEquals(0, b.getInt("0", -1));
        assertTrue(b.getBoolean("1"));
        assertFalse(b.getBoolean("2", true));
        assertEquals(new BooleanOptions(true), new BooleanOptions(true));
        assertNotEquals(new BooleanOptions(), new BooleanOptions(false));
        assertEquals(40359, new BooleanOptions(false).hashCode());
    }
}
