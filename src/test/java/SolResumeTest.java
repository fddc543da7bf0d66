/*
 * Draws one card, exits through the in-game menu, then starts a fresh class copy that keeps only
 * the record store, and checks that Resume restores the same board, score and stopped timer.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SolResumeTest {
    /**
     * Joins piles, deck and foundations into one string, so two whole boards compare with one
     * assertEquals.
     */
    static String board() throws Exception {
        return Arrays.deepToString((Object[]) Sol.get("mStack")) + Arrays.deepToString((Object[]) Sol.get("mDeck"))
                + Arrays.deepToString((Object[]) Sol.get("mSuit"));
    }

    /** Job 11: exit during a game, start again: Resume restores the game. */
    @Test
    public void exitThenResumeRestoresTheGame() throws Exception {
        Sol.startKeepingRecords();
        Sol.key(Sol.FIRE);
        Sol.waitState(21);
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        Sol.choose(0);
        Sol.waitState(3);
        Sol.key(Sol.FIRE);   // draw from the deck
        // Waits until deck entry 23 shows state 3 while play is back in state 3, so the snapshot
        // is taken after the draw.
        Sol.until("a card drawn", () -> Sol.i("mGameState") == 3 && ((byte[][]) Sol.get("mDeck"))[23][0] == 3);
        String before = board();
        int score = Sol.i("mScore");
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        assertEquals(5, Sol.i("mMenuSelection"));
        Sol.choose(10);
        Sol.until("the MIDlet to end", () -> Sol.access.getDisplayAccess() == null || Sol.i("mGameState") == 13);

        Class<?> first = Sol.canvas;
        Sol.startKeepingRecords();
        assertNotSame(first, Sol.canvas);           // a fresh copy of the game: only the records remain
        assertEquals(0, Sol.i("mFirstLaunch"));
        // With the first launch over, FIRE leads to state 12 and the in-game menu rather than to
        // the Controls help.
        Sol.key(Sol.FIRE);
        Sol.waitState(12);
        assertEquals(1, Sol.i("mCurrentMenu"));
        Sol.choose(5);
        Sol.waitState(3);
        assertEquals(before, board());
        assertEquals(score, Sol.i("mScore"));
        assertEquals(-1, Sol.i("mTimer"));
    }
}
