/*
 * Holds a level's tile map as one byte per cell in row-major order, read from a stream, and draws
 * the visible part of it from a set of tile images. setTileImages must come before paint: it fixes
 * the tile size from the first image and the number of columns and rows drawn. Tile bytes index
 * the tile image array directly once load has taken firstTile off each one.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile map of the level.
 * Map format: short width, short height, then width * height tile bytes,
 * row by row.
 */
public class Level
{
  public Level()
  {
  }


  public void setTileImages(Image[] images, int viewColumns, int viewRows)
  {
    tileImages = images;
    // All tiles are taken to be the size of the first image.
    tileWidth = images[0].getWidth();
    tileHeight = images[0].getHeight();
    columns = viewColumns;
    rows = viewRows;
  }


  public void load(DataInputStream in, int firstTile) throws Exception
  {
    width = in.readShort();
    height = in.readShort();
    tiles = new byte[width * height];
    // Reads exactly width * height bytes or fails.
    in.readFully(tiles);

    for (int i = 0; i < tiles.length; i++)
      tiles[i] -= firstTile;
  }


  public byte[] getTiles()
  {
    return tiles;
  }


  public int getWidth()
  {
    return width;
  }


  public int getHeight()
  {
    return height;
  }


  public void setTile(int x, int y, byte tile)
  {
    // No bounds check: x must be in 0..width-1 and y in 0..height-1.
    tiles[y * width + x] = tile;
  }


  public void paint(Graphics g, int x, int y, int w, int h, int scrollX, int scrollY)
  {
    // Clears the view to black first, so cells off the map show black.
    g.setClip(x, y, w, h);
    g.setColor(0, 0, 0);
    g.fillRect(x, y, w, h);

    int firstCol = scrollX / tileWidth;
    int firstRow = scrollY / tileHeight;

    // Integer division truncates toward zero, so a small negative scroll such as -5 with 16-pixel
    // tiles gives column 0; stepping back to -1 covers the partly visible column on the left.
    if (scrollX < 0)
      --firstCol;

    if (scrollY < 0)
      --firstRow;

    // One more row and column than the view holds, so a scroll that is not on a tile edge still
    // fills the view: with scrollX 20 and 16-pixel tiles, column 1 is drawn at x - 4.
    for (int row = firstRow; row <= firstRow + rows; row++)
    {
      if (row < 0 || row >= height)
        continue;

      for (int col = firstCol; col <= firstCol + columns; col++)
      {
        if (col < 0 || col >= width)
          continue;

        g.drawImage(tileImages[tiles[row * width + col]],
          x + col * tileWidth - scrollX, y + row * tileHeight - scrollY,
          Graphics.LEFT | Graphics.TOP);
      }
    }
  }


  public void dispose()
  {
    tiles = null;
    width = 0;
    height = 0;
  }


  private Image[] tileImages;
  private int tileWidth;
  private int tileHeight;
  private int columns;
  private int rows;

  private byte[] tiles;
  private int width;
  private int height;
}
