/*
 * Opens Help from the menu and checks that its first item names the jump keys. Back must then
 * return the very same menu object and leave the help form with no items.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MikiHelpTest {
    @Test
    public void helpShowsTheKeysAndBackReturns() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.menu();
        Miki.command(menu, "Help");
        Form help = (Form) Miki.waitCurrent("Help");
        assertTrue(((StringItem) help.get(0)).getText().indexOf("2 or Up: jump") >= 0);
        Miki.command(help, "Back");
        assertSame(menu, Miki.waitCurrent("MenuScreen"));
        assertEquals(0, help.size());
    }
}
