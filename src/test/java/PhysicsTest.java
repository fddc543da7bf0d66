import static org.junit.Assert.*;

import org.junit.Test;

public class PhysicsTest {
    // GameScreen's tile classes: 2, 3, 4, 23 solid (22), 5 solid from above (1)
    static final byte[] CLASSES = {0, 0, 22, 22, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22};

    @Test
    public void clipsMovesAtSolidTiles() {
        byte[] map = {
            0, 0, 0, 0,
            0, 0, 0, 2,
            0, 5, 0, 0,
            2, 2, 2, 2,
        }; // 4 x 4 tiles of 16 px; all values in 1/16 px
        Physics p = new Physics();
        p.init(map, 4, 4, 16, 16, CLASSES);
        p.setTolerance(4);

        // falling onto the floor (top at y 48 px) stops on it
        assertTrue(p.collide(0, (48 - 10) * 16 - 20, 8 * 16, 10 * 16, 0, 50));
        assertEquals(20, p.getDy());
        // standing on it, the fall is clipped to nothing
        assertTrue(p.collide(0, (48 - 10) * 16, 8 * 16, 10 * 16, 0, 32));
        assertEquals(0, p.getDy());
        // walking right into the wall tile at column 3, row 1
        assertTrue(p.collide((48 - 8) * 16 - 24, 16 * 16, 8 * 16, 10 * 16, 40, 0));
        assertEquals(24, p.getDx());
        // jumping into the wall's underside (bottom at y 32 px)
        assertTrue(p.collide(48 * 16, 34 * 16, 8 * 16, 10 * 16, 0, -48));
        assertEquals(-32, p.getDy());
        // free air: the move is kept
        assertFalse(p.collide(0, 0, 8 * 16, 10 * 16, 30, 30));
        assertEquals(30, p.getDx());
        assertEquals(30, p.getDy());

        // tile 5 holds a fall from above but not a jump from below
        assertTrue(p.collide(16 * 16, (32 - 10) * 16 - 8, 8 * 16, 10 * 16, 0, 40));
        assertEquals(8, p.getDy());
        // A 4 px box from 44 px up by 5 px ends inside tile 5 (32 to 48 px) and is not stopped.
        assertFalse(p.collide(16 * 16, 44 * 16, 8 * 16, 4 * 16, 0, -80));
        assertEquals(-80, p.getDy());
    }
}
