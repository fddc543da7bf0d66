import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Shared helper of the solitaire's tests: starts cGameMIDlet in Headless and reaches its state by reflection. */
class Sol {
    /**
     * Arrows, fire and soft keys go as these negative codes, digits and '#' as their characters.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_L = -6, SOFT_R = -7;
    static MIDletAccess access;
    static Class<?> canvas;
    static Object game;

    interface Cond { boolean ok() throws Exception; }

    /** Starts the MIDlet as the emulator does and waits for the splash screen. */
    static void start(String... extra) throws Exception {
        // The test's extra arguments come first, then the class path, with the MIDlet class last.
        String[] args = new String[extra.length + 3];
        System.arraycopy(extra, 0, args, 0, extra.length);
        args[extra.length] = "--appclasspath";
        args[extra.length + 1] = "target/classes";
        args[extra.length + 2] = "cGameMIDlet";
        Headless.main(args);
        access = MIDletBridge.getMIDletAccess();
        // The class is loaded through the MIDlet's loader; one from the test's loader would be a
        // different class whose Fields do not fit the game object.
        canvas = Class.forName("cGameCanvas", true, access.midlet.getClass().getClassLoader());
        game = null;
        waitState(2);
        // The canvas current at state 2 is the object that every get, set and call works on.
        game = access.getDisplayAccess().getCurrent();
    }

