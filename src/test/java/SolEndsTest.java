/*
 * Drives the solitaire to each end of a game: a win with every suit built, a Vegas loss, and a
 * Vegas bet-again followed by a cash-out. The class shares one start to the menu. Before each test
 * the canvas is forced back to the main menu, state 12 with menu 0, and each test sets the mode
 * byte before choosing item 0.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the ends of a game. */
public class SolEndsTest {
    @BeforeClass
    public static void start() throws Exception { Sol.toMenu(); }

    /** Starts a game in the given mode from wherever the last test left the game. */
    @Before
    public void newGame() throws Exception {
        // Both flags are cleared before the state is forced, so that nothing from the last test's
        // game counts as still in play.
        Sol.set("mPlayingAGame", false);
        Sol.set("mRedeal", false);
        Sol.call("SetGameState", (byte) 12);
        Sol.until("main menu", () -> Sol.i("mGameState") == 12 && Sol.i("mCurrentMenu") == 0);
    }

    static void play(int mode) throws Exception {
        Sol.set("mMode", (byte) mode);
        Sol.choose(0);
        Sol.waitState(3);
    }

    /**
     * The right soft key leads to the menu, state 12, where item 6 ends the running game.
     */
    static void endGame() throws Exception {
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        Sol.choose(6);
    }

    @Test
    public void winWithAllSuitsComplete() throws Exception {
        play(0x12);
        Sol.board(new int[][] {{Sol.c(13, 1)}}, new int[0]);
        byte[][][] su = (byte[][][]) Sol.get("mSuit");
        // Fills all four suits from ace to king, except that spades, suit 1, stops at the queen.
        // This leaves the king of spades on pile 0 as the last card.
        for (int s = 0; s < 4; s++)
            for (int r = 0; r < (s == 1 ? 12 : 13); r++) { su[s][r][0] = 3; su[s][r][1] = (byte) Sol.c(r + 1, s); }
        Sol.key('#');
        Sol.waitState(15);                                     // all suits: confetti
        Sol.key(Sol.FIRE);
        Sol.waitState(14);                                     // then the win and its score
    }

    @Test
    public void vegasLoss() throws Exception {
        play(0x18);
        // A Vegas game opens at a score of -52.
        assertEquals(-52, Sol.i("mScore"));
        endGame();
        Sol.waitState(20);
        Sol.key(Sol.FIRE);
        Sol.until("back to the menu", () -> Sol.i("mGameState") == 12);
    }

    @Test
    public void vegasBetAgainThenCashOut() throws Exception {
        play(0x18);
        Sol.set("mScore", 30);
        endGame();
        Sol.waitState(14);
        // Presses '5' while the game is in state 14, waiting 150 ms between tries, until the
        // cash-out or bet-again prompt, state 19, appears.
        Sol.until("cash out or bet again", () -> {
            if (Sol.i("mGameState") == 14) Sol.key('5');
            Thread.sleep(150);
            return Sol.i("mGameState") == 19;
        });
        Sol.key(Sol.SOFT_L);                                   // bet again: the score carries on
        Sol.waitState(3);
        // Betting again takes another 52 off the carried score: 30 - 52 = -22.
        assertEquals(30 - 52, Sol.i("mScore"));
        assertEquals(1, Sol.i("mPlayingAGame"));
        Sol.set("mScore", 40);
        endGame();
        Sol.until("cash out or bet again", () -> {
            if (Sol.i("mGameState") == 14) Sol.key('5');
            Thread.sleep(150);
            return Sol.i("mGameState") == 19;
        });
        Sol.key(Sol.SOFT_R);                                   // cash out: a Vegas high score
        Sol.waitState(18);
        // Cashing out leads to state 18 with menu 12 current.
        assertEquals(12, Sol.i("mCurrentMenu"));
    }
}
