/*
 * Screens built on this class share one set of menu commands, created by the first init call into
 * static fields, while a static busy flag and the last menu screen decide whether the continue
 * command is shown. A screen runs when an outside loop calls tick over and over: while the screen
 * is active and not paused, each call advances the game by 40 ms, paints it at once and sleeps out
 * the rest of the frame. Key presses and repeats go to onAction with a repeat flag of 0 or 1.
 * Dispose stops the screen and saves the settings.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Common screen: the commands shared by the screens, the clock that runs
 * the screen, and the key dispatch.
 */
public abstract class BaseCanvas extends Canvas implements CommandListener
{
  public BaseCanvas()
  {
  }


  public void setMidlet(GameMIDlet midlet)
  {
    this.midlet = midlet;
  }


  public void init(Object param) throws Exception
  {
    // Only the first call, on whichever screen comes first, creates the commands; later screens
    // reuse the same objects, so adding or removing a command on one screen acts on shared
    // instances. setMidlet must come before this, since the labels are read through
    // midlet.getString.
    if (backCommand == null)
    {
      backCommand = new Command(midlet.getString(0), Command.BACK, 1);
      okCommand = new Command(midlet.getString(3), Command.OK, 1);
      exitCommand = new Command(midlet.getString(4), Command.EXIT, 9);
      newGameCommand = new Command(midlet.getString(5), Command.SCREEN, 1);
      continueCommand = new Command(midlet.getString(6), Command.SCREEN, 2);
      helpCommand = new Command(midlet.getString(9), Command.SCREEN, 3);
      scoresCommand = new Command(midlet.getString(10), Command.SCREEN, 4);
      aboutCommand = new Command(midlet.getString(12), Command.SCREEN, 5);
      soundCommand = new Command(midlet.getString(13), Command.SCREEN, 6);
      soundAltCommand = new Command(midlet.getString(14), Command.SCREEN, 6);
      musicCommand = new Command(midlet.getString(15), Command.SCREEN, 7);
      musicAltCommand = new Command(midlet.getString(16), Command.SCREEN, 7);
    }
  }


  /**
   * Acts only on the screen that last called refresh; before any refresh, only the flag is stored.
   */
  public static void setBusy(boolean busy)
  {
    BaseCanvas.busy = busy;

    if (menu == null)
      return;

    // Continue is added only while that menu already shows its commands, so it cannot appear on a
    // menu still at its title.
    if (!busy)
      menu.removeCommand(continueCommand);
    else if (menu.commandsShown)
      menu.addCommand(continueCommand);
  }


  public abstract void update(int delta, int frame);


  /**
   * Starts the title with no menu commands and the frame count at 0; showCommands or refresh
   * brings them back.
   */
  public void loadTitle()
  {
    frame = 0;
    active = true;
    paused = false;

    removeCommand(newGameCommand);
    removeCommand(continueCommand);
    removeCommand(helpCommand);
    removeCommand(scoresCommand);
    removeCommand(aboutCommand);
    removeCommand(soundCommand);
    removeCommand(soundAltCommand);
    removeCommand(musicCommand);
    removeCommand(musicAltCommand);
    removeCommand(exitCommand);
    commandsShown = false;
  }


  /**
   * Shows the menu's commands.
   */
  public void refresh()
  {
    // Records this screen as the menu that setBusy updates from then on.
    menu = this;
    addCommand(newGameCommand);

    if (busy)
      addCommand(continueCommand);

    showCommands();
    repaint();
  }


  protected void showCommands()
  {
    addCommand(helpCommand);
    addCommand(scoresCommand);
    addCommand(aboutCommand);
    addCommand(exitCommand);
    commandsShown = true;
    reloadLabels();
  }


  public void reloadLabels()
  {
    // The toggle commands are offered only with the rest of the menu, so a title screen never gets
    // them.
    if (!commandsShown)
      return;

    // Both forms of each toggle are removed first, so exactly one of each pair is shown after the
    // swap.
    removeCommand(soundCommand);
    removeCommand(soundAltCommand);
    removeCommand(musicCommand);
    removeCommand(musicAltCommand);

    addCommand(toggles[1] == 1 ? soundCommand : soundAltCommand);
    addCommand(toggles[2] == 1 ? musicCommand : musicAltCommand);
  }


  public void repaintAll()
  {
    repaint();
  }


  /**
   * One step of the clock: the screen moves on by FRAME_TIME ms, is
   * painted, and the rest of the frame time is slept.
   */
  public void tick()
  {
    long start = System.currentTimeMillis();

    // The frame number passed is the count before the increment: 0 on the first update after
    // loadTitle.
    if (!paused && active)
    {
      update(FRAME_TIME, frame++);
      repaint();
      serviceRepaints();
    }

    // If update and painting took 15 ms, wait is 40 - 15 = 25 ms; if they took 50 ms, wait is -10
    // and the sleep falls back to 1 ms, so the loop still yields.
    long wait = FRAME_TIME - (System.currentTimeMillis() - start);

    try
    {
      // An interrupt only ends this sleep early; the next tick goes on as usual.
      Thread.sleep(wait > 0 ? wait : 1);
    }
    catch (InterruptedException e)
    {
    }
  }


  public void pause()
  {
    paused = true;
  }


  public void resume()
  {
    paused = false;
  }


  public boolean isActive()
  {
    return active && !paused;
  }


  public void stop()
  {
    active = false;
  }


  public void dispose()
  {
    // Writes the sound and music toggles to their record store.
    active = false;
    Settings.save();
  }


  public void commandAction(Command c, Displayable s)
  {
  }


  public void onAction(int keyCode, int repeat)
  {
  }


  protected void keyPressed(int keyCode)
  {
    // A first press has repeat 0; keyRepeated below passes 1 for the same key.
    onAction(keyCode, 0);
  }


  protected void keyRepeated(int keyCode)
  {
    onAction(keyCode, 1);
  }


  public static Command backCommand;
  public static Command okCommand;
  public static Command exitCommand;
  public static Command newGameCommand;
  public static Command continueCommand;
  public static Command helpCommand;
  public static Command scoresCommand;
  public static Command aboutCommand;
  public static Command soundCommand;
  public static Command soundAltCommand;
  public static Command musicCommand;
  public static Command musicAltCommand;

  // [1] sound, [2] music: 1 on, 0 off; [0] not used
  public static int[] toggles = new int[] { 1, 1, 1 };

  /**
   * Whether a game is under way; it decides whether the menu offers continue.
   */
  private static boolean busy;
  /**
   * The screen that last called refresh, or null before the first call.
   */
  private static BaseCanvas menu;

  /**
   * Length of one frame in milliseconds, the step passed to update.
   */
  private static final int FRAME_TIME = 40;

  protected GameMIDlet midlet;

  private boolean commandsShown;
  private boolean active;
  private boolean paused;
  private int frame;
}
