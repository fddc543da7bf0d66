/*
 * Opens the menu's Scores and About screens in turn. It checks the text of each form's first
 * string item and that Back returns to the menu each time.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MikiScoresAboutTest {
    static String text(Form f) {
        return ((StringItem) f.get(0)).getText();
    }

    @Test
    public void scoresShowTheHallOfFameAndAboutTheGame() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.menu();
        Miki.command(menu, "Scores");
        Form scores = (Form) Miki.waitCurrent("High scores");
        // A fresh run's table starts with a default entry beginning "1. aaa - 0/". The assertion
        // message prints the whole text if it fails.
        assertTrue(text(scores), text(scores).startsWith("1. aaa - 0/"));
        // A fifth default entry must also appear after the start of the text.
        assertTrue(text(scores).indexOf("5. aaa - 0/") > 0);
        Miki.command(scores, "Back");
        Miki.waitCurrent("MenuScreen");

        Miki.command(menu, "About");
        Form about = (Form) Miki.waitCurrent("About");
        assertTrue(text(about).startsWith("Miki's World 1: The Lost Tiara"));
        Miki.command(about, "Back");
        Miki.waitCurrent("MenuScreen");
    }
}
