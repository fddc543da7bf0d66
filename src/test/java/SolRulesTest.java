/*
 * Checks rules by setting fields of the running game and calling its methods directly: move
 * legality, scoring in each mode, the timer penalty, and saving and restoring. One game is started
 * for the whole class. Each test lays a board and pauses the loop, and the @After hook unpauses
 * it.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, called in the running game while its loop is paused. */
public class SolRulesTest {
    /**
     * Suit indices used with c and put; DECK is the pile number that stands for the deck.
     */
    static final int H = 0, S = 1, D = 2, C = 3, DECK = 7;

    static int c(int rank, int suit) { return Sol.c(rank, suit); }

    /**
     * Foundation piles are numbered suit times 16 plus 8, so diamonds (2) is pile 40.
     */
    static int suitPile(int suit) { return (suit << 4) + 8; }

    @BeforeClass
    public static void start() throws Exception { Sol.game(); }

    @After
    public void resume() throws Exception { Sol.set("_paused", false); }

    /** Lays the board and pauses the loop. */
    static void lay(int[][] piles, int[] deck) throws Exception {
        Sol.board(piles, deck);
        Sol.set("_paused", true);
        // Gives the loop time to reach the pause before any fields are changed.
        Thread.sleep(60);
    }

    /** CanMoveCard for n cards headed by card, from pile from to pile to. */
    static int move(int card, int n, int from, int to) throws Exception {
        ((byte[]) Sol.get("mCardToMove"))[0] = (byte) card;
        Sol.set("mNbCardToMove", (byte) n);
        Sol.set("mOrigPileOfMovingCard", from);
        Sol.set("mDestPile", (byte) to);
        // CanMoveCard reads the move from these fields and returns a count, 0 when the move is
        // refused; the same call also changes mScore, which the scoring test checks.
        return ((Number) Sol.call("CanMoveCard")).intValue();
    }

    static void put(int suit, int... cards) throws Exception {
        byte[][] su = ((byte[][][]) Sol.get("mSuit"))[suit];
        // Fills foundation slots from index 0 upward, each in state 3 holding the given card.
        for (int k = 0; k < cards.length; k++) { su[k][0] = 3; su[k][1] = (byte) cards[k]; }
    }

    @Test
    public void canMoveCardFollowsKlondikeRules() throws Exception {
        // Nine of hearts on pile 0, nine of spades on pile 1, pile 2 empty; pile 3 is named as the
        // source of every move.
        lay(new int[][] {{c(9, H)}, {c(9, S)}, {}, {c(5, C)}}, new int[0]);
        assertEquals(1, move(c(8, S), 1, 3, 0));     // one lower, other colour
        assertEquals(0, move(c(8, C), 1, 3, 1));     // same colour
        assertEquals(0, move(c(7, S), 1, 3, 0));     // not one lower
        // A legal run returns its length rather than 1.
        assertEquals(2, move(c(8, C), 2, 3, 0));     // a run moves whole
        assertEquals(0, move(c(12, H), 1, 3, 2));    // only a king on an empty pile
        assertEquals(3, move(c(13, H), 3, 3, 2));
        assertEquals(1, move(c(5, C), 1, 3, 3));     // back where it came from
        assertEquals(0, move(c(5, C), 1, 3, DECK));  // never onto the deck
        assertEquals(0, move(c(2, D), 1, 3, suitPile(D)));   // foundation starts with the ace
        assertEquals(1, move(c(1, D), 1, 3, suitPile(D)));
        put(D, c(1, D));
        assertEquals(1, move(c(2, D), 1, 3, suitPile(D)));   // then the same suit upwards
        assertEquals(0, move(c(3, D), 1, 3, suitPile(D)));
        assertEquals(0, move(c(2, H), 1, 3, suitPile(D)));
        assertEquals(0, move(c(2, D), 2, 3, suitPile(D)));   // one card at a time
    }

