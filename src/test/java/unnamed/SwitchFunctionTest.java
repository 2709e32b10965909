/* Tests SwitchFunction's cases. */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.*;
import androidx.media3.effect.HardwareBufferFrame;
import com.getcapacitor.JSObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * SwitchFunction maps one argument to a result chosen by its kind byte: writing to a buffer,
 * converting bytes or strings to text, reading night mode from resources, wrapping a value in a
 * JSObject, or returning the argument, null, NoResult or Unit.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchFunctionTest {
    static Object sf(int kind, Object arg) { return new SwitchFunction((byte) kind).invoke(arg); }

    @Test
    public void casesAndHandOffs() {
        WriteBuffer b = new WriteBuffer();
        b.writeByte(7);
        JobElement job = new JobElement() {};
        Object none = NoResult.INSTANCE;
        // Kinds 12, 1 and 4 all return NoResult; after them the buffer holds 7 followed by three
        // zero bytes, 4 in all.
        assertTrue(sf(12, b) == none && sf(1, b) == none && sf(4, new Error()) == none && b.size == 4);
        assertArrayEquals(new byte[] {7, 0, 0, 0}, b.bytes.toByteArray());
        assertTrue(sf(3, job) == job && sf(3, new ContextElement() {}) == null);
        Resources r = RuntimeEnvironment.getApplication().getResources();
        r.getConfiguration().uiMode = Configuration.UI_MODE_NIGHT_YES;
        // Kind 11 returns true only when the night-mode bits say yes; no and undefined both give
        // false, with or without the type bits.
        assertEquals(true, sf(11, r));
        for (int m : new int[] {Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED}) {
            r.getConfiguration().uiMode = m | Configuration.UI_MODE_TYPE_NORMAL;
            assertEquals(false, sf(11, r));
        }
        HardwareBufferFrame f = new HardwareBufferFrame();
        FormatInfo fi = new FormatInfo() {};
        Object u = kotlin.Unit.INSTANCE;
        assertTrue(sf(6, f) == f && sf(10, fi) == fi && sf(13, "s") == "s" && sf(0, true) == u && sf(14, true) == u && sf(99, true) == u);
        assertEquals(true, ((JSObject) sf(9, true)).opt("value"));
        // Kind 7 gives upper-case hex for a byte and kind 8 lower-case, while kind 2 upper-cases a
        // string.
        assertEquals("AB ab AB", sf(7, (byte) 0xAB) + " " + sf(8, (byte) 0xAB) + " " + sf(2, "ab"));
    }
}
