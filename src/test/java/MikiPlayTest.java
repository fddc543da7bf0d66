/*
 * Plays Miki's World through its keys, starting fresh in each test. It covers the intro and its
 * skip, walking, jumping and the moving platform, coins on the HUD, the cage and the lord's scene,
 * a side room, and the key, gate and timed bonus stage. It also covers losing every life to game
 * over with a score entry, and the ending. The game loop runs on its own thread, so each step
 * polls game screen fields by reflection until a condition holds. The state and mode pairs name
 * the phase: 20 with -1 is the intro, 0 with 0 the level, 0 with 1 a room, 6 with 2 the bonus
 * stage, and 3 game over.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Miki's World's play jobs, each from a start of GameMIDlet, driven by keys. */
public class MikiPlayTest extends MikiBase {

    @Test
    public void introPlaysAndFiveSkipsIt() throws Exception {
        start();
        newGame();
        until("intro", () -> i("state") == 20 && i("mode") == -1);
        Object script = field(game, "script");
        // Waits until script object 1 is active, so the skip below hits an intro that is already
        // running.
        until("the intro's objects", () -> ((boolean[]) field(script, "active"))[1]);
        assertFalse((Boolean) call(script, "isFinished"));
        key('5');
        until("level", () -> i("state") == 0 && i("mode") == 0);
    }

    @Test
    public void walksJumpsAndStandsOnTilesAndMovingPlatform() throws Exception {
        start();
        play();
        // moveState 0 is read as standing, and the same check marks each landing below. The floor
        // lies lower than y 170 px.
        until("on the floor", () -> i("moveState") == 0 && py() > 170);
        int floor = py(), x = px();
        hold('6', "walk right", () -> px() > x + 20);
        // Walking keeps the height, so the player neither stepped nor fell.
        assertEquals(floor, py());
        hold('4', "walk left", () -> px() < x + 10);
        assertEquals(floor, py());
        key('2');
        until("jump up", () -> py() < floor - 30);
        until("land", () -> py() == floor && i("moveState") == 0);
        int x2 = px();
        // '3' must land back on the floor more than 20 px right of x2, and '1' must then land back
        // left of x2 + 10.
        key('3');
        until("jump right", () -> py() == floor && i("moveState") == 0 && px() > x2 + 20);
        key('1');
        until("jump left", () -> py() == floor && i("moveState") == 0 && px() < x2 + 10);

        // the moving platform (row 3) carries the player along
        set("playerX", (((short[]) field(game, "platformX"))[0] + 8) << 4);
        set("playerY", 40 << 4);
        // Positions are held in 1/16 px, hence the shift by 4: the player was dropped at y 40 px,
        // 8 px right of platform 0's x.
        until("on the moving platform", () -> i("currentPlatform") == 0);
        int x3 = px();
        // A drift of more than 8 px while still on platform 0 shows the platform carrying the
        // player, whose y stays at 47 px.
        until("carried", () -> Math.abs(px() - x3) > 8);
        assertEquals(0, i("currentPlatform"));
        assertEquals(47, py());
    }

    @Test
    public void coinsCountOnTheHud() throws Exception {
        start();
        play();
        // The level holds 4 coins, none taken at the start.
        assertEquals(4, i("coinsTotal"));
        assertEquals(0, i("coinsTaken"));
        int[] before = counter();
        hold('6', "walk over two coins", () -> px() > 60);
        assertEquals(2, i("coinsTaken"));
        // Walking past x 60 collects the coins at tiles (2, 10) and (3, 10), which then read as
        // tile 0.
        assertEquals(0, tile(2, 10) + tile(3, 10));
        // The counter's pixels must differ from before, so the HUD repaints the new count.
        assertFalse(java.util.Arrays.equals(before, counter()));
    }

    /** The pixels of the HUD's coin counter (4 digits of 7 px at (2, 20)), as the screen paints them. */
    int[] counter() {
        // The display paints the whole 176 x 176 screen into an off-screen image.
        Image img = Image.createImage(176, 176);
        display().paint(img.getGraphics());
        int[] rgb = new int[28 * 10];
        // Reads the 28 x 10 block at (2, 20), with a row stride of 28 to match the width: 4 digits
        // of 7 px.
        img.getRGB(rgb, 0, 28, 2, 20, 28, 10);
        return rgb;
    }

