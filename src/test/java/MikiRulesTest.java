/*
 * Checks rules the play relies on: each coin counts once and the last one unlocks the bonus, and
 * the bonus stage's cages open only in order. It also checks that losing every life with no score
 * skips the name entry, and that the intro shows two texts in turn and ends by itself.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules Miki's World's play jobs rest on, in the running GameScreen and ScriptPlayer. */
public class MikiRulesTest extends MikiBase {

    @Test
    public void eachCoinCountsOnceAndAllCoinsUnlockTheBonus() throws Exception {
        start();
        play();
        // The tiles of the level's four coins. Placing the player on each must add exactly one to
        // the count.
        int[][] coins = {{2, 10}, {3, 10}, {8, 2}, {7, 34}};
        for (int n = 0; n < coins.length; n++) {
            // The bonus flag, saveData[0], stays 0 until the last coin is taken.
            assertEquals(0, ((byte[]) field(game, "saveData"))[0]);
            place(coins[n][0], coins[n][1]);
            final int taken = n + 1;
            until("coin " + taken, () -> i("coinsTaken") == taken);
            // A 200 ms stay on the tile must not count the same coin twice.
            Thread.sleep(200);
            assertEquals(taken, i("coinsTaken"));
        }
        assertEquals(1, ((byte[]) field(game, "saveData"))[0]);
        assertTrue(i("tipTimer") > 0);
    }

    @Test
    public void bonusCagesOpenInOrderAndEachFreedCageMakesADoor() throws Exception {
        start();
        play();
        place(4, 8);
        until("the level's cage freed", () -> i("cagesFreed") == 1);
        place(4, 4);
        until("the key taken", () -> tile(9, 9) == 16);
        place(9, 10);
        until("on the gate", () -> i("entranceTile") == 65535);
        key('8');
        until("the bonus stage", () -> i("mode") == 2 && i("timeLeft") < 60000);
        // Tile 23, one of the solid classes listed in the physics test, lies at (2, 23) and (3,
        // 23).
        assertEquals(23, tile(2, 23));
        assertEquals(23, tile(3, 23));
        place(6, 22); // where the second cage will be
        Thread.sleep(300);
        // Standing on the second cage's spot before the first cage opens leaves cageIndex at 0.
        assertEquals(0, i("cageIndex"));
        place(1, 22);
        until("the first cage", () -> i("cageIndex") == 1);
        // Opening the first cage puts cage tile 12 at (6, 22) and tile 21 above it, which the test
        // name calls the door.
        assertEquals(12, tile(6, 22));
        assertEquals(21, tile(6, 21));
        place(6, 22);
        until("the last cage ends the game", () -> i("state") == 20 && i("mode") == -2);
    }

    @Test
    public void noLivesIsGameOverAndAZeroScoreAsksNoName() throws Exception {
        start();
        play();
        byte[] tiles = (byte[]) call(field(game, "level"), "getTiles");
        for (int n = 0; n < tiles.length; n++) // no coin where the enemies walk: the score stays 0
            if (tiles[n] == 6 || tiles[n] == 20) tiles[n] = 0;
        place(4, 8); // onto the goal platform: the lord throws enemies
        loseAllLives();
        assertEquals(3, i("state"));
        // At game over the game still counts as running; once it is back at the menu it does not.
        assertTrue((Boolean) call(game, "isRunning"));
        until("back at the menu", () -> current().getClass().getName().equals("MenuScreen"));
        assertFalse((Boolean) call(game, "isRunning"));
        assertEquals(0, i("coinsTaken"));
        // A 300 ms pause shows that no name form replaces the menu when the score is zero.
        Thread.sleep(300);
        assertEquals("MenuScreen", current().getClass().getName());
    }


    @Test
    public void theIntroScriptShowsItsTextAndEndsByItself() throws Exception {
        start();
        newGame();
        Object script = field(game, "script");
        // flags[8] comes first, then flags[9] with flags[8] cleared: the second text replaces the
        // first.
        until("the intro's text", () -> ((boolean[]) field(script, "flags"))[8]);
        until("the intro's second text", () -> ((boolean[]) field(script, "flags"))[9]
                && !((boolean[]) field(script, "flags"))[8]);
        until("the level, the script over", () -> i("state") == 0 && i("mode") == 0);
    }
}
