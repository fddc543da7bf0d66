/*
 * Checks, through reflection on the running game's hallOfFame object, that table 0 keeps the five
 * best scores in order and drops the rest, and that a new HighScores opened on the HallOfFame
 * store reads back what save wrote. A clean start removes old record stores, so the table begins
 * at its defaults.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Constructor;

import org.junit.Test;

public class HighScoresTest {
    Object scores;

    Object call(String name, Class[] types, Object[] args) throws Exception {
        // The game classes are loaded by the emulator's class loader, so every method is reached
        // by name.
        return scores.getClass().getMethod(name, types).invoke(scores, args);
    }

    boolean qualifies(int score) throws Exception {
        return ((Boolean) call("qualifies", new Class[] {int.class, int.class}, new Object[] {0, score})).booleanValue();
    }

    void add(String name, int score) throws Exception {
        call("add", new Class[] {int.class, String.class, int.class}, new Object[] {0, name, score});
    }

    String table() throws Exception {
        String s = "";
        for (int i = 0; i < 5; i++) {
            Object[] args = {0, i};
            s += call("getName", new Class[] {int.class, int.class}, args) + "="
                + call("getScore", new Class[] {int.class, int.class}, args) + " ";
        }
        return s;
    }

    @Test
    public void keepsTheBestScoresInOrderAndReadsThemBack() throws Exception {
        // Starts with a cleared record-store home, so no scores from an earlier run are read.
        Miki.start(true);
        scores = Miki.get(Miki.access.midlet, "hallOfFame");
        assertFalse(qualifies(0)); // a tie with the last does not enter
        assertTrue(qualifies(1));
        add("ann", 5);
        add("bob", 9);
        add("cy", 5);
        add("dee", 7);
        add("eve", 1);
        add("fay", 2);
        add("gus", 0);
        // Trace: cy's 5 ties ann's and goes below it; eve's 1 fills the last slot; fay's 2 beats
        // it and takes the slot; gus's 0 is not better than 2 and is dropped.
        assertEquals("bob=9 dee=7 ann=5 cy=5 fay=2 ", table());
        // The last entry is now 2, and an equal score does not qualify.
        assertFalse(qualifies(2));
        call("save", new Class[0], new Object[0]);

        Constructor c = Miki.type("HighScores").getConstructor(
            String.class, String.class, int.class, int.class, int.class, boolean.class);
        // One table of five entries, high scores first, with defaults that are replaced by the
        // record the game saved.
        scores = c.newInstance("HallOfFame", "aaa", 0, 1, 5, true);
        assertEquals("bob=9 dee=7 ann=5 cy=5 fay=2 ", table());
    }
}
