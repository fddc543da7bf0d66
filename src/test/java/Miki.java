import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Miki's World (GameMIDlet) in Headless mode and drives it. */
class Miki {
    static MIDletAccess access;

    /** Starts the MIDlet, keeping its record stores in files under a temporary home (emptied when clean). */
    static void start(boolean clean) throws Exception {
        // Fixed directory under the temp dir. A clean start deletes it first.
        java.io.File home = new java.io.File(System.getProperty("java.io.tmpdir"), "miki-home");
        if (clean) delete(home);
        // Set before Headless starts, so the file record stores are placed under this home.
        System.setProperty("user.home", home.getPath());
        Headless.main(new String[] {"--appclasspath", "target/classes", "--rms", "file", "GameMIDlet"});
        access = MIDletBridge.getMIDletAccess();
    }

    /**
     * listFiles returns null for a plain file or a missing path, so this also works when the home
     * does not exist yet.
     */
    static void delete(java.io.File f) {
        java.io.File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) delete(files[i]);
        f.delete();
    }

    static DisplayAccess display() {
        return access.getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Field of an object, or a static field when o is a Class. */
    static Object get(Object o, String name) throws Exception {
        // For a static field, get ignores the object passed, so a Class works here.
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Class type(String name) throws Exception {
        // Loads through the running MIDlet's class loader, so the class is the one the MIDlet
        // itself uses.
        return Class.forName(name, true, access.midlet.getClass().getClassLoader());
    }

    /** Labels of the commands the displayable shows. */
    static String labels(Displayable d) throws Exception {
        // getCommands is not public, so it is reached by reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector v = (Vector) m.invoke(d);
        String s = "";
        for (int i = 0; i < v.size(); i++) s += "|" + ((Command) v.elementAt(i)).getLabel();
        // Bars on both ends let a search for "|label|" match only a whole label.
        return s + "|";
    }

    /** Waits up to 10 s for d to show a command with this label, then presses it. */
    static void command(Displayable d, String label) throws Exception {
        waitFor(d, label);
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector v = (Vector) m.invoke(d);
        for (int i = 0; i < v.size(); i++) {
            Command c = (Command) v.elementAt(i);
            if (c.getLabel().equals(label)) {
                // Sent through the display, as a user's press would be, so the screen's listener
                // gets it.
                display().commandAction(c, d);
                return;
            }
        }
    }

    static void waitFor(Displayable d, String label) throws Exception {
        // 200 tries of 50 ms give 10 s.
        for (int i = 0; i < 200 && labels(d).indexOf("|" + label + "|") < 0; i++) Thread.sleep(50);
        // Checks once more after the loop, so the error lists the labels that were shown at the
        // end.
        if (labels(d).indexOf("|" + label + "|") < 0) throw new AssertionError(label + " not in " + labels(d));
    }

    /** Waits up to 10 s for d to show exactly these commands (labels are swapped by another thread). */
    static void waitLabels(Displayable d, String expected) throws Exception {
        for (int i = 0; i < 200 && !expected.equals(labels(d)); i++) Thread.sleep(50);
        org.junit.Assert.assertEquals(expected, labels(d));
    }

    /** Waits up to 10 s for the current screen to be of this class (name) or to have this title. */
    static Displayable waitCurrent(String name) throws Exception {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            // current is null until the MIDlet sets a screen.
            if (d != null && (d.getClass().getName().equals(name) || name.equals(d.getTitle()))) return d;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + ", current " + current());
    }

    /** The menu after its title: any key shows its commands. */
    static Displayable menu() throws Exception {
        Displayable menu = waitCurrent("MenuScreen");
        // Any key shows the commands; '5' is used here.
        display().keyPressed('5');
        display().keyReleased('5');
        waitFor(menu, "New game");
        return menu;
    }
}
