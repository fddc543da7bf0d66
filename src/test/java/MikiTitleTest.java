import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MikiTitleTest {
    @Test
    public void titleThenMenuCommands() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.waitCurrent("MenuScreen");
        assertEquals("|", Miki.labels(menu));
        assertNotNull(Miki.get(menu, "titleImage"));
        Miki.waitLabels(menu, "|New game|Help|Scores|About|Sound off|Music off|Exit|"); // after 5 s of title
    }
}
