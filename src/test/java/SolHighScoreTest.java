import static org.junit.Assert.*;

import org.junit.Test;

public class SolHighScoreTest {
    static void waitAndKey(int code) throws Exception {
        // The 1.1 s is just over the one second between keys the tables take.
        Thread.sleep(1100);                            // the tables take keys once a second
        Sol.key(code);
    }

    /** Job 7: both tables show; a qualifying score asks for a name, which then shows in its table. */
    @Test
    public void tablesAndNameEntry() throws Exception {
        Sol.toMenu();
        Sol.choose(3);
        Sol.until("high score menu", () -> Sol.i("mCurrentMenu") == 4);
        Thread.sleep(1100);
        // Items 21 and 22 open the standard and Vegas tables, both shown in state 17.
        Sol.choose(21);
        Sol.waitState(17);
        assertEquals(11, Sol.i("mCurrentMenu"));       // standard table
        waitAndKey(Sol.SOFT_R);
        Sol.waitState(12);
        Thread.sleep(1100);
        Sol.choose(22);
        Sol.waitState(17);
        assertEquals(12, Sol.i("mCurrentMenu"));       // Vegas table
        waitAndKey(Sol.SOFT_R);
        Sol.waitState(12);
        Sol.key(Sol.SOFT_L);
        Sol.until("main menu", () -> Sol.i("mCurrentMenu") == 0);

        Sol.choose(0);
        Sol.waitState(3);
        // 250 must qualify: it takes place 0, whose name is kept at index 10 of mHighScoreName.
        Sol.set("mScore", 250);
        Sol.key(Sol.SOFT_R);                           // in-game menu, End Game
        Sol.waitState(12);
        Sol.choose(6);
        Sol.waitState(14);
        Sol.until("name entry", () -> {
            if (Sol.i("mGameState") == 14) Sol.key('5');   // skip the count, then end it
            Thread.sleep(150);
            return Sol.i("mGameState") == 18;
        });
        assertEquals(0, Sol.i("mHighScoreIdx"));
        Sol.key('6', Sol.RIGHT, '2', Sol.RIGHT, Sol.UP);   // ABC becomes MCD
        Sol.until("name typed", () -> ((String[]) Sol.get("mHighScoreName"))[10].equals("MCD"));
        // SOFT_R keeps the name; reopening the standard table must show MCD with 250 at the same
        // index.
        Sol.key(Sol.SOFT_R);
        Sol.waitState(12);
        Thread.sleep(1100);
        Sol.key(Sol.SOFT_L);
        Sol.until("main menu", () -> Sol.i("mCurrentMenu") == 0);
        Sol.choose(3);
        Thread.sleep(1100);
        Sol.choose(21);
        Sol.waitState(17);
        assertEquals("MCD", ((String[]) Sol.get("mHighScoreName"))[10]);
        assertEquals(250, ((int[]) Sol.get("mHighScoreValue"))[10]);
    }
}
