/*
 * Starts the game and checks the menu behind the title: it has no commands at first and the full
 * set once the title has run. Pausing and resuming from the phone must not add a second game loop
 * thread.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MikiTitleTest {
    @Test
    public void titleThenMenuCommands() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.waitCurrent("MenuScreen");
        assertEquals("|", Miki.labels(menu));
        assertNotNull(Miki.get(menu, "titleImage"));
        Miki.waitLabels(menu, "|New game|Help|Scores|About|Sound off|Music off|Exit|"); // after 5 s of title
    }

    /**
     * Counts the threads whose stack is inside GameMIDlet.run at this moment.
     */
    static int loops() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().equals("GameMIDlet") && e.getMethodName().equals("run")) n++;
        return n;
    }

    /** Paused and resumed by the phone: one game loop goes on, not a second beside it. */
    @Test
    public void pauseThenResumeKeepsOneLoop() throws Exception {
        Miki.start(true);
        Miki.menu();
        int running = loops();
        Miki.access.pauseApp();
        Miki.access.startApp();
        Thread.sleep(300);
        // An equal count before and after the pause and resume shows that no extra loop thread was
        // started. New game must still work afterwards.
        assertEquals(running, loops());
        Miki.command(Miki.menu(), "New game");
        Miki.waitCurrent("GameScreen");
    }
}
