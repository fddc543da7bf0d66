/*
 * Checks that choosing Exit on the menu clears the display within about five seconds of polling
 * and sets the midlet's finished field to true.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MikiExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Miki.start(true);
        Miki.command(Miki.menu(), "Exit");
        for (int i = 0; i < 100 && Miki.display() != null; i++) Thread.sleep(50);
        assertNull(Miki.display());
        assertEquals(Boolean.TRUE, Miki.get(Miki.access.midlet, "finished"));
    }
}
