/*
 * Turns the timer option on and plays a standard game on a stacked board. It then switches to
 * Vegas and checks the score after a new deal and after one card goes home.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SolScoringTest {
    static final int H = 0;

    /** Job 4: Standard with the timer (+10 a card home, -2 every 10 s once started), then Vegas (-52 a deal, +5). */
    @Test
    public void standardWithTimerThenVegas() throws Exception {
        Sol.toMenu();
        Sol.choose(1);
        Sol.choose(13);                                        // timer on
        // Turning the timer on moves mMode from 0x12 to 0x16.
        Sol.until("timer on", () -> Sol.i("mMode") == 0x16);
        Sol.key(Sol.SOFT_L);
        Sol.until("main menu", () -> Sol.i("mCurrentMenu") == 0);
        Sol.choose(0);
        Sol.waitState(3);
        assertEquals(-1, Sol.i("mTimer"));
        Sol.board(new int[][] {{Sol.c(1, H)}}, new int[] {-Sol.c(5, H)});
        Sol.hand(7);
        // The timer reads -1 until the first draw, so the play with FIRE at hand position 7 waits
        // until the timer turns non-negative.
        Sol.play(Sol.FIRE, () -> Sol.i("mTimer") >= 0);       // the first draw starts the timer
        Sol.set("mScore", 30);
        Sol.set("mTimer", 9);
        Sol.until("ten seconds", () -> Sol.i("mTimer") == 10);
        // Passing from 9 to 10 seconds takes 2 points: 30 becomes 28.
        assertEquals(28, Sol.i("mScore"));
        Sol.hand(0);
        Sol.play('#', () -> Sol.top(0) == 0);
        // Sending the ace home adds 10 points: 28 becomes 38.
        assertEquals(38, Sol.i("mScore"));

        Sol.set("mMode", (byte) 0x18);                        // Vegas
        Sol.call("NewDeal", true);
        Sol.waitState(3);
        assertEquals(-52, Sol.i("mScore"));
        Sol.board(new int[][] {{Sol.c(1, H)}}, new int[0]);
        Sol.play('#', () -> Sol.top(0) == 0);
        // In Vegas a card home adds 5 points: -52 becomes -47.
        assertEquals(-47, Sol.i("mScore"));
    }
}