    @Test
    public void scoringOfEachMode() throws Exception {
        lay(new int[][] {{c(9, H)}}, new int[0]);
        Sol.set("mMode", (byte) 0x12);                        // standard
        Sol.set("mScore", 20);
        move(c(8, S), 1, DECK, 0);
        assertEquals(25, Sol.i("mScore"));                    // deck to pile +5
        move(c(1, D), 1, 0, suitPile(D));
        assertEquals(35, Sol.i("mScore"));                    // to a foundation +10
        move(c(8, C), 1, suitPile(C), 0);
        assertEquals(20, Sol.i("mScore"));                    // foundation to pile -15
        Sol.set("mScore", 10);
        move(c(8, C), 1, suitPile(C), 0);
        // 10 minus 15 would be -5, but the standard score stops at 0.
        assertEquals(0, Sol.i("mScore"));                     // never below 0
        Sol.set("mMode", (byte) 0x18);                        // Vegas
        Sol.set("mScore", -52);
        move(c(8, S), 1, DECK, 0);
        assertEquals(-52, Sol.i("mScore"));
        move(c(1, D), 1, 0, suitPile(D));
        assertEquals(-47, Sol.i("mScore"));                   // +5 a card home
        move(c(8, C), 1, suitPile(C), 0);
        assertEquals(-52, Sol.i("mScore"));                   // -5 back from home
        Sol.set("_paused", false);
        // NewDeal needs the loop running and waits for state 3. With false, the Vegas score drops
        // another 52, from -52 to -104; after the call with true it reads -52.
        Sol.call("NewDeal", false);                           // bet again: another 52
        Sol.waitState(3);
        assertEquals(-104, Sol.i("mScore"));
        Sol.call("NewDeal", true);
        Sol.waitState(3);
        assertEquals(-52, Sol.i("mScore"));
    }

    @Test
    public void timerTakesTwoPointsEveryTenSeconds() throws Exception {
        lay(new int[][] {{c(9, H)}}, new int[0]);
        Sol.set("mScore", 30);
        Sol.set("mTimer", 8);
        java.lang.reflect.Field tick = Sol.access.midlet.getClass().getDeclaredField("mLastTimeTick");
        tick.setAccessible(true);
        java.lang.reflect.Method update = Sol.access.midlet.getClass().getMethod("UpdateTimer");
        // Zeroing the static last-tick time before each UpdateTimer call makes that call count one
        // second, as the asserts on mTimer show.
        tick.setLong(null, 0);
        update.invoke(Sol.access.midlet);
        assertEquals(9, Sol.i("mTimer"));
        assertEquals(30, Sol.i("mScore"));
        tick.setLong(null, 0);
        update.invoke(Sol.access.midlet);
        assertEquals(10, Sol.i("mTimer"));
        // Passing from 9 to 10 seconds costs 2 points, taking 30 to 28; going from 8 to 9 costs
        // nothing.
        assertEquals(28, Sol.i("mScore"));
        Sol.set("mTimer", -1);                                // not started: stands still
        tick.setLong(null, 0);
        update.invoke(Sol.access.midlet);
        assertEquals(-1, Sol.i("mTimer"));
    }

    @Test
    public void saveAndRestoreAGame() throws Exception {
        lay(new int[][] {{-c(13, C), c(8, S)}, {c(9, H)}, {}, {}, {}, {}, {-c(4, D), -c(5, D), c(12, S)}},
                new int[] {-c(2, H), c(3, H)});
        put(C, c(1, C), c(2, C));
        Object m = Sol.access.midlet;
        // Runs once with the timer stopped at -1 and once with it at 123, so both timer states
        // must survive the round trip.
        for (int timer : new int[] {-1, 123}) {
            Sol.set("mMode", (byte) 0x18);
            Sol.set("mScore", -37);
            Sol.set("mTimer", timer);
            Sol.set("mTurnedDeck", (byte) 1);
            String before = board();
            m.getClass().getMethod("SaveGameWrite", byte.class).invoke(m, (byte) 1);
            // Overwrites the board and fields between the write and the read, so matching values
            // can only come from slot 1.
            Sol.board(new int[][] {{c(1, H)}}, new int[0]);
            Sol.set("_paused", true);
            Sol.set("mScore", 0);
            Sol.set("mTimer", 0);
            Sol.set("mMode", (byte) 0);
            Sol.set("mTurnedDeck", (byte) 0);
            m.getClass().getMethod("SaveGameRead", byte.class).invoke(m, (byte) 1);
            assertEquals(before, board());
            assertEquals(-37, Sol.i("mScore"));
            assertEquals(timer, Sol.i("mTimer"));
            assertEquals(0x18, Sol.i("mMode"));
            assertEquals(1, Sol.i("mTurnedDeck"));
        }
    }

    /**
     * Joins piles, deck and foundations into one string, the same way the resume test does, for
     * whole-board comparison.
     */
    static String board() throws Exception {
        return Arrays.deepToString((Object[]) Sol.get("mStack")) + Arrays.deepToString((Object[]) Sol.get("mDeck"))
                + Arrays.deepToString((Object[]) Sol.get("mSuit"));
    }
}
