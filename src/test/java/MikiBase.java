/*
 * Base for tests that start the game in a headless emulator, wait for the menu and then drive it
 * with commands and keys while reading and setting the game screen's private fields by reflection.
 * Every wait polls a condition for up to 20 s, and a NullPointerException in the condition counts
 * as not yet true, so a check may read fields that are not set up yet. After each test the MIDlet
 * is destroyed.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Miki's World (GameMIDlet) as the emulator does and drives it with key codes. */
public abstract class MikiBase {
    MIDletAccess access;
    Object game; // the running GameScreen

    interface Cond { boolean ok() throws Exception; }

    void start(String... rms) throws Exception {
        String[] args = {"--appclasspath", "target/classes", "GameMIDlet"};
        // An optional record-store mode goes in front of the usual arguments as --rms and its
        // value.
        if (rms.length > 0) args = new String[] {"--rms", rms[0], args[0], args[1], args[2]};
        Headless.main(args);
        access = MIDletBridge.getMIDletAccess();
        // Taken from the MIDlet before the menu appears; later reads of game fields all go through
        // this object.
        game = field(access.midlet, "gameScreen");
        until("menu", () -> current().getClass().getName().equals("MenuScreen"));
    }

    @After
    public void stop() throws Exception {
        if (access != null) access.destroyApp(true);
        access = null;
    }

    /** New game from the menu, as the user picks it. */
    void newGame() throws Exception {
        command("newGameCommand");
        until("the game", () -> !current().getClass().getName().equals("MenuScreen"));
    }

    /** New game, the intro skipped with 5, until the level runs. */
    void play() throws Exception {
        newGame();
        // Waits for the state field to reach 20, then presses 5 and waits until state and mode are
        // both 0.
        until("intro", () -> i("state") == 20);
        key('5');
        until("level", () -> i("state") == 0 && i("mode") == 0);
    }

    DisplayAccess display() { return access.getDisplayAccess(); }
    Displayable current() { return display().getCurrent(); }

    void command(String name) throws Exception {
        Class<?> base = Class.forName("BaseCanvas", true, game.getClass().getClassLoader());
        // Fires the shared static command as though the user chose it on the current screen.
        display().commandAction((Command) base.getField(name).get(null), current());
    }

    void key(int code) throws Exception {
        display().keyPressed(code);
        // Each key is held and released for 60 ms, longer than the game's 40 ms frame.
        Thread.sleep(60);
        display().keyReleased(code);
        Thread.sleep(60);
    }

    /** Holds a key until the condition holds. */
    void hold(int code, String what, Cond c) throws Exception {
        display().keyPressed(code);
        // The key is released even if the wait times out.
        try { until(what, c); } finally { display().keyReleased(code); }
    }

    void until(String what, Cond c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!ok(c)) {
            // Fails with the name of what was awaited once 20 s have passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static boolean ok(Cond c) throws Exception {
        try { return c.ok(); } catch (NullPointerException e) { return false; }
    }

    /** Puts the player on tile (tx, ty): feet in the middle of the tile. */
    void place(int tx, int ty) throws Exception {
        set("playerX", (tx * 16 + 2) << 4);
        set("playerY", (ty * 16 + 8) << 4);
    }

    /** An enemy walking, or -1. */
    int enemy() throws Exception {
        byte[] alive = (byte[]) field(game, "enemyAlive");
        for (int i = 0; i < alive.length; i++) if (alive[i] == 1) return i;
        return -1;
    }

    /** After the lord's first scene, walks the player into enemies until no life is left. */
    void loseAllLives() throws Exception {
        until("the lord's scene over", () -> i("storyStep") == 2);
        // Each pass puts the player 6 pixels left of a walking enemy, at the same height, and
        // waits for exactly one life to go.
        for (int lives = i("lives"); lives > 0; lives--) {
            until("an enemy", () -> enemy() >= 0);
            int e = enemy();
            short[] pos = (short[]) field(game, "enemyPos");
            set("playerX", (pos[e * 2] - 6) << 4);
            set("playerY", pos[e * 2 + 1] << 4);
            final int left = lives - 1;
            until("a life lost", () -> i("lives") == left);
        }
    }

    int px() throws Exception { return i("playerX") >> 4; }
    int py() throws Exception { return i("playerY") >> 4; }
    int i(String name) throws Exception { return ((Number) field(game, name)).intValue(); }
    /**
     * Indexes the tile array as a map 11 tiles wide.
     */
    int tile(int x, int y) throws Exception { return ((byte[]) call(field(game, "level"), "getTiles"))[y * 11 + x]; }

    static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses, so fields declared in the game's base classes are found; the
        // last NoSuchFieldException is rethrown when none declares it.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    void set(String name, Object v) throws Exception {
        // Unlike field, looks only in the game screen's own class.
        Field f = game.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(game, v);
    }

    static Object call(Object o, String name) throws Exception {
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }
}
