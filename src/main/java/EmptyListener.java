/*
 * Supplies the fixed layout of the play area and the HUD, and the tile images, which are cut once
 * from a single horizontal strip and then kept. The play area is 11 by 11 cells of 16 pixels, 176
 * by 176 pixels; the other getters return pixel positions and widths for the HUD parts.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Host of the game screen: layout of the play area, the tile images,
 * the frame widths of the images and the positions of the HUD.
 */
public class EmptyListener
{
  public EmptyListener()
  {
  }


  public Image[] getTileImages() throws Exception
  {
    // The strip is loaded and split only on the first call; later calls return the same array.
    if (tileImages == null)
    {
      Image tiles = Image.createImage("/tiles.png");
      // One image per whole 16-pixel column: a 100-pixel strip gives 6 tiles, and the 4 leftover
      // pixels are never used.
      tileImages = new Image[tiles.getWidth() / TILE_WIDTH];

      for (int i = 0; i < tileImages.length; i++)
        tileImages[i] = Image.createImage(tiles, i * TILE_WIDTH, 0,
          TILE_WIDTH, TILE_HEIGHT, 0);
    }

    return tileImages;
  }


  public Font getFont()
  {
    // A new lookup on each call; the system font is small, plain and proportional.
    return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  }


  public int getPlayerWidth()
  {
    return 12;
  }


  public int getViewWidth()
  {
    // Equals getViewColumns times the 16-pixel tile width: 11 * 16 = 176.
    return 176;
  }


  public int getViewHeight()
  {
    return 176;
  }


  public int getViewColumns()
  {
    return 11;
  }


  public int getViewRows()
  {
    return 11;
  }


  public int getGameOverX()
  {
    return 40;
  }


  public int getGameOverY()
  {
    return 76;
  }


  public int getLivesX()
  {
    return 158;
  }


  public int getLivesY()
  {
    return 2;
  }


  public int getCounterX()
  {
    return 2;
  }


  public int getCounterY()
  {
    return 20;
  }


  public int getTimerX()
  {
    return 80;
  }


  public int getTimerY()
  {
    return 2;
  }


  public int getDigitWidth()
  {
    return 7;
  }


  public int getTimerDigitWidth()
  {
    return 8;
  }


  public int getLordOffset()
  {
    return 16;
  }


  public int getLordWidth()
  {
    return 24;
  }


  public int getPanelWidth()
  {
    return 24;
  }


  public int getPanelRowHeight()
  {
    return 10;
  }


  public int getChipWidth()
  {
    return 10;
  }


  public int getChipHeight()
  {
    return 10;
  }


  public int getCellWidth()
  {
    return 24;
  }


  public int getCellHeight()
  {
    return 24;
  }


  public int getPlayerPanelX()
  {
    return 1;
  }


  public int getLordPanelX()
  {
    return 151;
  }


  private static final int TILE_WIDTH = 16;
  private static final int TILE_HEIGHT = 16;

  private Image[] tileImages;
}
