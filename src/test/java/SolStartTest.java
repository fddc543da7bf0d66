import static org.junit.Assert.*;

import org.junit.Test;

public class SolStartTest {
    /** Job 1: logo, loading, splash; a first launch shows the Controls help, then the main menu. */
    @Test
    public void firstLaunchGoesFromSplashThroughControlsToMenu() throws Exception {
        Sol.start();
        assertNotNull(Sol.get("mImageSplash"));
        // The flag stays 1 until the Controls help has been passed.
        assertEquals(1, Sol.i("mFirstLaunch"));
        Sol.key(Sol.FIRE);
        // State 21 is the Controls help shown on a first launch.
        Sol.waitState(21);
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        assertEquals(0, Sol.i("mCurrentMenu"));
        assertEquals(0, Sol.i("mFirstLaunch"));
    }
}
