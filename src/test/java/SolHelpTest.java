import static org.junit.Assert.*;

import org.junit.Test;

public class SolHelpTest {
    /** Job 6: each help page opens from the Help menu and the right soft key returns to it. */
    @Test
    public void helpPagesOpenAndReturn() throws Exception {
        Sol.toMenu();
        Sol.choose(2);
        Sol.until("help menu", () -> Sol.i("mCurrentMenu") == 3);
        // Each pair is a help menu item and the state its page shows in; SOFT_R must return to the
        // help menu, menu 3.
        int[][] pages = {{16, 55}, {17, 21}, {18, 22}, {19, 23}, {20, 23}};
        for (int[] p : pages) {
            Sol.choose(p[0]);
            Sol.waitState(p[1]);
            Sol.key(Sol.SOFT_R);
            Sol.waitState(12);
            assertEquals(3, Sol.i("mCurrentMenu"));
        }
    }
}
