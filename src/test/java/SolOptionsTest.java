import static org.junit.Assert.*;

import org.junit.Test;

public class SolOptionsTest {
    /** Job 5: the options toggle scoring, draw, timer and sound, and are kept across restarts. */
    @Test
    public void optionsToggleAndAreKeptAcrossRestarts() throws Exception {
        Sol.startKeepingRecords();
        // A first launch shows the Controls help (state 21) before the main menu (state 12).
        Sol.key(Sol.FIRE);
        Sol.waitState(21);
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        // 0x12 is 0x10 for sound plus 0x02 for standard scoring.
        assertEquals(0x12, Sol.i("mMode"));          // standard, draw 1, no timer, sound on
        Sol.choose(1);
        Sol.until("options", () -> Sol.i("mCurrentMenu") == 2);
        // Each expected value builds on the one before, so the order matters: 0x18 Vegas, back to
        // 0x12, 0x13 adds draw 3, 0x17 adds the timer's 0x04, 0x07 drops sound's 0x10.
        int[][] steps = {{11, 0x18}, {11, 0x12}, {12, 0x13}, {13, 0x17}, {14, 0x07}};
        for (final int[] s : steps) {
            Sol.choose(s[0]);
            Sol.until("option " + s[0], () -> Sol.i("mMode") == s[1]);
        }
        Sol.key(Sol.SOFT_L);                           // back saves them
        Sol.until("main menu", () -> Sol.i("mCurrentMenu") == 0);
        Sol.choose(4);                                 // exit
        Sol.until("the end", () -> Sol.i("mGameState") == 13);

        Class<?> first = Sol.canvas;
        Sol.startKeepingRecords();
        // A new canvas class means a fresh load, so only the stored records can carry mMode over.
        assertNotSame(first, Sol.canvas);
        assertEquals(0x07, Sol.i("mMode"));
    }
}
