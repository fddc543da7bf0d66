/*
 * Bootstraps the game: the constructor loads locale-specific strings and help text from resources,
 * builds the menu and game canvases and loads sounds, then startApp starts one worker thread that
 * runs the loop in run. Each pass of that loop ticks the screen that currentScreen names (0 menu,
 * 1 game), turns a finished menu or an ended game into a pending action, and switches screens
 * through processPendingAction. The UI thread asks for switches through setNewGame and for
 * shutdown through requestStop or destroyApp. The loop sees these on its next pass, and on stop it
 * disposes both screens and calls notifyDestroyed.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet that controls the application flow.
 */
public class GameMIDlet extends MIDlet implements Runnable
{
  public String getString(int index)
  {
    return strings[index];
  }

  /**
   * Labels are the string table entries from index 18 onward, so label 0 is strings[18];
   * getLabelCount gives how many follow it.
   */
  public static String getLabel(int index)
  {
    return strings[18 + index];
  }

  public static int getLabelCount()
  {
    return strings.length - 18;
  }

  public GameMIDlet()
  {
    try
    {
      String locale = null;
      
      try
      {
        locale = System.getProperty("microedition.locale");
        
        // When the property is absent, the length call throws, the empty catch swallows it and
        // locale stays null, which selects the English table below. A code like "en-US" is cut to
        // "en".
        if (locale.length() > 2)
          locale = locale.substring(0, 2);
      }
      catch (Exception e)
      {
      }

      String localeSuffix;

      if (locale != null)
        localeSuffix = "/" + locale.toLowerCase();
      else
        localeSuffix = "/en";
      
      // A missing locale resource falls back to "/en"; the stream holds a count byte followed by
      // that many UTF strings.
      InputStream in = getClass().getResourceAsStream(localeSuffix);
      if (in == null)
        in = getClass().getResourceAsStream("/en");

      DataInputStream din = new DataInputStream(in);
      // The count is a single signed byte, so the table holds at most 127 strings.
      strings = new String[din.readByte()];

      for (int i = 0; i < strings.length; i++)
        strings[i] = din.readUTF();

      in.close();

      in = null;
      
      din = null;

      in = getClass().getResourceAsStream(localeSuffix + ".hlp");
      if (in == null)
        in = getClass().getResourceAsStream("/en.hlp");
      
      // The help resource holds one UTF string, which is given to the menu as its help text.
      din = new DataInputStream(in);
      String text = din.readUTF();
      in.close();
      in = null;
      din = null;

      try
      {
        // Any failure building the score table leaves hallOfFame null, and each later use checks
        // for null, so the game runs without scores.
        hallOfFame = new HighScores("HallOfFame", "aaa", 0, 1, 5, true);
      }
      catch (Throwable e)
      {
        hallOfFame = null;
      }

      display = Display.getDisplay(this);
      
      menuScreen = new MenuScreen();
      menuScreen.setText(text);
      menuScreen.setScores(hallOfFame);
      menuScreen.setMidlet(this);
      menuScreen.init(null);
      menuScreen.setCommandListener(menuScreen);
      
      EmptyListener emptyListener = new EmptyListener();
      gameScreen = new GameScreen();
      gameScreen.setMidlet(this);
      gameScreen.initGame(emptyListener);
      gameScreen.setCommandListener(menuScreen);
            
      SoundManager.loadSounds(this);
      
      // The game screen also formats the score values shown in the menu's score list.
      menuScreen.setFormatter(gameScreen);
      
      BaseCanvas.setBusy(gameScreen.isRunning());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure during setup ends the MIDlet.
      notifyDestroyed();
    }
  }
  
