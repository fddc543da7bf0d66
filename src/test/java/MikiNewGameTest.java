import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MikiNewGameTest {
    @Test
    public void newGameStartsGameScreenAndContinueOnlyWhileItRuns() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.menu();
        // Continue is offered only while a game runs, so a fresh start shows none.
        assertEquals(-1, Miki.labels(menu).indexOf("Continue"));
        Object game = Miki.get(Miki.access.midlet, "gameScreen");
        assertFalse(((Boolean) game.getClass().getMethod("isRunning").invoke(game)).booleanValue());

        // with the bonus unlocked a new game opens on the bonus list, which needs no level data
        ((byte[]) Miki.get(game, "saveData"))[0] = 1;
        Miki.command(menu, "New game");
        Displayable list = Miki.waitCurrent("Bonus");
        // The game counts as running as soon as New game has opened the bonus list.
        assertTrue(((Boolean) game.getClass().getMethod("isRunning").invoke(game)).booleanValue());

        Miki.command(list, "Exit"); // back to the menu, the game still in progress
        // Exit from the list returns to the menu without stopping the game, so Continue must now
        // lead back to the bonus list.
        assertSame(menu, Miki.waitCurrent("MenuScreen"));
        Miki.display().keyPressed('5');
        Miki.command(menu, "Continue");
        Miki.waitCurrent("Bonus");
    }
}
