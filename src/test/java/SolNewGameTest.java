/*
 * Starts a new game from the main menu and checks the deal, a score of 0, a timer of -1, a game
 * marked as in play and a loaded card image.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SolNewGameTest {
    /** Job 2: New Game deals 28 cards on the piles, the top ones face up, and 24 in the deck; score 0, no timer. */
    @Test
    public void newGameDealsTheBoard() throws Exception {
        Sol.toMenu();
        Sol.choose(0);
        Sol.waitState(4);
        Sol.waitState(3);
        byte[][][] st = (byte[][][]) Sol.get("mStack");
        java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
        for (int p = 0; p < 7; p++) {
            for (int k = 0; k <= p; k++) {
                // Pile p holds p+1 cards, the last in state 3 and the others in state 1, followed
                // by an empty slot in state 0.
                assertEquals("pile " + p + " card " + k, k == p ? 3 : 1, st[p][k][0]);
                seen.add((int) st[p][k][1]);
            }
            assertEquals(0, st[p][p + 1][0]);
        }
        for (byte[] d : (byte[][]) Sol.get("mDeck")) {
            assertEquals(1, d[0]);
            seen.add((int) d[1]);
        }
        // A set counts a repeated id only once, so a size of 52 proves every pile and deck card
        // differs.
        assertEquals(52, seen.size());
        assertEquals(0, Sol.i("mScore"));
        assertEquals(-1, Sol.i("mTimer"));
        assertEquals(1, Sol.i("mPlayingAGame"));
        assertNotNull(((Object[]) Sol.get("mImageCardSet"))[1]);
    }
}