    /** Starts with the records kept in files under a fresh temporary home, so that a restart finds them. */
    static void startKeepingRecords() throws Exception {
        // The home is made once per JVM, so a later start finds the first one's record files. The
        // shutdown hook deletes it when the JVM ends.
        if (home == null) {
            home = java.nio.file.Files.createTempDirectory("sol").toFile();
            System.setProperty("user.home", home.getPath());
            Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(home)));
        }
        start("--rms", "file");
    }

    static java.io.File home;

    static void delete(java.io.File f) {
        // listFiles is null for a plain file. Children go first, as File.delete removes only an
        // empty directory.
        java.io.File[] in = f.listFiles();
        if (in != null) for (java.io.File x : in) delete(x);
        f.delete();
    }

    /** Starts, passes the first launch's Controls help and waits for the main menu. */
    static void toMenu() throws Exception {
        start();
        // FIRE passes the splash to the Controls help, state 21; SOFT_R closes it to the main
        // menu, state 12.
        key(FIRE);
        waitState(21);
        key(SOFT_R);
        waitState(12);
    }

    /** Starts, passes the Controls help and starts a new game. */
    static void game() throws Exception {
        toMenu();
        choose(0);
        waitState(3);
    }

    /** Card byte: rank 1-13, suit 0 hearts, 1 spades, 2 diamonds, 3 clubs. */
    static int c(int rank, int suit) { return rank | suit << 4; }

    /**
     * Lays out a board while the game loop is paused: piles[p] bottom to top, deck from index 0; a negative card
     * is face down. The suits are emptied, the hand is put on pile 0 with nothing in it.
     */
    static void board(int[][] piles, int[] deck) throws Exception {
        waitState(3);
        set("_paused", true);
        Thread.sleep(60);
        byte[][][] st = (byte[][][]) get("mStack"), su = (byte[][][]) get("mSuit");
        byte[][] dk = (byte[][]) get("mDeck");
        // Both bytes of every slot are cleared, emptying piles, suits and deck before the new
        // cards go in.
        for (byte[][] p : st) for (byte[] x : p) x[0] = x[1] = 0;
        for (byte[][] p : su) for (byte[] x : p) x[0] = x[1] = 0;
        for (byte[] x : dk) x[0] = x[1] = 0;
        for (int p = 0; p < piles.length; p++)
            for (int k = 0; k < piles[p].length; k++) lay(st[p][k], piles[p][k]);
        for (int k = 0; k < deck.length; k++) lay(dk[k], deck[k]);
        set("mNbCardToMove", (byte) 0);
        set("mNbFannedCards", 1);
        hand(0);
        set("_paused", false);
    }

    static void lay(byte[] slot, int card) {
        // In byte 0, bit 0 marks a card present and bit 1 face up: 1 is face down, 3 face up. Byte
        // 1 holds the card.
        slot[0] = (byte) (card < 0 ? 1 : 3);
        slot[1] = (byte) Math.abs(card);
    }

    /** Puts the hand on a pile (0-6) or on the deck (7, drawing or on the face-up cards). */
    static void hand(int pile) throws Exception {
        set("mOrigPile", (byte) pile);
        set("mOrigPileOfMovingCard", -1);
        set("mHandOnDraw", (byte) (pile == 7 ? 1 : 0));
        set("mCurrentHandX", pile == 7 ? 5 : 13 + pile * 25);
    }

    /** Top card of pile p (0 if empty), with 0x100 added when it is face down. */
    static int top(int p) throws Exception {
        byte[][] pile = ((byte[][][]) get("mStack"))[p];
        // Scans down from slot 20, the highest, to the last slot with bit 0 set.
        int k = 20;
        while (k >= 0 && (pile[k][0] & 1) == 0) k--;
        // A face-down ace of hearts, c(1, 0), reads 0x101.
        return k < 0 ? 0 : (pile[k][1] | ((pile[k][0] & 2) == 0 ? 0x100 : 0));
    }

    /** Sends a key and waits for the game to be back in state 3 with the condition met. */
    static void play(int code, final Cond c) throws Exception {
        key(code);
        // Both must hold: the game back in state 3 and the condition met.
        until("key " + code + " to take effect", () -> i("mGameState") == 3 && c.ok());
    }

    static Field f(String name) throws Exception {
        Field x = canvas.getDeclaredField(name);
        x.setAccessible(true);
        return x;
    }

    static Object get(String name) throws Exception { return f(name).get(game); }

    static int i(String name) throws Exception {
        Object v = get(name);
        // Boolean fields read as 1 or 0, so tests compare every field as an int.
        return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : ((Number) v).intValue();
    }

    static void set(String name, Object v) throws Exception { f(name).set(game, v); }

    /** Calls a method of the running canvas by name. */
    static Object call(String name, Object... args) throws Exception {
        // getDeclaredMethods sees only the class's own methods, so superclasses are walked too.
        // The first method matching the name and argument count wins, whatever its types.
        for (Class<?> k = canvas; k != null; k = k.getSuperclass())
            for (Method m : k.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);   // a method handle, as Method.invoke fails in the MIDlet's loader
                    // The handle takes the receiver first, then the arguments.
                    Object[] all = new Object[args.length + 1];
                    all[0] = game;
                    System.arraycopy(args, 0, all, 1, args.length);
                    try {
                        return java.lang.invoke.MethodHandles.lookup().unreflect(m).invokeWithArguments(all);
                    } catch (Throwable t) {
                        // invokeWithArguments throws Throwable, wrapped here so callers declare
                        // only Exception.
                        throw new Exception(t);
                    }
                }
        throw new NoSuchMethodException(name);
    }

    static void key(int... codes) throws Exception {
        for (int c : codes) {
            access.getDisplayAccess().keyPressed(c);
            access.getDisplayAccess().keyReleased(c);
            // Each key is pressed and released, then given 60 ms, so the loop sees one key at a
            // time.
            Thread.sleep(60);
        }
    }

    static void until(String what, Cond c) throws Exception {
        // Every wait fails after 10 s, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static void waitState(final int s) throws Exception {
        until("state " + s + " (now " + i("mGameState") + ")", () -> i("mGameState") == s);
    }

    /** Moves the menu selection to sel with the arrows, then selects it. */
    static void choose(final int sel) throws Exception {
        // One arrow at a time, each waiting for the selection to change. A selection that stops
        // moving fails that wait after 10 s.
        while (i("mMenuSelection") != sel) {
            final int was = i("mMenuSelection");
            key(was < sel ? DOWN : UP);
            until("menu selection to move", () -> i("mMenuSelection") != was);
        }
        key(FIRE);
    }
}
