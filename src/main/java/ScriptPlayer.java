/*
 * Plays a scripted scene from a binary resource. load reads the object table and the first delay,
 * advance runs each command whose time has come, and drawObjects and drawMessages render the
 * result. Commands place, hide, move and turn numbered objects, scroll the view, play sounds, and
 * set or clear message flags. Each command is followed by a delay byte that schedules the next one
 * or ends the script. Positions are kept in script units and scaled by the game screen's camera
 * steps when used, and clipWidth and clipHeight must be set before messages are drawn.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScriptPlayer
{
  public ScriptPlayer(GameMIDlet midlet, GameScreen game) throws Exception
  {
    this.midlet = midlet;
    this.game = game;

    symbols = Image.createImage("/symbols.png");
    // The symbols sheet holds four equal frames side by side.
    symbolWidth = symbols.getWidth() / 4;
    symbolHeight = symbols.getHeight();
  }


  public void close()
  {
    currentText = null;
    
    try
    {
      if (scriptStream != null)
        scriptStream.close();
    }
    catch (Exception e)
    {
    }

    scriptStream = null;
  }


  public void load(String filename)
  {
    reset();

    try
    {
      // One flag per label; a set flag shows that label as a message.
      flags = new boolean[GameMIDlet.getLabelCount()];
      scriptStream = new DataInputStream(getClass().getResourceAsStream("/" + filename));

      // Resource layout: an object count byte, one type byte per object, then the delay before the
      // first command.
      byte objects = scriptStream.readByte();
      active = new boolean[objects];
      types = new byte[objects];
      directions = new byte[objects];
      xPositions = new short[objects];
      yPositions = new short[objects];

      for (int i = 0; i < objects; i++)
        types[i] = scriptStream.readByte();

      nextTime = scriptStream.readByte();
    }
    catch (Exception e)
    {
      // On failure the stream is closed, dropped and the error printed.
      try
      {
        if (scriptStream != null)
          scriptStream.close();
      }
      catch (Exception e2)
      {
      }
      
      scriptStream = null;
      e.printStackTrace();
    }
  }
  
  
  public void reset()
  {
    currentText = null;
    time = 0;
    nextTime = 0;
  }
  
  
  public boolean isFinished()
  {
    // Becomes -1 when a negative delay byte is read.
    return nextTime == -1;
  }


  public void advance(int delta, int frame)
  {
    // time counts calls, one per frame; delta is not used.
    ++time;

    try
    {
      // A zero delay runs the next command in the same call. For example, with nextTime 3 and time
      // 3, a command runs, delay 5 is read, and nothing more happens until time reaches 8.
      while (nextTime != -1 && time >= nextTime)
      {
        byte cmd = scriptStream.readByte();
        byte id;
        byte dir;
        byte dx, dy;
        short xx, yy;
        
        switch (cmd)
        {
          case 0:
            id = scriptStream.readByte();
            xx = scriptStream.readShort();
            yy = scriptStream.readShort();
            xPositions[id] = xx;
            yPositions[id] = yy;

            active[id] = true;
            break;
          
          case 1:
            id = scriptStream.readByte();
            active[id] = false;
            break;
          
          case 2:
            xx = scriptStream.readShort();
            yy = scriptStream.readShort();
            // Script units are sixteenths of a camera step: x 32 with camStepX 8 scrolls the view
            // by 16 pixels.
            offsetX = xx * game.camStepX >> 4;
            offsetY = yy * game.camStepY >> 4;
            break;
            
          case 3:
            id = scriptStream.readByte();
            dx = scriptStream.readByte();
            dy = scriptStream.readByte();
            dir = scriptStream.readByte();
            // Moves are relative and in script units, and each move also sets the facing frame.
            xPositions[id] += dx;
            yPositions[id] += dy;
            directions[id] = dir;
            break;
            
          case 4:
            SoundManager.playById(scriptStream.readByte());
            break;

          case 5:
            // text id, not used
            scriptStream.readByte();
            break;
            
          case 6:
            id = scriptStream.readByte();
            flags[id] = true;
            break;
            
          case 7:
            id = scriptStream.readByte();
            flags[id] = false;
            break;
        }
        
        // Snapping time to nextTime keeps later delays relative to the scheduled time rather than
        // to the call count.
        time = nextTime;
        byte d = scriptStream.readByte();
        
        // Delay bytes are signed: 0 to 127 add to nextTime, and any negative value ends the
        // script.
        if (d >= 0)
        {
          nextTime += d;
        }
        else
        {
          nextTime = -1;
        }
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  
  public void drawObjects(Graphics g)
  {
    // Each case clips to one cell of a horizontal sprite strip and shifts the image left so the
    // wanted frame falls inside the clip, anchored by its bottom-left corner at the object's
    // position.
    for (int i = 0; i < types.length; i++)
    {
      if (!active[i])
        continue;
      
      int x = xPositions[i] * game.camStepX >> 4;
      int y = yPositions[i] * game.camStepY >> 4;
      x -= offsetX;
      y -= offsetY;
        
      switch (types[i])
      {
        case 0:
          g.setClip(x, y - game.playerHeight, game.playerWidth, game.playerHeight);
          // The frame index is the direction. Type 1 uses frames from 4 on, so direction 2 with 16
          // pixel frames shifts the image 96 pixels to show frame 6.
          g.drawImage(game.playerImage,
            x - directions[i] * game.playerWidth, y,
            Graphics.LEFT | Graphics.BOTTOM);
          break;
          
        case 1:
          g.setClip(x, y - game.playerHeight, game.playerWidth, game.playerHeight);
          g.drawImage(game.playerImage,
            x - (4 + directions[i]) * game.playerWidth, y,
            Graphics.LEFT | Graphics.BOTTOM);
          break;
          
        case 2:
          int cellWidth = game.gameHost.getLordOffset();
          int lordWidth = game.gameHost.getLordWidth();
          int height = game.lordImage.getHeight();
          g.setClip(x, y - height, cellWidth, height);
          x -= cellWidth * directions[i];
          g.drawImage(game.lordImage, x, y, Graphics.LEFT | Graphics.BOTTOM);
          break;

        case 3:
          cellWidth = game.gameHost.getLordOffset();
          lordWidth = game.gameHost.getLordWidth();
          height = game.lordImage.getHeight();
          g.setClip(x, y - height, lordWidth, height);
          // Skips two cells of getLordOffset width, then steps by getLordWidth per direction.
          x -= cellWidth * 2 + lordWidth * directions[i];
          g.drawImage(game.lordImage, x, y, Graphics.LEFT | Graphics.BOTTOM);
          break;

        case 4:
          cellWidth = game.itemWidth;
          height = game.itemHeight;
          g.setClip(x, y - height, cellWidth, height);
          // Item frames start at index 1, one past the direction.
          x += -cellWidth * (1 + directions[i]);
          g.drawImage(game.itemsImage, x, y, Graphics.LEFT | Graphics.BOTTOM);
          break;
          
        case 5:
          // Only direction 0 draws, showing frame 0; other directions leave the object hidden.
          if (directions[i] == 0)
          {
            cellWidth = game.itemWidth;
            height = game.itemHeight;
            g.setClip(x, y - height, cellWidth, height);
            g.drawImage(game.itemsImage, x, y, Graphics.LEFT | Graphics.BOTTOM);
          }
          break;
          
        case 6:
          cellWidth = game.damageImage.getWidth() / 2;
          height = game.damageImage.getHeight();
          g.setClip(x, y - height, cellWidth, height);
          x -= cellWidth * directions[i];
          g.drawImage(game.damageImage, x, y, Graphics.LEFT | Graphics.BOTTOM);          
          break;
          
        case 7:
        case 8:
        case 9:
        case 10:
          g.setClip(x, y - symbolHeight, symbolWidth, symbolHeight);
          // Types 7 to 10 map to symbol frames 0 to 3.
          g.drawImage(symbols, x - symbolWidth * (types[i] - 7), y,
            Graphics.LEFT | Graphics.BOTTOM);
          break;
      }
    }
  }


  public void drawMessages(Graphics g)
  {
    for (int i = 0; i < flags.length; i++)
      if (flags[i])
        drawMessage(g, GameMIDlet.getLabel(i));
  }
  
  
  public void drawMessage(Graphics g, String msg)
  {
    // A different string reference restarts the scroll timer.
    if (currentText != msg)
    {
      currentText = msg;
      textTimer = 0;
    }
    
    ++textTimer;
    
    g.setClip(0, 0, clipWidth, clipHeight + 1);
    g.setFont(font);

    int x = clipWidth / 2;
    int w = font.stringWidth(msg) + 2;
    int h = font.getHeight() + 4;

    // Text wider than the clip first shows its left end for six frames, then scrolls one pixel per
    // frame, then holds at its right end. With clipWidth 100 and w 140, the centre is 70, then
    // runs from 70 down to 31, then stays at 30.
    if (w > clipWidth)
    {
      if (textTimer < 7)
        x += (w - clipWidth) / 2;
      else if (textTimer < 7 + w - clipWidth)
        x += (w - clipWidth) / 2 - textTimer + 7;
      else
        x -= (w - clipWidth) / 2;
    }
    
    // The box bottom sits 8 percent above the clip bottom, or 2 pixels above it when that gap is
    // under 2 pixels or the box takes 19 percent or more of the height. With clipHeight 80 and box
    // height 15, y is 74.
    int y = clipHeight - 8 * clipHeight / 100;
    
    if (clipHeight - y < 2 || h * 100 / clipHeight >= 19)
      y = clipHeight - 2;
    
    g.setColor(0x63, 0x30, 0);
    g.fillRect(x - w / 2 - 1, y - h + 2, w, h);
    g.setColor(0xfe, 0xfe, 0xfe);
    g.drawRect(x - w / 2 - 1, y - h + 2, w, h);
    g.drawString(msg, x, y, Graphics.BOTTOM | Graphics.HCENTER);
  }
  

  private GameMIDlet midlet;
  private int time;
  private int nextTime;
  
  boolean[] active;
  byte[] types;
  byte[] directions;
  short[] xPositions;
  short[] yPositions;
  
  private DataInputStream scriptStream;
  
  private boolean[] flags;
  
  private Image symbols;
  private int symbolWidth;
  private int symbolHeight;
  
  private Font font  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  
  int offsetX;
  int offsetY;
  
  int clipWidth;
  int clipHeight;
  
  int tileHeight;
  
  private GameScreen game;
  
  private String currentText = null;
  private int textTimer;
}
