import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SolDealAgainTest {
    /** Job 9: the left soft key asks to deal again; No resumes, Yes deals a new game, which is then saved. */
    @Test
    public void dealAgain() throws Exception {
        Sol.game();
        Sol.key(Sol.SOFT_L);
        // State 28 asks whether to deal again; SOFT_L answers No and the game resumes in state 3.
        Sol.waitState(28);
        Sol.key(Sol.SOFT_L);
        Sol.waitState(3);
        String before = Arrays.deepToString((Object[]) Sol.get("mStack"));
        Sol.set("mScore", 5);                                  // a score ends the game with a high score first
        Sol.key(Sol.SOFT_L);
        Sol.waitState(28);
        Sol.key(Sol.SOFT_R);
        // With a score, Yes first shows the count in state 14. Key 5 is sent until name entry,
        // state 18; SOFT_R then deals through state 4.
        Sol.waitState(14);
        Sol.until("name entry", () -> {
            if (Sol.i("mGameState") == 14) Sol.key('5');
            Thread.sleep(150);
            return Sol.i("mGameState") == 18;
        });
        Sol.key(Sol.SOFT_R);
        Sol.waitState(4);
        Sol.waitState(3);
        assertEquals(0, Sol.i("mScore"));
        // A changed mStack shows that a new deal was laid.
        assertFalse(before.equals(Arrays.deepToString((Object[]) Sol.get("mStack"))));
        assertEquals(1, Sol.i("mPlayingAGame"));               // so an exit now saves it
    }
}