    @Test
    public void freeingTheCagePlaysTheLordsSceneAndShowsHiddenPlatforms() throws Exception {
        start();
        play();
        short[][] p = (short[][]) field(game, "platformBoxes");
        // The test reads bit 0 of each box's fourth value as the platform being hidden. Box 3
        // starts hidden.
        assertEquals(1, p[3][3] & 1);
        hold('6', "walk under the goal platform", () -> px() > 60);
        key('2');
        until("the lord's scene", () -> i("state") == 4);
        // During the scene the cage tile at (4, 8) is already cleared. storyStep 2 then marks the
        // scene as over.
        assertEquals(0, tile(4, 8));
        until("scene over", () -> i("state") == 0 && i("storyStep") == 2);
        // After the scene boxes 3 and 2 are shown, while box 1 stays hidden.
        assertEquals(0, p[3][3] & 1);
        assertEquals(0, p[2][3] & 1);
        assertEquals(1, p[1][3] & 1);
    }

    @Test
    public void eightEntersARoomAndEightLeavesIt() throws Exception {
        start();
        play();
        hold('6', "walk to the entrance", () -> px() > 78);
        key('8');
        until("in the room", () -> i("mode") == 1 && i("state") == 0);
        // '8' at the entrance puts the player in the room, below row 24 (24 * 16 px).
        assertTrue(py() > 24 * 16);
        hold('4', "walk to the exit", () -> px() < 20);
        key('8');
        until("back in the level", () -> i("mode") == 0 && i("state") == 0);
        // Leaving puts the player back near the entrance, right of 70 px and above row 12.
        assertTrue(px() > 70 && py() < 12 * 16);
    }

    @Test
    public void keyOpensTheGateAndEightEntersTheBonusStageUntilTimeOut() throws Exception {
        start();
        play();
        // The gate tile at (9, 9) reads 8 until the key at (4, 4) is taken, and 16 after.
        assertEquals(8, tile(9, 9));
        place(4, 4);
        until("the key taken", () -> tile(9, 9) == 16);
        place(9, 10);
        // entranceTile reads 65535 while the player stands on the opened gate.
        until("on the gate", () -> i("entranceTile") == 65535);
        key('8');
        until("the bonus stage", () -> i("mode") == 2 && i("state") == 6);
        // timeLeft dropping under 59000 shows the bonus stage's countdown running.
        until("the timer runs", () -> i("timeLeft") < 59000);
        // The first cage is tile 12 at (1, 22). The spot of the second, (6, 22), stays empty until
        // the first is opened.
        assertEquals(12, tile(1, 22));
        assertEquals(0, tile(6, 22));
        place(1, 22);
        until("the first cage opened", () -> tile(6, 22) == 12);
        assertEquals(1, i("cageIndex"));
        set("timeLeft", 1500); // the clock, moved on to its last seconds
        // Running out of time gives state 3 with lives still left, and the game then returns to
        // the menu.
        until("time out", () -> i("state") == 3);
        assertTrue(i("lives") > 0);
        until("back at the menu", () -> current().getClass().getName().equals("MenuScreen"));
    }

    @Test
    public void damageTakesLivesGameOverAndTheNameShowsInScores() throws Exception {
        start();
        play();
        hold('6', "collect coins, under the goal platform", () -> px() > 60);
        key('2'); // the lord's scene throws enemies
        loseAllLives();
        until("game over", () -> i("state") == 3);
        // The name entry is a form whose first item is a text field.
        until("name entry", () -> current() instanceof Form && ((Form) current()).get(0) instanceof TextField);
        ((TextField) ((Form) current()).get(0)).setString("MIKI");
        command("okCommand");
        // The score shows coins taken over the total: 2/4 for the two coins walked over.
        until("scores", () -> ((Form) current()).get(0) instanceof StringItem && text().contains("MIKI - 2/4"));
    }


    /**
     * Text of the first string item on the current form.
     */
    String text() {
        return ((StringItem) ((Form) current()).get(0)).getText();
    }

    @Test
    public void theEndingPlaysTheEndScriptItsTextAndReturnsToTheMenu() throws Exception {
        start();
        play();
        place(4, 4);
        // gateOpen turning true also marks the key as taken.
        until("the key taken", () -> (Boolean) field(game, "gateOpen"));
        place(9, 10);
        until("on the gate", () -> i("entranceTile") == 65535);
        key('8');
        until("the bonus stage", () -> i("mode") == 2 && i("timeLeft") < 60000);
        place(1, 22);
        until("the first cage", () -> tile(6, 22) == 12);
        place(6, 22);
        // Stepping into the second cage, the last one, starts the end script, state 20 with mode
        // -2.
        until("the end script", () -> i("state") == 20 && i("mode") == -2);
        key('5');
        // '5' moves on from the script to the end picture, state 12.
        until("the end picture", () -> i("state") == 12);
        key('5');
        // After the second '5', bonusTimer is at least 7000 while the state stays 12, which the
        // test reads as the ending text showing. The third '5' returns to the menu.
        assertTrue(i("bonusTimer") >= 7000); // the text
        assertEquals(12, i("state"));
        key('5');
        until("back at the menu", () -> current().getClass().getName().equals("MenuScreen"));
    }
}
