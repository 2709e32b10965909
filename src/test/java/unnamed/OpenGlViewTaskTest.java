/* Tests OpenGlViewTask's two kinds. */
package unnamed;

import static org.junit.Assert.*;

import android.view.Surface;
import com.pedro.library.view.OpenGlView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * OpenGlViewTask stores the given surface in the view when run: kind 0 sets it as the stream
 * surface and leaves recording unset, kind 1 sets it as the record surface.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenGlViewTaskTest {
    @Test
    public void bothKinds() {
        OpenGlView v = new OpenGlView();
        Surface s = new Surface();
        new OpenGlViewTask(v, s, (byte) 0).run();
        assertTrue(v.streamSurface == s && v.recordSurface == null);
        new OpenGlViewTask(v, s, (byte) 1).run();
        assertSame(s, v.recordSurface);
    }
}
