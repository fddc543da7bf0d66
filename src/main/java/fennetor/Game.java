package fennetor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Stand-in: FenneTor's game class is not in this source. This plain GameCanvas
 * has only what FenneTor calls: it shows itself and runs or pauses its loop.
 */
public class Game extends GameCanvas implements Runnable {

    /** Loop thread, null while paused */
    volatile Thread loop;
    /** Frames drawn so far */
    int frames;

    public Game() {
        // false keeps key events going to keyPressed and keyReleased instead of suppressing them.
        super(false);
    }

    /** Start game: show the canvas and start (or resume) the loop. */
    public void startGame() {
        Display.getDisplay(FenneTor.instance).setCurrent(this);
        // A new thread starts only while none is set, so repeated startGame calls without a pause
        // keep a single loop.
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    /** Pause the loop. */
    public void pauseGame() {
        // The thread is not interrupted. It ends at its next check, so one more frame may still be
        // drawn.
        loop = null;
    }

    public void run() {
        Graphics g = getGraphics();
        // A thread runs only while it is the current loop. After a pause and a quick restart, the
        // old thread still ends, even if it was asleep.
        while (loop == Thread.currentThread()) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFFFFFF);
            g.drawString("FenneTor " + frames++, 2, 2, Graphics.TOP | Graphics.LEFT);
            flushGraphics();
            try {
                // About 20 frames a second, plus drawing time.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }
}
