/*
 * Connects the shared screen to the game: the MIDlet is also kept as the game object, paint goes
 * to paintFrame, and each key press and release is handed to the game together with its game
 * action. Showing the title also shows the menu commands and calls startGame. Stopping ends the
 * clock, then disposes the level, then saves the game.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Base of the game's canvas: runs the game session, hands paint and keys
 * on to the game.
 */
public abstract class SpriteRenderer extends BaseCanvas
{
  public SpriteRenderer()
  {
  }


  public void setMidlet(GameMIDlet midlet)
  {
    super.setMidlet(midlet);
    // The same object as midlet, kept under a second name.
    game = midlet;
  }


  public void initGame(Object param) throws Exception
  {
    init(param);
  }


  public void loadTitle()
  {
    super.loadTitle();
    // Shows the commands that the base loadTitle just removed, before the game is started.
    showCommands();
    startGame();
  }


  public void startGame()
  {
  }


  public void saveGame()
  {
  }


  public void disposeLevel()
  {
  }


  public void stop()
  {
    // The clock is stopped first, so no tick updates a level while it is being disposed.
    super.stop();
    disposeLevel();
    saveGame();
  }


  public void setFrame(int frame)
  {
    // A separate field from the base class's private frame counter, which tick uses.
    this.frame = frame;
  }


  public abstract String format(int value);


  public abstract void paintFrame(Graphics g);


  public abstract void handleKey(int keyCode, int gameAction);


  public abstract void releaseKey(int keyCode, int gameAction);


  public void paint(Graphics g)
  {
    paintFrame(g);
  }


  protected void keyPressed(int keyCode)
  {
    // A press reaches both onAction and handleKey; releases reach only releaseKey.
    super.keyPressed(keyCode);
    handleKey(keyCode, getAction(keyCode));
  }


  protected void keyReleased(int keyCode)
  {
    releaseKey(keyCode, getAction(keyCode));
  }


  private int getAction(int keyCode)
  {
    try
    {
      // getGameAction throws IllegalArgumentException for a key code that is not valid, and such
      // keys get action 0.
      return getGameAction(keyCode);
    }
    catch (IllegalArgumentException e)
    {
      return 0;
    }
  }


  protected GameMIDlet game;

  // top score handed over when a game starts
  protected int frame;
}
