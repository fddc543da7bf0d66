/*
 * Title and menu canvas that draws a centred title image, plays the title music and answers menu
 * commands. Commands flip settings, show help, about or score lists in one shared form, or collect
 * a player name for a new high score. Choosing new game or continue sets finished and hands the
 * choice to the midlet through setNewGame, and the midlet's loop also checks isFinished. init must
 * run before any command arrives, because it builds both forms. previous remembers which
 * displayable Back returns to.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class MenuScreen extends BaseCanvas
{
  public MenuScreen()
  {
  }
  
  
  public void setText(String text)
  {
    this.text = text;
  }
  
  
  public void setFormatter(SpriteRenderer sr)
  {
    formatter = sr;
  }
  
  
  public void init(Object param) throws Exception
  {
    super.init(param);

    mainForm = new Form("");
    mainForm.addCommand(BaseCanvas.backCommand);
    mainForm.setCommandListener(this);

    nameField = new TextField(midlet.getString(8), "", 8, TextField.ANY);
    nameForm = new Form(midlet.getString(7));
    nameForm.addCommand(BaseCanvas.okCommand);
    nameForm.setCommandListener(this);
    nameForm.append(nameField);
  }
  
  
  public void setScores(HighScores scores)
  {
    this.scores = scores;
  }
  
  
  public void loadTitle()
  {
    try
    {
      titleImage = Image.createImage("/title.png");
    }
    catch (Exception e)
    {
    }
    
    action = 0;
    finished = false;
    showTitle = true;
    super.loadTitle();
  }
  
  
  public void resetCounter()
  {
    timer = 0;
  }
  
  
  public void update(int delta, int frame)
  {
    try
    {
      timer += delta;
      
      // timer was already advanced, so this fires while timer lies between 5000 minus delta and
      // 5000. With delta 100, a tick ending at 4950 refreshes and the next one, at 5050, does not.
      // Setting timer to 100000 disables it and resetCounter rearms it.
      if (timer + delta >= 5000 && timer <= 5000)
      {
        refresh();
      }

      if (firstFrame)
      {
        firstFrame = false;
        SoundManager.playTitle();
      }

      // Sleeps 10 ms per tick unless a game choice is being applied.
      switch (action)
      {
        case 1:
        case 2:
          break;

        default:
          Thread.sleep(10);
      }
      
    }
    catch (Exception e)
    {
    }
  }


  public void paint(Graphics g)
  {
    if (showTitle)
    {
      if (Display.getDisplay(midlet).isColor())
        g.setColor(0, 0, 0);
      else
        g.setColor(255, 255, 255);

      g.fillRect(0, 0, getWidth(), getHeight());
    }

    // showTitle is cleared after one draw, so the title is painted once per loadTitle or
    // showNotify rather than on every repaint.
    if (showTitle)
    {
      showTitle = false;
      drawTitle(g);
    }
  }


  private void drawTitle(Graphics g)
  {
    if (titleImage == null)
      return;

    // Centres a 96 by 64 box on the screen, then centres the image inside it; on a 128 by 128
    // screen an 80 by 50 image lands at 24, 39.
    int x = (getWidth() - 96) / 2;
    int y = (getHeight() - 64) / 2;

    x += (96 - titleImage.getWidth()) / 2;
    y += (64 - titleImage.getHeight()) / 2;

    g.drawImage(titleImage, x, y, Graphics.LEFT | Graphics.TOP);
  }


  public void onAction(int keyCode, int repeat)
  {
    refresh();
  }

  
  public void showNotify()
  {
    super.showNotify();
    showTitle = true;
  }
  
  
  public void stop()
  {
    super.stop();
    SoundManager.stopTitle();
    timer = 100000;
    titleImage = null;
  }
  
  
  public void showNameEntry(int table, int score)
  {
    newScore = score;
    Display.getDisplay(midlet).setCurrent(nameForm);
    timer = 100000;
  }
  
  
  private void applyAction()
  {
    // action 1 asks for a new game and 2 for a continue; finished lets the midlet loop see the
    // choice as well.
    midlet.setNewGame((action == 1));
    finished = true;
    action = 0;      
  }
  
  
  public synchronized void commandAction(Command c, Displayable s)
  {
    super.commandAction(c, s);
    
    if (c == exitCommand)
    {
      midlet.requestStop();
      
      return;
    }

    if (s == mainForm && c == backCommand)
    {
      Display display = Display.getDisplay(midlet);
      
      // Going back to this canvas restarts the 5000 ms refresh timer.
      if (previous == this)
        timer = 0;
      
      display.setCurrent(previous);
      previous = null;
      
      // The form is emptied so the next help, about or scores view starts blank.
      while (mainForm.size() > 0)
        mainForm.delete(0);
    }
    else if (c == newGameCommand)
    {
      action = 1;
      applyAction();
    }
    else if (c == continueCommand)
    {
      action = 2;
      applyAction();
    }
    else if (c == helpCommand)
    {
      mainForm.setTitle(midlet.getString(1));
      mainForm.append(text);
      
      Display display = Display.getDisplay(midlet);
      previous = display.getCurrent();
      display.setCurrent(mainForm);
    }
    else if (c == scoresCommand)
    {
      showScores(Display.getDisplay(midlet).getCurrent());
    }
    else if (c == aboutCommand)
    {
      mainForm.setTitle(midlet.getString(11));
      mainForm.append("Miki's World 1: The Lost Tiara v1.1.8"
      + "\nCopyright 2002 Northwind Games\nwww.northwind.example");
      Display display = Display.getDisplay(midlet);
      previous = display.getCurrent();
      display.setCurrent(mainForm);
    }     
    else if (c == soundCommand || c == soundAltCommand)
    {
      // Incrementing and then taking modulo 2 flips the toggle between 0 and 1. Labels on both
      // screens are reloaded so the command text matches the new state.
      ++toggles[1];
      toggles[1] %= 2;
      reloadLabels();
      formatter.reloadLabels();
      SoundManager.setSoundOn(toggles[1] == 1);
      repaintAll();
    }
    else if (c == musicCommand || c == musicAltCommand)
    {
      ++toggles[2];
      toggles[2] %= 2;
      reloadLabels();
      formatter.reloadLabels();
      Settings.setMusicOn(toggles[2] == 1);
      repaintAll();
    }
    else if (c == okCommand)
    {
      if (scores != null)
      {
        // The name goes into table 0 with the score passed to showNameEntry, and a failed save is
        // ignored. Passing this below makes Back return to the menu canvas.
        scores.add(0, nameField.getString(), newScore);

        try
        {
          scores.save();
        }
        catch (Exception e)
        {
        }
      }
      
      showScores(this);
    }
  }
  
  
  private void showScores(Displayable prev)
  {
    mainForm.setTitle(midlet.getString(2));
    String s = "";
    
    if (scores != null)
    {
      int table = 0;
      
      // Each row reads as rank, name and score, with the score formatted by the game screen, for
      // example "1. " followed by the name, " - " and the value.
      for (int i = 0; i < scores.size(); i++)
      {
        s += "" + (i + 1) + ". ";
        s += scores.getName(table, i);
        s += " - ";
        s += formatter.format(scores.getScore(table, i));
        s += "\n";
      }        
    }

    mainForm.append(s);
    previous = prev;
    Display.getDisplay(midlet).setCurrent(mainForm);        
  }
  
  
  public boolean isFinished()
  {
    return finished;
  }
  
  
  private boolean showTitle = true;
  private Image titleImage;
  
  private int timer = 0;
  
  private Form mainForm;
  private TextField nameField;
  private Form nameForm;
  private int newScore;
  
  private HighScores scores;
  private SpriteRenderer formatter;
  
  private String text;
  
  private boolean firstFrame = true;
  private boolean finished;
  
  private Displayable previous;
  
  private int action;
}
