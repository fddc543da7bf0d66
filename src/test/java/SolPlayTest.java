import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: play on a laid-out board with the phone's keys. */
public class SolPlayTest {
    /**
     * These indices match the suit rows of mSuit.
     */
    static final int H = 0, S = 1, D = 2, C = 3;

    static int c(int rank, int suit) { return Sol.c(rank, suit); }

    @BeforeClass
    public static void start() throws Exception { Sol.game(); }

    @Test
    public void handMovesPicksDropsByTheRulesAndTurnsUp() throws Exception {
        // Piles list their cards bottom to top; a negative card is laid face down.
        Sol.board(new int[][] {{-c(13, C), c(8, S)}, {c(9, H)}, {c(10, C)}}, new int[0]);
        // Stepping right and back checks that the keys move the hand and leaves it on pile 0.
        Sol.play(Sol.RIGHT, () -> Sol.i("mOrigPile") == 1);
        Sol.play(Sol.LEFT, () -> Sol.i("mOrigPile") == 0);
        Sol.play(Sol.FIRE, () -> Sol.i("mNbCardToMove") == 1);
        Sol.play(Sol.RIGHT, () -> Sol.i("mOrigPile") == 1);
        Sol.play(Sol.RIGHT, () -> Sol.i("mOrigPile") == 2);
        Sol.key(Sol.FIRE);                       // 8 of spades on the 10 of clubs: refused
        // State 16 follows the refused drop before play returns to state 3.
        Sol.waitState(16);
        Sol.waitState(3);
        assertEquals(c(10, C), Sol.top(2));
        Sol.play(Sol.LEFT, () -> Sol.i("mOrigPile") == 1);
        Sol.play(Sol.FIRE, () -> Sol.i("mNbCardToMove") == 0);   // on the 9 of hearts
        assertEquals(c(8, S), Sol.top(1));
        // 0x100 marks a top card that is still face down.
        assertEquals(c(13, C) | 0x100, Sol.top(0));
        int score = Sol.i("mScore");
        Sol.play(Sol.LEFT, () -> Sol.i("mOrigPile") == 0);
        Sol.play(Sol.FIRE, () -> Sol.top(0) == c(13, C));       // the face-down king turns up
        // Turning up a face-down card adds 5.
        assertEquals(score + 5, Sol.i("mScore"));
    }

    @Test
    public void poundSendsToFoundationAndStarTakesARun() throws Exception {
        Sol.board(new int[][] {{c(1, H)}, {c(10, C), c(9, H), c(8, S)}, {c(11, D)}}, new int[] {c(1, D)});
        // A pile top of 0 means the pile is now empty.
        Sol.play('#', () -> ((byte[][][]) Sol.get("mSuit"))[H][0][1] == c(1, H) && Sol.top(0) == 0);
        Sol.hand(7);
        Sol.set("mHandOnDraw", (byte) 0);
        Sol.set("mCurrentHandX", 30);
        Sol.key('#');
        Sol.waitState(29);
        // Foundations sit 25 apart from x 78, so diamonds at index 2 is 78 + 50 = 128.
        assertEquals(78 + 2 * 25, Sol.get("mDestCardPosX"));   // flies to the diamonds' foundation
        Sol.until("ace of diamonds home", () -> ((byte[][][]) Sol.get("mSuit"))[D][0][1] == c(1, D));
        Sol.waitState(3);
        Sol.hand(1);
        // '*' picks up the whole face-up run of three: 10 of clubs, 9 of hearts, 8 of spades.
        Sol.play('*', () -> Sol.i("mNbCardToMove") == 3);
        Sol.play(Sol.RIGHT, () -> Sol.i("mOrigPile") == 2);
        Sol.play(Sol.FIRE, () -> Sol.i("mNbCardToMove") == 0);
        assertEquals(c(8, S), Sol.top(2));
        assertEquals(0, Sol.top(1));
    }

    @Test
    public void drawsOneOrThreeAndTurnsTheDeckOver() throws Exception {
        Sol.set("mMode", (byte) 0x12);                    // standard, draw 1, no timer
        // In draw-1 mode each press turns up one more deck card.
        Sol.board(new int[][] {{c(13, S)}}, new int[] {-c(2, H), -c(3, H), -c(4, H)});
        Sol.hand(7);
        Sol.set("mScore", 100);
        for (int n = 1; n <= 3; n++) {
            final int up = n;
            Sol.play(Sol.FIRE, () -> faceUp() == up);
        }
        Sol.key(Sol.FIRE);                                 // deck empty: turn it over, then draw again
        Sol.waitState(6);
        Sol.until("the deck turned over and one card drawn", () -> Sol.i("mGameState") == 3 && faceUp() == 1);
        // From 100, turning the deck over and drawing leaves 80.
        assertEquals(80, Sol.i("mScore"));
        Sol.set("mMode", (byte) 0x13);                    // draw 3
        Sol.board(new int[][] {{c(13, S)}}, new int[] {-c(2, H), -c(3, H), -c(4, H), -c(5, H), -c(6, H)});
        Sol.hand(7);
        Sol.play(Sol.FIRE, () -> faceUp() == 3);
    }

    /**
     * Counts the deck cards in state 3, the face-up ones.
     */
    static int faceUp() throws Exception {
        int n = 0;
        for (byte[] d : (byte[][]) Sol.get("mDeck")) if (d[0] == 3) n++;
        return n;
    }
}
