/*
 * Walks the in-game menu through each entry except Exit: Resume returns to play, Sound flips one
 * bit of mMode, Help and High Scores open menus 3 and 4 that the left soft key leaves, and End
 * Game returns to the main menu with no game in play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SolGameMenuTest {
    static void menu() throws Exception {
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        assertEquals(1, Sol.i("mCurrentMenu"));
        assertEquals(5, Sol.i("mMenuSelection"));
    }

    /** Job 8: the in-game menu's Resume, Sound, Help, High Scores and End Game (Exit: SolResumeTest). */
    @Test
    public void inGameMenu() throws Exception {
        Sol.game();
        menu();
        Sol.choose(5);
        Sol.waitState(3);
        menu();
        int mode = Sol.i("mMode");
        Sol.choose(7);
        // Sound toggles only bit 0x10, so the expected value is the mode read beforehand with that
        // bit flipped.
        Sol.until("sound off", () -> Sol.i("mMode") == (mode ^ 0x10));
        Sol.choose(8);
        Sol.until("help menu", () -> Sol.i("mCurrentMenu") == 3);
        Sol.key(Sol.SOFT_L);
        Sol.until("back in the game menu", () -> Sol.i("mCurrentMenu") == 1);
        Thread.sleep(1100);
        Sol.choose(9);
        Sol.until("high score menu", () -> Sol.i("mCurrentMenu") == 4);
        Sol.key(Sol.SOFT_L);
        Sol.until("back in the game menu", () -> Sol.i("mCurrentMenu") == 1);
        Sol.choose(6);                                         // end the game, score 0
        Sol.until("main menu", () -> Sol.i("mCurrentMenu") == 0);
        assertEquals(0, Sol.i("mPlayingAGame"));
    }
}
