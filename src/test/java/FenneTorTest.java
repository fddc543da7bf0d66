/*
 * Runs the FenneTor MIDlet in a headless emulator and checks, by sampling the frames field of the
 * displayed canvas, that its loop draws after start, stops after pauseApp, draws again after
 * startApp, and stops for good after destroyApp.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class FenneTorTest {

    static int frames(Object b) throws Exception {
        // Reads the package-private counter by reflection, because the test is in another package.
        java.lang.reflect.Field f = b.getClass().getDeclaredField("frames");
        f.setAccessible(true);
        return f.getInt(b);
    }

    @Test
    public void startsPausesAndIsDestroyed() throws Exception {
        Headless.main(new String[] {"--appclasspath", "target/classes", "fennetor.FenneTor"});
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Time for the MIDlet to start, show its canvas and draw some frames.
        Thread.sleep(500);
        Displayable b = access.getDisplayAccess().getCurrent();
        assertEquals("fennetor.Game", b.getClass().getName());
        int drawn = frames(b);
        assertTrue(drawn > 0);
        Thread.sleep(300);
        assertTrue(frames(b) > drawn);

        access.pauseApp();
        // The loop may be in the middle of a frame when paused, so the count is taken only after
        // it has had time to stop.
        Thread.sleep(200);
        drawn = frames(b);
        Thread.sleep(300);
        assertEquals(drawn, frames(b));

        access.startApp();
        Thread.sleep(300);
        assertTrue(frames(b) > drawn);

        access.destroyApp(true);
        // After destroyApp the emulator has no display for the MIDlet, but the canvas object b is
        // still readable.
        assertNull(access.getDisplayAccess());
        Thread.sleep(200);
        drawn = frames(b);
        Thread.sleep(300);
        assertEquals(drawn, frames(b));
    }
}
