/**
 * Collision of a moving box with the tiles of the level.
 * Positions and moves are in 1/16 pixel.
 */
public class Physics
{
  public Physics()
  {
  }


  /**
   * @param tileClass class of each tile id: 0 free, 1 solid only from
   *        above, 22 solid
   */
  public void init(byte[] tiles, int width, int height, int tileWidth,
    int tileHeight, byte[] tileClass)
  {
    this.tiles = tiles;
    this.width = width;
    this.height = height;
    // Tile sizes are kept in 1/16 pixel like positions and moves, so a 16-pixel tile becomes 256.
    this.tileWidth = tileWidth << 4;
    this.tileHeight = tileHeight << 4;
    this.tileClass = tileClass;
  }


  public void setTolerance(int tolerance)
  {
    this.tolerance = tolerance << 4;
  }


  /**
   * Moves the box (x, y, w, h) by dx, then by dy, and clips each move at
   * the first solid tile.
   * @return true when the box hits a tile
   */
  public boolean collide(int x, int y, int w, int h, int dx, int dy)
  {
    boolean hit = false;
    resultDx = dx;
    resultDy = dy;

    if (dx > 0)
    {
      // x + w - 1 is the last unit the box covers, so a box ending exactly on a tile border does
      // not test the next column.
      int col = (x + w - 1 + dx) / tileWidth;

      if (isSolid(col, y, h) && col * tileWidth - (x + w) < dx)
      {
        resultDx = col * tileWidth - (x + w);
        hit = true;
      }
    }
    else if (dx < 0)
    {
      int col = (x + dx) / tileWidth;

      if (isSolid(col, y, h) && (col + 1) * tileWidth - x > dx)
      {
        resultDx = (col + 1) * tileWidth - x;
        hit = true;
      }
    }

    // The vertical test uses the x already clipped, so the horizontal move is always resolved
    // first.
    x += resultDx;

    if (dy > 0)
    {
      int row = (y + h - 1 + dy) / tileHeight;
      int top = row * tileHeight;

      for (int col = x / tileWidth; col <= (x + w - 1) / tileWidth; col++)
      {
        int c = getTileClass(col, row);

        // A top-only tile stops the box only if its bottom was at most tolerance below the tile's
        // top before the move, so the box passes through it from below.
        if (c == SOLID || (c == TOP && y + h <= top + tolerance))
        {
          resultDy = top - (y + h);
          
          // Clamped so a box already sunk into a tile is never pushed upward.
          if (resultDy < 0)
            resultDy = 0;

          hit = true;
          break;
        }
      }
    }
    else if (dy < 0)
    {
      int row = (y + dy) / tileHeight;

      for (int col = x / tileWidth; col <= (x + w - 1) / tileWidth; col++)
      {
        if (getTileClass(col, row) == SOLID)
        {
          resultDy = (row + 1) * tileHeight - y;
          hit = true;
          break;
        }
      }
    }

    return hit;
  }


  public int getDx()
  {
    return resultDx;
  }


  public int getDy()
  {
    return resultDy;
  }


  public void dispose()
  {
    tiles = null;
    tileClass = null;
  }


  private boolean isSolid(int col, int y, int h)
  {
    for (int row = y / tileHeight; row <= (y + h - 1) / tileHeight; row++)
      if (getTileClass(col, row) == SOLID)
        return true;

    return false;
  }


  private int getTileClass(int col, int row)
  {
    // Cells outside the map and unknown tile ids count as class 0, free.
    if (col < 0 || row < 0 || col >= width || row >= height)
      return 0;

    int tile = tiles[row * width + col];

    if (tile < 0 || tile >= tileClass.length)
      return 0;

    return tileClass[tile];
  }


  private static final int SOLID = 22;
  private static final int TOP = 1;

  private byte[] tiles;
  private int width;
  private int height;
  private int tileWidth;
  private int tileHeight;
  private byte[] tileClass;
  private int tolerance;

  private int resultDx;
  private int resultDy;
}
