/*
 * Turns sound off on the menu and music off on the game screen, then checks that both screens'
 * labels, the shared toggles array and the SoundManager and Settings flags follow. It then
 * destroys and restarts the MIDlet to show that both settings stay off.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MikiTogglesTest {
    @Test
    public void soundAndMusicTogglesOnMenuAndGameSurviveARestart() throws Exception {
        Miki.start(true);
        Displayable menu = Miki.menu();
        // toggles is a static array on BaseCanvas, read by reflection. Index 1 follows sound and
        // index 2 follows music, as the asserts below show.
        int[] toggles = (int[]) Miki.get(Miki.type("BaseCanvas"), "toggles");
        Miki.command(menu, "Sound off");
        Miki.waitFor(menu, "Sound on");
        assertEquals(0, toggles[1]);
        assertEquals(Boolean.FALSE, Miki.get(Miki.type("SoundManager"), "soundOn"));

        Displayable game = (Displayable) Miki.get(Miki.access.midlet, "gameScreen");
        ((byte[]) Miki.get(game, "saveData"))[0] = 1; // bonus list: no level data needed
        Miki.command(menu, "New game");
        Miki.waitCurrent("Bonus");
        Miki.command(game, "Music off");
        Miki.waitFor(game, "Music on");
        Miki.waitFor(menu, "Music on");
        Miki.waitLabels(game, "|Help|Scores|About|Sound on|Music on|Exit|");
        assertEquals(0, toggles[2]);
        assertEquals(Boolean.FALSE, Miki.get(Miki.type("Settings"), "musicOn"));

        Miki.access.destroyApp(true); // as the emulator ends the MIDlet
        // After the restart the labels read "Sound on" and "Music on", meaning both are still
        // switched off.
        Miki.start(false);
        menu = Miki.menu();
        Miki.waitLabels(menu, "|New game|Help|Scores|About|Sound on|Music on|Exit|");
        Miki.command(menu, "Sound on");
        Miki.waitFor(menu, "Sound off");
        assertEquals(Boolean.TRUE, Miki.get(Miki.type("SoundManager"), "soundOn"));
    }
}