  public void startApp()
  {
    try
    {
      // firstRun is cleared only by startGame, so a resume before the first game has started
      // repeats this title setup; later resumes just wake whichever screen was showing.
      if (firstRun)
      {
        menuScreen.loadTitle();
        Settings.load();        
        display.setCurrent(menuScreen);
        pendingAction = -1;
        currentScreen = 0;
      }
      else if (currentScreen == 0)
      {
        menuScreen.resume();
      }
      else
      {
        gameScreen.resume();
      }
      
      // The worker thread is created once and kept across pause and resume.
      if (gameThread == null)
      {
        gameThread = new Thread(this);
        gameThread.start();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      notifyDestroyed();
    }
  }
  

  public void pauseApp()
  {
    if (currentScreen == 0)
    {
      menuScreen.pause();
    }
    else
    {
      gameScreen.pause();
    }
  }


  public void destroyApp(boolean unconditional)
  {
    // Setting the flag and then joining waits for the loop to finish its current pass, stop the
    // screen and dispose both canvases.
    stopRequested = true;
    
    try
    {
      if (gameThread != null)
        gameThread.join();
    }
    catch (Exception e)
    {
    }
  }


  /**
   * Called from the menu's command handler on the UI thread, and synchronized with
   * processPendingAction so the flag and the action are handed over together; action 1 means start
   * or continue the game.
   */
  public synchronized void setNewGame(boolean newGame)
  {
    newGameFlag = newGame;
    pendingAction = 1;
  }


  /**
   * Handles three game states. A finished game is stopped and, if its coin count qualifies for
   * table 0, triggers name entry; an inactive game is paused; an active one is left running. The
   * menu is shown before name entry so that the name form replaces it.
   */
  private void returnToMenu()
  {
    if (currentScreen == 0)
      return;
    
    currentScreen = 0;
    
    boolean enterScore = false;
    
    if (gameScreen.isGameOver() && !gameScreen.isRunning())
    {
      gameScreen.stop();
      BaseCanvas.setBusy(false);
      
      if (hallOfFame != null && hallOfFame.qualifies(0, gameScreen.getCoinsTaken()))
        enterScore = true;
    }
    else if (!gameScreen.isActive())
    {
      gameScreen.pause();
      BaseCanvas.setBusy(gameScreen.isRunning());
    }
    else
    {
      BaseCanvas.setBusy(gameScreen.isRunning());
    }

    menuScreen.loadTitle();
    display.setCurrent(menuScreen);
    menuScreen.resetCounter();
    
    if (enterScore)
      menuScreen.showNameEntry(0, gameScreen.getCoinsTaken());
  }


  /**
   * Reads and clears the pending action under the lock, so a request made while this one is
   * processed is kept for the next pass; -1 means nothing to do.
   */
  private void processPendingAction()
  {
    int action;
    synchronized (this)
    {
      action = pendingAction;
      pendingAction = -1;
    }

    switch (action)
    {
      case 0:
        returnToMenu();
        break;
      
      case 1:
        startGame();
        break;
        
      default:
    }
  }
  
  
  public void requestStop()
  {
    stopRequested = true;
  }
  
  
  /**
   * For a new game, an unfinished game is stopped first (skipped on the very first start, when
   * nothing has run yet), and the top score of table 0 (0 without scores) is passed to setFrame.
   * Continuing resumes the game, or reloads its title if the game already ended.
   */
  private void startGame()
  {
    BaseCanvas.setBusy(true);
    menuScreen.stop();
    currentScreen = 1;
    
    if (newGameFlag)
    {
      if (!gameScreen.isGameOver() && !firstRun)
        gameScreen.stop();

      gameScreen.repaint();
      
      if (hallOfFame != null)
        gameScreen.setFrame(hallOfFame.getScore(0, 0));
      else
        gameScreen.setFrame(0);

      gameScreen.loadTitle();
      display.setCurrent(gameScreen);
    }
    else
    {
      if (gameScreen.isGameOver())
        gameScreen.loadTitle();
      else
        gameScreen.resume();
      
      display.setCurrent(gameScreen);
    }
    
    firstRun = false;
  }


  public void run()
  {
    // running caches the game's running state so that busy is updated only when that state
    // changes.
    boolean running = gameScreen.isRunning();
    
    while (!finished)
    {
      boolean screenDone = false;
      
      if (currentScreen == 0)
      {
        menuScreen.tick();
        screenDone = menuScreen.isFinished();
        
        // A finished menu defaults to starting the game and game over defaults to returning to the
        // menu, unless an action is already queued.
        if (screenDone && pendingAction == -1)
          pendingAction = 1;
      }
      else if (currentScreen == 1)
      {
        gameScreen.tick();
        screenDone = gameScreen.isGameOver();
        
        if (screenDone && pendingAction == -1)
          pendingAction = 0;
      }
      
      if (screenDone || pendingAction != -1)
      {
        processPendingAction();
      }
      else
      {
        if (running != gameScreen.isRunning())
        {
          running = gameScreen.isRunning();          
          BaseCanvas.setBusy(running);  
        }
      }
      
      if (stopRequested)
      {
        if (currentScreen == 0)
          menuScreen.stop();
        else
          gameScreen.stop();
        
        finished = true;
      }
    }
        
    gameScreen.dispose();
    menuScreen.dispose();
    notifyDestroyed();
  }
  

  private Display display;

  private GameScreen gameScreen;
  private MenuScreen menuScreen;
    
  private boolean firstRun = true;
  /**
   * -1 before the first startApp, 0 while the menu runs, 1 while the game runs.
   */
  private int currentScreen = -1;

  private boolean stopRequested = false;
  private boolean finished = false;
  private boolean newGameFlag;

  private Thread gameThread;
  
  private HighScores hallOfFame;
  
  // array which holds strings used in the midlet
  private static String[] strings;
  
  // action that needs to be processed but can't be done right away
  private int pendingAction = -1;
}
