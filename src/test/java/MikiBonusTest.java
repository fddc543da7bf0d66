import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The bonus: unlocked by the code, kept in "GameData" across restarts, its list and its board game. */
public class MikiBonusTest extends MikiBase {

    /**
     * A fresh directory for each run, so runs never share record stores.
     */
    static final File HOME = new File("target/miki-rms-" + System.nanoTime()).getAbsoluteFile();

    /** Record stores in files (the emulator reads user.home once per JVM), none kept from another test. */
    @Before
    public void home() {
        System.setProperty("user.home", HOME.getPath());
        // Deletes only the GameData store, so each test starts with the bonus locked.
        new File(HOME, ".microemulator/suite-null/GameData.rs").delete();
    }

    /** Unlocks the bonus with the code, typed in the game, and exits. */
    void unlock() throws Exception {
        start("file");
        play();
        // Each character is sent as the key of its own code.
        for (char c : "777733222777338".toCharArray()) key(c);
        assertEquals(1, ((byte[]) field(game, "saveData"))[0]);
        // Stops so the next start has to read the unlock back from the file store.
        stop();
    }

    @Test
    public void theUnlockIsKeptAcrossRestartsAndTheBonusListStartsTheAdventureAndTheBoardGame() throws Exception {
        unlock();
        start("file");
        newGame();
        pick(0);
        until("the adventure's intro", () -> i("state") == 20 && i("mode") == -1);
        key('5');
        until("the level", () -> i("state") == 0 && i("mode") == 0);
        stop();

        start("file");
        newGame();
        pick(1);
        until("the board game", () -> i("state") == 22);
        while (i("winner") == 0) {
            until("a turn", () -> i("state") == 22 || i("winner") != 0);
            if (i("winner") != 0) break;
            // The board has 5 columns: cell c is column c % 5, row c / 5. For example, cell 7 is
            // column 2, row 1.
            int c = choose((byte[]) field(game, "board"));
            while (i("boardCol") < c % 5) key(-4);
            while (i("boardCol") > c % 5) key(-3);
            while (i("boardRow") < c / 5) key(-2);
            while (i("boardRow") > c / 5) key(-1);
            key('5');
            // state leaves 22 while the other side takes its turn.
            until("the move taken", () -> i("state") != 22 || i("winner") != 0);
        }
        until("back at the menu", () -> current().getClass().getName().equals("MenuScreen"));
    }

    @Test
    public void onlyOwnOrEmptyCellsArePlayedAndAChainThatTakesEveryChipWins() throws Exception {
        unlock();
        start("file");
        newGame();
        pick(1);
        until("the board game", () -> i("state") == 22);
        byte[] board = (byte[]) field(game, "board");
        board[0] = 1;     // the player's corner, one short of spreading
        board[1] = 8 | 1; // the lord's chips beside it
        board[5] = 8 | 1;
        // Moves the cursor to column 1, onto the lord's cell.
        key(-4);
        key('5');
        Thread.sleep(300);
        // Playing on the lord's cell changes nothing, and the turn stays with the player.
        assertEquals(8 | 1, board[1]);
        assertEquals(22, i("state"));
        // Back to cell 0, the player's own corner.
        key(-3);
        key('5');
        until("a winner", () -> i("winner") != 0);
        assertEquals(1, i("winner"));
        // The spread empties cell 0 and gives both neighbours to the player with 2 chips each.
        assertEquals(0, board[0]);
        assertEquals(2, board[1]);
        assertEquals(2, board[5]);
    }

    /** Picks an item of the bonus list as the user selects it. */
    void pick(int item) throws Exception {
        until("the bonus list", () -> current() instanceof List);
        List list = (List) current();
        assertEquals(2, list.size());
        // Selects the item, then sends SELECT_COMMAND as the list would on a user's select.
        list.setSelectedIndex(item, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** The player's fullest cell, else the first empty one. */
    static int choose(byte[] board) {
        int best = -1;
        for (int i = 0; i < board.length; i++) {
            // Bit 8 marks the lord's chips. For the player's cells the byte is the chip count
            // alone, so the larger byte is the fuller cell.
            if (board[i] != 0 && (board[i] & 8) == 0 && (best == -1 || board[i] > board[best])) best = i;
        }
        // Runs only when the player holds no cell.
        for (int i = 0; best == -1 && i < board.length; i++) {
            if (board[i] == 0) best = i;
        }
        return best;
    }
}
