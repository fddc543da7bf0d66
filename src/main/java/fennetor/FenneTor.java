package fennetor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FenneTor extends MIDlet {

    static long gameId = 11263627L;
    
    /** Midlet instance */
    static FenneTor instance;
    
    static Game game = null;

    /**
     * The instance is set before any lifecycle call, because Game.startGame finds the display
     * through it.
     */
    public FenneTor() {
        /*Set the instance*/
        FenneTor.instance = this;
                
        /*Init the game instance.*/
        game = new Game();
    }

    /**
     * Startup procedure
     */
    public final void startApp() {
        /* Start game */
        game.startGame();
    }
    
    /**
     * Pause procedure
     */
    protected final void pauseApp() 
    {
        // Ends the drawing thread. A later startApp starts a fresh one.
        game.pauseGame();
    }
    
    /**
     * Shutdown procedure
     */
    protected final void destroyApp(boolean unconditional) {
        // Clears the shown screen before notifyDestroyed, so nothing of this MIDlet stays current
        // once it is gone.
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
