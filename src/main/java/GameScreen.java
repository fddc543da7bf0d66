/*
 * Runs a platform game and, once it is unlocked, a chip-spreading board game; an outer loop calls
 * update() and paintFrame() and passes in key presses. The platform part loads one stacked map
 * from level.bin. enterStage() picks which band of map rows the camera may show: the main level,
 * the timed bonus level, a side room or the whole map for a script. update() throttles time and
 * then dispatches on the state field to movement, lord scenes, slide transitions, scripts or the
 * ending. Player coordinates are fixed point with four fractional bits, while platforms, enemies
 * and the camera use plain pixels. A one-byte record in the record store remembers whether the
 * board-game menu is unlocked.
 */
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * Extends SpriteRenderer and chains init, saveGame, startGame, disposeLevel and commandAction to
 * it. It also uses the inherited game and exitCommand members.
 */
public class GameScreen extends SpriteRenderer {

	/**
	 * Supplies view size, tile images and HUD coordinates; cast from the object passed to init().
	 */
	EmptyListener gameHost;

	/**
	 * Map tile indices. For each cage freed in the main level, enterStage(1) overwrites the tile
	 * at that index and the one to its right with tile 23.
	 */
	private short[] doorTiles;
	/**
	 * Tile indices of the bonus-level cages, opened strictly in order; only entry 0 stays in the
	 * map when the bonus level starts.
	 */
	private short[] bonusCages;
	/**
	 * Cages opened outside the bonus level; decides how many doorTiles pairs are rewritten.
	 */
	private int cagesFreed;
	/**
	 * Current cage in bonusCages; the HUD shows bonusCages.length minus this value as cages left.
	 */
	private int cageIndex;

	// Flags
	private boolean exitRequested = false;
	private boolean running;

	private Level level;
	/**
	 * Tile collision helper shared by the player and the enemies, set up in loadLevelData with the
	 * map and tileClasses.
	 */
	private Physics physics;

	private Image gameOverImage;

	Image damageImage;
	/**
	 * itemsImage is a strip of five equal frames: frames 1 and 2 are the cage effect and frames 3
	 * and 4 the enemy.
	 */
	int itemWidth;
	int itemHeight;
	Image itemsImage;
	Image lordImage;
	Image playerImage;

	/**
	 * Digit strip in which glyph d starts at d times the digit width; drawNumber clips one glyph
	 * at a time.
	 */
	private Image numbersImage;
	private Image timeImage; // часы
	/**
	 * Indexed by tile code; the size of entry 0 sets the tile grid used for every map and pixel
	 * conversion.
	 */
	private Image[] tileImages;
	private int tileWidth;
	private int tileHeight;

	// Game modes
	private final byte MODE_MAIN = 0;
	private final byte MODE_ROOM = 1;
	private final byte MODE_BONUS = 2;

	/**
	 * A MODE_* value, or the negative script stage (-1 or -2) stored by enterStage; paintWorld
	 * hides the HUD while it is negative.
	 */
	private byte mode;
	/**
	 * Stage handed to enterStage when the slide-out transition completes.
	 */
	private byte targetStage;

	/**
	 * Number of updates in each half of the slide transition, and the interval between random
	 * enemy drops in the main level.
	 */
	private final int animPeriod = 35;

	// Platform flag layout: bit 0 hides the platform, bits 1-2 the
	// direction of motion, bits 3-5 the range and bits 6-7 the speed
	public static final int PLATFORM_HIDDEN = 1;
	/**
	 * Equals 0xFFFE, so ANDing a flag word with it clears only PLATFORM_HIDDEN.
	 */
	public static final int PLATFORM_VISIBLE_MASK = 65534;
	/**
	 * Example: flags 90 = 2 + 24 + 64 describe a platform that moves right, with a range of 3
	 * tiles and speed index 1.
	 */
	public static final int PLATFORM_MOVE_RIGHT = 2;
	public static final int PLATFORM_MOVE_LEFT = 4;
	public static final int PLATFORM_MOVE_MASK = 6;
	public static final int PLATFORM_RANGE_COUNT = 6;
	public static final int PLATFORM_RANGE_SHIFT = 3;
	public static final int PLATFORM_RANGE_MASK = 56;
	public static final int PLATFORM_RANGE_0 = 0;
	public static final int PLATFORM_RANGE_1 = 8;
	public static final int PLATFORM_RANGE_2 = 16;
	public static final int PLATFORM_RANGE_3 = 24;
	public static final int PLATFORM_RANGE_4 = 32;
	public static final int PLATFORM_SPEED_SHIFT = 6;
	public static final int PLATFORM_SPEED_MASK = 192;
	public static final int PLATFORM_SPEED_COUNT = 4;
	public static final int PLATFORM_SPEED_1 = 0;
	public static final int PLATFORM_SPEED_2 = 64;
	public static final int PLATFORM_SPEED_3 = 128;

	private final byte ROW_OFFSET = 13;
	private final byte COL_OFFSET = 12;
	private final byte PAD_LEFT = 21;
	private final byte PAD_TOP = 6;
	private final byte PAD_RIGHT = 20;
	private final byte PAD_BOTTOM = 7;

	private final byte SHADOW_DEPTH = 15;
	private final byte LIGHT_RADIUS = 22;

	private final byte JUMP_HEIGHT = 23;
	private final byte FALL_SPEED = 23;

	private final byte START_LIVES = 1;
	private final byte START_LEVEL = 1;

	/**
	 * Elapsed time is held back until it reaches 20; update() then processes the whole sum as one
	 * step, which caps the update rate.
	 */
	private int stateTimer;

	/**
	 * Width of one player frame; playerImage holds the frames side by side, and facing picks one
	 * of them.
	 */
	int playerWidth;
	int playerHeight;
	/**
	 * Half the span under the feet used for platform landing: 3/7 of the frame width.
	 */
	private int feetHalfWidth;

	// Player state
	private int playerX;
	/**
	 * playerX and playerY are fixed point (>> 4 gives pixels). playerY is the feet line, so the
	 * sprite and the collision box extend upward from it.
	 */
	private int playerY;
	/**
	 * Main-level position stored on entering a side room and restored by enterStage(0); -1 means
	 * nothing is stored.
	 */
	private int savedX = -1;
	private int savedY = -1;
	private short startX;
	private short startY;
	private short bonusStartX;
	private short bonusStartY;
	/**
	 * Fixed-point start positions for the side rooms, indexed by stage - 2.
	 */
	private short[] roomStartXs;
	private short[] roomStartYs;
	/**
	 * таблица параболы прыжка
	 */
	private int[] jumpTable = new int[] { 67, 64, 58, 48, 36, 23, 7, -7, -23, -36, -48, -58, -64, -67 };
	/**
	 * Position in jumpTable. Each update consumes one entry, so a jump lasts 14 updates: the
	 * positive entries rise and the negative ones fall back.
	 */
	private int jumpIndex;
	/**
	 * Player frame 0-3. Frames 0 and 1 face left and frames 2 and 3 face right; walking alternates
	 * between the pair every three updates.
	 */
	private int facing;
	private final int JUMP_STEPS = 21;
	/**
	 * Horizontal steps in 1/16 pixel per update; init derives them from camStepX.
	 */
	private int jumpSpeedX;
	private int walkSpeedX;
	private int fallStep;

	private Random random;

	/**
	 * Shared time accumulator: the game-over delay, the ending pages and the board-game finish
	 * each count it up from 0.
	 */
	private int bonusTimer;

	/**
	 * One of the STATE_* values; update(), paintFrame() and handleKey() all branch on it.
	 */
	private int state;

	/**
	 * State restored when the slide-in transition ends.
	 */
	private int previousState;

	// State constants
	private final int STATE_PLAY = 0;
	private final int STATE_GAME_OVER = 3;
	private final int STATE_LORD_FIRST = 4;
	private final int STATE_LORD_SECOND = 5;

	private final int STATE_7 = 7;
	private final int STATE_BONUS_STAGE = 6;
	private final int STATE_TRANSITION_IN = 10;
	private final int STATE_TRANSITION_OUT = 11;
	private final int STATE_ENDING = 12;
	private Image endImage;

	/**
	 * One of the MOVE_* values. A new value can be chosen only from standing or walking; jumps run
	 * to the end of the table, and falls last until something supports the player.
	 */
	private int moveState;

	private final int MOVE_STAND = 0;
	private final int MOVE_LEFT = 1;
	private final int MOVE_RIGHT = 2;
	private final int MOVE_JUMP_LEFT = 3;
	private final int MOVE_JUMP_UP = 4;
	private final int MOVE_JUMP_RIGHT = 5;
	private final int MOVE_FALL = 6;

	private int coinsTaken; // собранные монеты
	private short coinsTotal = 55; // всего монет

	/**
	 * Off-screen copy of the last painted world, slid across the view during stage transitions.
	 */
	private Image fadeImage;

	/**
	 * Bonus-level clock. enterStage(1) sets it to 67000, and the first 7000 of that are the camera
	 * fly-over.
	 */
	private int timeLeft;

	private int lives;
	/**
	 * Set by handleKey and kept until releaseKey clears both axes, so a held key acts on every
	 * update.
	 */
	private int horizontalInput;
	private int verticalInput;
	/**
	 * firstPlatform and visibleCount mark the window of platformBoxes rows near the camera;
	 * animation, landing tests, enemies and drawing look only at that window.
	 */
	private int firstPlatform;

	// Platform arrays: x, y, length, flags
	private short[][] platformBoxes;
	private short[] platformX; // current X positions of the platforms

	private int visibleCount;
	/**
	 * -1 while the player is not riding any platform.
	 */
	private int currentPlatform; // platform under the player's feet
	/**
	 * Update counter that drives animation phases, platform motion and timed scenes; it is reset
	 * to 0 at each half of a transition.
	 */
	private int tick;

	private short[] enemyPos; // enemy positions (X,Y) pairs

	private final int MAX_ENEMIES = 3;
	private int nextEnemy; // next enemy slot in the ring buffer
	private byte[] dirs; // enemy directions
	/**
	 * -1 means the slot is free, 0 means falling and 1 means walking.
	 */
	private byte[] enemyAlive; // enemy state flags
	/**
	 * Where each damage animation is drawn. An x of -1 marks the slot idle, and the slot is
	 * cleared 21 updates after its hitStartTimes entry.
	 */
	private short[] hitPositions;
	private int[] hitStartTimes;

	private int hitOffsetX;
	private int hitOffsetY;
	private final int MIN_LEVEL = 1;
	/**
	 * Position of the cage-opening sprite, -1 when there is none. It moves right one pixel per
	 * update until it passes the level width.
	 */
	private int effectX;
	private int effectY;
	private short firstLordPlatform;
	/**
	 * The byte read first ends up in the highest field; a field of 0 names no platform.
	 */
	private int firstScenePlatforms; // three packed 10-bit platform indices
	private short secondLordPlatform;
	private int secondScenePlatforms; // three packed 10-bit platform indices

	/**
	 * Story progress: 0 until the first lord platform is reached, 1 during that scene, 2 while
	 * enemies drop and the second lord waits, 3 during the second scene, and 4 afterwards.
	 */
	private int storyStep;
	/**
	 * Scene start. stepStart advances once per update, so stepStart - actionStart is the current
	 * scene step.
	 */
	private int actionStart;
	private short lordPosX;
	private short lordPosY;
	private short firstLordX;
	private short firstLordY;
	private short secondLordX;
	private short secondLordY;

	private short bonusLordX;

	private short bonusLordY;

	/**
	 * Selects between the lord's two frames; 1 is held while an enemy is about to be thrown.
	 */
	private byte lordFrame;

	/**
	 * Row boundaries of the stacked map: the main level ends at mainEndRow, the bonus level at
	 * bonusEndRow, and room k at roomEndRows[k].
	 */
	private short mainEndRow;

	private short bonusEndRow;

	private short[] roomEndRows;

	/**
	 * Top-left tile of the 2x2 gate. Collecting the key replaces the gate with tiles 16-19, which
	 * act as the bonus entrance.
	 */
	private short gateTileX;
	private short gateTileY;

	private final byte SCALE_DIVISOR = 8;
	private final byte SCALE_FACTOR = 16;

	/**
	 * Twice the tile size. level.bin coordinates use 16 units per 8-pixel tile, so multiplying by
	 * camStep gives fixed-point pixels and multiplying by camStep/16 gives pixels; with 12-pixel
	 * tiles camStepX is 24.
	 */
	int camStepX;
	int camStepY;

	private boolean enterPressed;
	/**
	 * -1 away from any entrance, 65535 on the gate tiles, otherwise the tile index of the room
	 * door being touched; rebuilt on every movement update.
	 */
	private int entranceTile;
	/**
	 * Counts down from 2000 after the player steps onto an entrance; label 0 is shown while it is
	 * positive.
	 */
	private int hintTimer;

	private short[] roomDoorTiles;

	private int stepStart;
	/**
	 * Collision class for each tile code, handed to Physics.init.
	 */
	private byte[] tileClasses = new byte[] { 0, 0, 22, 22, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22 };

	// x, y, blink phase for every coin and room door tile
	private short[] blinkTiles;

	private int blinkIndex; // first entry of blinkTiles near the camera

	/**
	 * Set when the key is collected; it stops the second lord from throwing enemies.
	 */
	private boolean gateOpen;
	/**
	 * True while the camera is moving to follow the player on that axis. Cleared when the player
	 * is close to the middle or the camera reaches a bound.
	 */
	private boolean camPushX;
	private boolean camPushY;

	private int camMarginX;
	private int camMarginY;
	private int camBoxW;
	private int camBoxH;

	/**
	 * Top-left corner of the view, in level pixels.
	 */
	private int cameraX;
	private int cameraY;
	private int maxCameraX;
	private int minCameraY;
	private int maxCameraY;

	private final int STATE_SCRIPT = 20;

	/**
	 * Pixels per update that the camera drifts while following.
	 */
	private int scrollSpeedX;
	private int scrollSpeedY;

	private ScriptPlayer script;

	private boolean skipScript;

	// Cheat code detection
	private int[] keySequence;
	/**
	 * Ring buffer of the last 15 key codes; keyIndex is the next slot to write.
	 */
	private int[] keyHistory;
	private int keyIndex;
	/**
	 * Time left to show the unlock message, label 12.
	 */
	private int tipTimer;

	/**
	 * Set by diagonal jumps. It keeps adding walking speed in the jump direction until a plain
	 * left or right press takes over.
	 */
	boolean jumpMomentum = false;

	private final int STATE_BONUS_MENU = 21;
	private final int STATE_BOARD_PLAYER = 22;
	private final int STATE_BOARD_SPREAD = 23;
	private final int STATE_BOARD_LORD = 24;
	private final int STATE_BOARD_LORD_MOVE = 25;

	private final int STATE_END = 25;

	private final int STATE_SHIFT = 5;
	private final int STATE_SPLASH = 4;

	/**
	 * One-byte record. Byte 0 becomes 1 once the board-game menu is unlocked, either by collecting
	 * every coin or by entering the key sequence.
	 */
	private byte[] saveData = new byte[] { 0 };

	public GameScreen() {
		super();
		// Seeded from the clock; it drives enemy spawn columns, walking directions and the
		// computer's move choice.
		random = new Random(System.currentTimeMillis());
	}

	@Override
	public void init(Object obj) throws Exception {
		// Reads or creates the save record, loads shared images and derives the scaled movement
		// values; this must run before startGame.
		super.init(obj);
		gameHost = (EmptyListener) obj;

		try {
			// A new store gets the default record, which becomes record ID 1, the ID that saveGame
			// later overwrites.
			RecordStore rs = RecordStore.openRecordStore("GameData", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(saveData, 0, saveData.length);
			} else {
				saveData = rs.getRecord(1);
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fifteen key codes that handleKey compares against the newest keys.
		keySequence = new int[15];
		keySequence[0] = '7';
		keySequence[1] = '7';
		keySequence[2] = '7';
		keySequence[3] = '7';
		keySequence[4] = '3';
		keySequence[5] = '3';
		keySequence[6] = '2';
		keySequence[7] = '2';
		keySequence[8] = '2';
		keySequence[9] = '7';
		keySequence[10] = '7';
		keySequence[11] = '7';
		keySequence[12] = '3';
		keySequence[13] = '3';
		keySequence[14] = '8';

		keyHistory = new int[keySequence.length];
		keyIndex = 0;

		fadeImage = Image.createImage(gameHost.getViewWidth(), gameHost.getViewHeight());
		tileImages = gameHost.getTileImages();
		tileWidth = tileImages[0].getWidth();
		tileHeight = tileImages[0].getHeight();
		playerWidth = gameHost.getPlayerWidth();

		numbersImage = Image.createImage("/numbers.png");
		timeImage = Image.createImage("/time.png");

		// Example: a 14-pixel frame gives 6, so the feet span is 12 pixels centred on the frame.
		feetHalfWidth = playerWidth * 3 / 7;

		enemyPos = new short[MAX_ENEMIES * 2]; // x, y
		dirs = new byte[MAX_ENEMIES];
		enemyAlive = new byte[MAX_ENEMIES];
		hitPositions = new short[MAX_ENEMIES * 2]; // x, y
		hitStartTimes = new int[MAX_ENEMIES];

		level = new Level();
		physics = new Physics();

		// Example: 8-pixel tiles give 16, which leaves the jump values unchanged; 12-pixel tiles
		// give 24, which turns 67 into 100.
		camStepX = 16 * tileWidth / 8;
		camStepY = 16 * tileHeight / 8;

		for (int i = 0; i < jumpTable.length; i++) {
			jumpTable[i] = jumpTable[i] * camStepY >> 4;
		}

		// With camStepX 16 these come to 14 and 28, about 0.9 and 1.75 pixels per update.
		jumpSpeedX = 1 * camStepX * 90 / 100;
		walkSpeedX = 2 * camStepX * 90 / 100;
		fallStep = 2 * camStepY;
		scrollSpeedX = 1;
		scrollSpeedY = 2;

		script = new ScriptPlayer(game, this);

		script.clipWidth = gameHost.getViewWidth();
		script.clipHeight = gameHost.getViewHeight();
		script.tileHeight = tileHeight;
	}

	@Override
	public void saveGame() {
		// Writes saveData over record 1. The store must already exist (init creates it); if it
		// does not, opening fails and the exception is printed.
		super.saveGame();
		try {
			RecordStore rs = RecordStore.openRecordStore("GameData", false);
			rs.setRecord(1, saveData, 0, saveData.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCoinsTaken() {
		return coinsTaken;
	}

	/**
	 * Builds "taken/total", for example 12/55.
	 */
	public String format(int counter) {
		return counter + "/" + coinsTotal;
	}

	/**
	 * @param keyStates
	 *            key code
	 * @param gameAction
	 *            game action of the pressed key
	 */
	public void handleKey(int keyStates, int gameAction) {

		// In a script, 5 or FIRE only asks update() to end the script on its next pass; every
		// other key is ignored.
		if (state == STATE_SCRIPT) {
			if (keyStates == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
				skipScript = true;
			}
			return;
		}
		// The first press in the ending jumps to the text page shown after 7000; a second press
		// leaves the game.
		if (state == STATE_ENDING && (keyStates == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)) {
			if (bonusTimer < 7000) {
				bonusTimer = 7000;
			} else {
				running = false;
				exitRequested = true;
			}
			return;
		}

		// match the latest keys against the cheat sequence
		keyHistory[keyIndex] = keyStates;
		// Walks backward from the newest key and the last sequence entry together; (i + length -
		// 1) % length steps back with wrap-around. j reaches -1 only when all 15 keys match.
		int i = keyIndex;
		int j = keySequence.length - 1;
		for (; j >= 0 && keyHistory[i] == keySequence[j]; i = (i
				+ keyHistory.length - 1)
				% keyHistory.length, j--) {
		}

		keyIndex = ++keyIndex % keyHistory.length;
		if (j == -1) {
			// Unlocks the board-game menu; the change is kept across sessions only when saveGame
			// runs.
			saveData[0] = 1;
			tipTimer = 2000;
		}

		if (state >= STATE_BONUS_MENU && state <= STATE_BOARD_LORD_MOVE) {
			handleBonusKey(keyStates, gameAction);
		}

		// Keys 3 and 1 jump diagonally right and left; 2 or UP jumps straight up.
		if (keyStates == Canvas.KEY_NUM3) {
			verticalInput = -1;
			horizontalInput = 2;
		} else if (keyStates == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
			horizontalInput = 2;
		} else if (keyStates == Canvas.KEY_NUM1) {
			verticalInput = -1;
			horizontalInput = -2;
		} else if (keyStates == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
			horizontalInput = -2;
		} else if (keyStates == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			verticalInput = -1;
		} else if (keyStates == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			// Down requests entry only while the player stands on an entrance tile.
			if (entranceTile != -1) {
				enterPressed = true;
			}
		}
	}

	/**
	 * Any key release clears both axes, even while another key is still held.
	 */
	public void releaseKey(int keyStates, int gameAction) {

		horizontalInput = 0;
		verticalInput = 0;

	}

	/**
	 * With the unlock byte set, the player first chooses from a menu and updateBonus acts on the
	 * choice; otherwise the story starts at once with the opening script.
	 */
	public void startGame() {
		exitRequested = false;
		running = true;
		coinsTaken = 0;

		if (saveData[0] == 1) {
			initBonusMenu();
			state = STATE_BONUS_MENU;
		} else {
			// loadLevel already enters stage 0; enterStage(-1) then switches to the opening script
			// band.
			loadLevel();
			skipScript = false;
			script.load("begin.bin");
			enterStage(-1);
		}

		super.startGame();
	}

	/**
	 * Resets per-game state, loads sprites and parses level.bin; the reads below must follow the
	 * file's layout exactly.
	 */
	public void loadLevel() {
		bonusTimer = 0;
		nextEnemy = 0;
		entranceTile = -1;

		hintTimer = 0;
		enterPressed = false;
		lives = 3;
		currentPlatform = -1;
		gateOpen = false;
		firstPlatform = 0;

		try {
			damageImage = Image.createImage("/damage.png");
			gameOverImage = Image.createImage("/gameover.png");
			lordImage = Image.createImage("/lord.png");
			playerImage = Image.createImage("/player.png");
			itemsImage = Image.createImage("/items.png");
		} catch (Exception e) {

		}
		itemWidth = itemsImage.getWidth() / 5;
		itemHeight = itemsImage.getHeight();

		playerHeight = playerImage.getHeight();

		hitOffsetX = (playerImage.getWidth() / 8 - damageImage.getWidth() / 2) / 2;
		hitOffsetY = (playerImage.getHeight() / 8 - damageImage.getHeight() / 2) / 2;

		storyStep = 0;

		moveState = MOVE_STAND;
		cagesFreed = 0;
		cageIndex = 0;
		// Placeholder value; enterStage(1) sets the real starting value.
		timeLeft = 60 * 1000;

		DataInputStream dis = null;
		try {
			dis = new DataInputStream(getClass()
					.getResourceAsStream("/level.bin"));

			// A count byte followed by one flag byte per platform, in the order in which
			// buildPlatforms finds platform runs.
			byte[] platformTypes = new byte[dis.readByte()];
			for (int i = 0; i < platformTypes.length; i++) {
				platformTypes[i] = dis.readByte();
			}
			firstLordPlatform = dis.readByte();

			// Packs up to three platform indices into 10-bit fields; each new byte shifts the
			// earlier ones up.
			byte block = dis.readByte();
			for (int i = 0; i < block; i++) {
				firstScenePlatforms <<= 10;
				firstScenePlatforms |= dis.readByte();
			}
			// Lord positions become pixels through the /16; player starts below omit it and so
			// become fixed point. Example: 40 with camStepX 24 gives 60 pixels for the lord, but
			// 960 for a player start, which is 60 pixels after >> 4.
			firstLordX = (short) (dis.readShort() * camStepX / 16);
			firstLordY = (short) (dis.readShort() * camStepY / 16);
			secondLordPlatform = dis.readByte();

			block = dis.readByte();
			for (int i = 0; i < block; i++) {
				secondScenePlatforms <<= 10;
				secondScenePlatforms |= dis.readByte();
			}
			secondLordX = (short) (dis.readShort() * camStepX / 16);
			secondLordY = (short) (dis.readShort() * camStepY / 16);

			startX = (short) (dis.readShort() * camStepX);
			startY = (short) (dis.readShort() * camStepY);

			bonusStartX = (short) (dis.readShort() * camStepX);
			bonusStartY = (short) (dis.readShort() * camStepY);

			byte roomCount = dis.readByte();

			roomStartXs = new short[roomCount];
			roomStartYs = new short[roomCount];
			for (int i = 0; i < roomCount; i++) {
				roomStartXs[i] = (short) (dis.readShort() * camStepX);
				roomStartYs[i] = (short) (dis.readShort() * camStepY);
			}
			// Row boundaries of the stacked map; enterStage turns them into camera limits.
			mainEndRow = dis.readShort();
			bonusEndRow = dis.readShort();

			roomEndRows = new short[roomCount];
			for (int i = 0; i < roomCount; i++) {
				roomEndRows[i] = dis.readShort();
			}

			doorTiles = new short[dis.readByte()];
			for (int i = 0; i < doorTiles.length; i++) {
				doorTiles[i] = dis.readShort();
			}
			bonusCages = new short[dis.readByte()];
			for (int i = 0; i < bonusCages.length; i++) {
				bonusCages[i] = dis.readShort();
			}
			// buildPlatforms later replaces this value with its own count of coin tiles.
			coinsTotal = dis.readByte();

			bonusLordX = (short) (dis.readShort() * camStepX / 16);
			bonusLordY = (short) (dis.readShort() * camStepY / 16);

			// The map must be loaded before buildPlatforms scans it.
			loadLevelData(dis);
			buildPlatforms(platformTypes);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}

		// Starts in the main band; the camera then needs a platform and coin window before the
		// first update.
		savedX = -1;
		savedY = -1;
		enterStage(0);
		effectX = -1;
		effectY = -1;

		int camBottom = cameraY + gameHost.getViewHeight() + tileHeight;
		updateVisibleRange(cameraY, camBottom);

		// 40 is above the threshold of 20 in update(), so the first call runs straight away.
		stateTimer = 40;
	}

	// =====================================================================

	private void buildPlatforms(byte[] platformTypes) {
		// Scans the map row by row. Runs of tile 13 become platform records and are erased from
		// the map, so only paintWorld draws them. Coins and room doors are listed for blinking,
		// and a tile 21 is placed above each cage.
		Vector coins = new Vector();
		Vector roomDoorList = new Vector();
		Vector platforms = new Vector();

		byte[] levelBytes = level.getTiles();
		int levelWidth = level.getWidth();
		int levelHeight = level.getHeight();

		int tileIndex = 0;

		coinsTotal = 0;
		for (int y = 0; y < levelHeight; y++) {
			for (int x = 0; x < levelWidth; x++, tileIndex++) {
				// Example: tiles 13, 13, 13 starting at column 4 record (4, y, 3) and set those
				// three cells to 0.
				if (levelBytes[tileIndex] == 13) { // run of platform tiles
					platforms.addElement(new Integer(x));
					platforms.addElement(new Integer(y));

					int len = 0;
					while (x < levelWidth && levelBytes[tileIndex] == 13) {
						levelBytes[tileIndex] = 0;
						tileIndex++;
						len++;
						x++;
					}
					// At the row end the inner loop leaves tileIndex at the next row's start; the
					// decrement offsets the outer loop's own increment.
					if (x == levelWidth) {
						tileIndex--;
					}
					platforms.addElement(new Integer(len));
					continue;
				} else if (levelBytes[tileIndex] == 8) {
					gateTileX = (short) (x);
					gateTileY = (short) (y);
				} else if (levelBytes[tileIndex] == 15) {
					// Room doors blink like coins, so they join both lists but do not count toward
					// coinsTotal.
					roomDoorList.addElement(new Integer(tileIndex));
					coins.addElement(new Integer(tileIndex));
				} else if (levelBytes[tileIndex] == 6) { // coin
					coinsTotal++;
					coins.addElement(new Integer(tileIndex));
				} else if (levelBytes[tileIndex] == 12) { // cage
					level.setTile(x, y - 1, (byte) 21);
				}

			}
		}

		roomDoorTiles = new short[roomDoorList.size()];
		for (int i = 0; i < roomDoorList.size(); i++) {
			int tile = ((Integer) roomDoorList.elementAt(i)).intValue();
			roomDoorTiles[i] = (short) tile;
		}

		// Three shorts per entry: column, row and blink phase, with the phase -1 until the entry
		// is first updated.
		blinkTiles = new short[coins.size() * 3];
		for (int i = 0; i < coins.size(); i++) {
			int tile = ((Integer) coins.elementAt(i)).intValue();
			blinkTiles[i * 3] = (short) (tile % level.getWidth());
			blinkTiles[i * 3 + 1] = (short) (tile / level.getWidth());
			blinkTiles[i * 3 + 2] = -1;

		}
		blinkIndex = 0;

		// The i-th run found gets the i-th type byte; any runs beyond platformTypes.length are
		// erased from the map but not recorded.
		platformBoxes = new short[platformTypes.length][4];
		platformX = new short[platformTypes.length];

		for (int i = 0; i < platformTypes.length; i++) {
			short x = ((Integer) platforms.elementAt(i * 3)).shortValue();
			short y = ((Integer) platforms.elementAt(i * 3 + 1)).shortValue();
			short len = ((Integer) platforms.elementAt(i * 3 + 2)).shortValue();
			short type = (short) (platformTypes[i] & 0xff);

			// Converts tiles to map units (8 per tile) and then to pixels; with 12-pixel tiles,
			// column 5 becomes 40 and then 60.
			x *= 8;
			y *= 8;
			x = (short) (x * camStepX / 16);
			y = (short) (y * camStepY / 16);
			if (len == 0) {
				len = (short) level.getWidth();
			}
			platformBoxes[i][0] = x;
			platformBoxes[i][1] = y;
			platformBoxes[i][2] = len;
			platformBoxes[i][3] = type;

			// platformX starts at the home position; animatePlatforms moves it, while
			// platformBoxes keeps the origin.
			platformX[i] = x;
		}
	}

	/**
	 * Keeps blinkIndex and the platform window in step with the camera by scanning from their
	 * previous values, which works because both lists are sorted by row. update() calls it with a
	 * band one tile larger than the view on each side.
	 */
	private void updateVisibleRange(int camTop, int camBottom) {
		if (blinkTiles[blinkIndex + 1] * tileHeight < camTop) {
			while (blinkIndex < blinkTiles.length - 3
					&& blinkTiles[blinkIndex + 1] * tileHeight < camTop) {
				blinkIndex += 3;
			}
		} else if (blinkTiles[blinkIndex + 1] * tileHeight > camTop) {
			while (blinkIndex > 0 && blinkTiles[blinkIndex + 1] * tileHeight >= camTop) {
				blinkIndex -= 3;
			}
		}

		// If the camera is below the first platform, advance to the first platform at or below
		// camTop, then count platforms up to the first one at or below camBottom.
		if (camTop > platformBoxes[firstPlatform][1]) {
			for (int i = firstPlatform; i < platformBoxes.length; i++) {
				if (platformBoxes[i][1] >= camTop) {
					firstPlatform = i;
					break;
				}
			}
			int last = -1;
			for (int i = firstPlatform; i < platformBoxes.length; i++) {
				if (platformBoxes[i][1] >= camBottom) {
					last = i;
					break;
				}
			}
			if (last == -1) {
				last = platformBoxes.length;
			}
			visibleCount = last - firstPlatform;
		} else if (firstPlatform < platformBoxes.length) {
			for (int i = firstPlatform; i >= 0; i--) {
				if (platformBoxes[i][1] < camTop) {
					firstPlatform = i;
					break;
				} else if (i == 0) {
					firstPlatform = i;
					break;
				}
			}
			int last = -1;
			for (int i = firstPlatform; i < platformBoxes.length; i++) {
				if (platformBoxes[i][1] >= camBottom) {
					last = i;
					break;
				}
			}
			if (last == -1) {
				last = platformBoxes.length;
			}
			visibleCount = last - firstPlatform;
		}
	}

	/**
	 * Releases level images and arrays and the board-game resources; loadLevel or initBonus must
	 * run again before painting.
	 */
	public void disposeLevel() {
		super.disposeLevel();
		disposeBonus();
		physics.dispose();
		level.dispose();
		script.close();

		endImage = null;
		damageImage = null;
		gameOverImage = null;
		lordImage = null;
		playerImage = null;
		itemsImage = null;
		roomStartXs = null;
		roomStartYs = null;
		bonusCages = null;
		doorTiles = null;
		roomEndRows = null;
		roomDoorTiles = null;
		platformBoxes = null;
		platformX = null;
		blinkTiles = null;
		System.gc();
	}

	/**
	 * One player step: handle entry requests, choose a movement state from the input, ride and
	 * land on platforms, apply tile collision, then react to the tiles under the player and to
	 * contact with enemies.
	 */
	private void updateMovement(int ticks, int deltaMillis) {

		// Each entry first paints the current view into fadeImage, which the slide-out then shows
		// leaving the screen.
		if (enterPressed) {
			hintTimer = 0;

			// Inside a room, pressing down always leads back to the main level.
			if (mode == MODE_ROOM) {
				paintWorld(fadeImage.getGraphics());
				tick = 0;
				previousState = state;
				state = STATE_TRANSITION_OUT;
				targetStage = 0;
			} else if (entranceTile != 65535) {
				for (int i = 0; i < roomDoorTiles.length; i++) {
					if (entranceTile == roomDoorTiles[i]) {
						paintWorld(fadeImage.getGraphics());
						tick = 0;
						previousState = state;
						state = STATE_TRANSITION_OUT;
						targetStage = (byte) (2 + i);
						entranceTile = -1;
						break;
					}
				}

			} else {
				// The gate leads to the bonus level, which resumes in STATE_BONUS_STAGE after the
				// slide-in.
				paintWorld(fadeImage.getGraphics());
				tick = 0;
				previousState = STATE_BONUS_STAGE;
				state = STATE_TRANSITION_OUT;
				targetStage = 1;
				entranceTile = -1;
			}

			enterPressed = false;
		}

		tick++;

		// After the first lord scene, an enemy drops at a random column every animPeriod updates.
		if (storyStep == 2 && mode == MODE_MAIN && tick % animPeriod == 0) {
			spawnEnemy(-1, cameraY);
		}

		if (moveState == MOVE_STAND || moveState == MOVE_LEFT || moveState == MOVE_RIGHT) {
			if (verticalInput < 0 && horizontalInput < 0) {
				moveState = MOVE_JUMP_LEFT;
				jumpIndex = 0;
				facing = 1;
				jumpMomentum = true;
			} else if (verticalInput < 0 && horizontalInput > 0) {
				moveState = MOVE_JUMP_RIGHT;
				jumpIndex = 0;
				facing = 3;
				jumpMomentum = true;
			} else if (verticalInput < 0) {
				moveState = MOVE_JUMP_UP;
				jumpIndex = 0;
			} else if (horizontalInput < 0) {
				moveState = MOVE_LEFT;
			} else if (horizontalInput > 0) {
				moveState = MOVE_RIGHT;
			}
		}
		if (horizontalInput == 0 && (moveState == MOVE_LEFT || moveState == MOVE_RIGHT)) {
			moveState = MOVE_STAND;
		}

		int dx = 0;
		// Default downward nudge of 3/16 pixel per update, so a standing player still meets the
		// ground and a missing floor starts a fall.
		int dy = 3;
		switch (moveState) {
		case MOVE_STAND:
			if (facing >= 2) {
				facing = 2;
			} else {
				facing = 0;
			}
			break;
		case MOVE_LEFT: // влево
			facing = (tick / 3) % 2;
			dx -= walkSpeedX;
			break;
		case MOVE_RIGHT: // вправо
			facing = 2 + (tick / 3) % 2;
			dx += walkSpeedX;
			break;
		case MOVE_JUMP_LEFT:
			// The table entry is negated, so positive entries move the player up.
			dy = -jumpTable[jumpIndex];
			// A plain left or right press replaces the diagonal momentum with the slower jump
			// speed.
			if (horizontalInput < 0 && verticalInput == 0) {
				dx = -jumpSpeedX;
				jumpMomentum = false;
				facing = 1;
			} else if (horizontalInput > 0 && verticalInput == 0) {
				dx = jumpSpeedX;
				jumpMomentum = false;
				facing = 3;
			} else if (jumpMomentum) {
				dx -= walkSpeedX;
			}
			jumpIndex++;
			if (jumpIndex == jumpTable.length) {
				jumpIndex = 0;
				moveState = MOVE_STAND;
			}
			break;
		case MOVE_JUMP_UP:
			if (horizontalInput < 0) {
				facing = 1;
				dx = -walkSpeedX;
			} else if (horizontalInput > 0) {
				facing = 3;
				dx = walkSpeedX;
			}
			dy = -jumpTable[jumpIndex];
			jumpIndex++;
			if (jumpIndex == jumpTable.length) {
				jumpIndex = 0;
				moveState = MOVE_STAND;
			}
			break;
		case MOVE_JUMP_RIGHT:
			dy = -jumpTable[jumpIndex];

			if (jumpMomentum) {
				dx += walkSpeedX;
			}

			if (horizontalInput < 0 && verticalInput == 0) {
				dx = -walkSpeedX;
				jumpMomentum = false;
				facing = 1;
			} else if (horizontalInput > 0 && verticalInput == 0) {
				dx = walkSpeedX;
				jumpMomentum = false;
				facing = 3;
			}

			jumpIndex++;
			if (jumpIndex == jumpTable.length) {
				jumpIndex = 0;
				moveState = MOVE_STAND;
			}
			break;
		case MOVE_FALL: // falling
			if (horizontalInput < 0) {
				facing = 1;
				dx = -jumpSpeedX;
			} else if (horizontalInput > 0) {
				facing = 3;
				dx = jumpSpeedX;
			}
			// Falling speed is the constant 3 + fallStep, for example 35/16 pixel per update with
			// camStepY 16.
			dy += fallStep;
			break;
		default:
			break;
		}

		// Records the platform's position before animatePlatforms moves it, so the displacement
		// can be carried over to the player.
		short oldPlatformX = 0;
		if (currentPlatform != -1) {
			oldPlatformX = platformX[currentPlatform];
		}
		animatePlatforms();
		// While the player stands on a platform there is no sinking, and the platform's pixel
		// shift (<< 4 for fixed point) is added to dx.
		if (currentPlatform != -1) {
			if (dy > 0) {
				dy = 0;
			}
			// ride along with the moving platform
			dx += (platformX[currentPlatform] - oldPlatformX) << 4;
		}

		int px = playerX >> 4;
		int py = playerY >> 4;

		int left = px + playerWidth / 2 - feetHalfWidth;
		int right = px + playerWidth / 2 + feetHalfWidth;

		boolean onPlatform = false;
		// Physics gets a box whose left edge is inset by 35 percent of the frame width, with y
		// raised by the height because playerY is the feet line. On any reported hit, its adjusted
		// dx and dy replace the requested ones and the player counts as supported.
		int inset = 70 * playerWidth / 200;
		if (physics.collide(playerX + inset, playerY - (playerHeight << 4),
				playerWidth - inset << 4, playerHeight << 4, dx, dy)) {
			onPlatform = true;
			dx = physics.getDx();
			dy = physics.getDy();
		}

		// Landing test against moving platforms, run only while moving down and not already riding
		// one. overlapAmount returns less than dy when the feet would cross a platform's top this
		// step, and that shorter dy lands the player exactly on it.
		if (currentPlatform == -1 && dy > 0) {
			int feetY = py + 1;
			for (int i = firstPlatform; i < firstPlatform + visibleCount && !onPlatform; i++) {
				if ((platformBoxes[i][3] & PLATFORM_HIDDEN) != 0) {
					continue;
				}
				short[] cb = platformBoxes[i]; // x, y, length, flags
				short platformLeft = platformX[i];

				int newDy = overlapAmount(left << 4, right << 4, feetY << 4,
						dy, platformLeft << 4, platformLeft
						+ tileWidth * cb[2] << 4, cb[1] << 4);
				if (newDy < dy) {
					onPlatform = true;
					currentPlatform = i;
					dy = newDy;

					// Landing on the scripted platforms starts the lord scenes; storyStep makes
					// each scene start once and in order.
					if (storyStep == 0 && currentPlatform == firstLordPlatform) {
						storyStep++;
						actionStart = tick;
						lordFrame = 0;
						stepStart = tick;
						lordPosX = firstLordX;
						lordPosY = firstLordY;

						SoundManager.playLord();

						state = STATE_LORD_FIRST;
					} else if (storyStep == 2 && currentPlatform == secondLordPlatform) {
						storyStep++;
						actionStart = tick;
						lordFrame = 0;
						stepStart = tick;
						lordPosX = secondLordX;
						lordPosY = secondLordY;

						SoundManager.playLord();

						state = STATE_LORD_SECOND;

					}
				}
			}
		} else if (currentPlatform != -1) {
			// The player leaves the platform when no part of the feet span lies over it, when the
			// feet are not exactly one pixel above its top, or when it has been hidden.
			int py1 = py;

			short platformLeft = platformX[currentPlatform];
			short platformY = platformBoxes[currentPlatform][1];

			int platformRight = platformLeft + tileWidth * platformBoxes[currentPlatform][2];
			if ((left < platformLeft || left > platformRight)
					&& (right < platformLeft || right > platformRight)
					&& (left > platformLeft || right < platformRight)
					|| platformY - py1 != 1
					|| (platformBoxes[currentPlatform][3] & PLATFORM_HIDDEN) != 0) {
				currentPlatform = -1;
			}
		}

		// Walking off an edge turns into a fall; a jump keeps running its table even without
		// support.
		if (!onPlatform && currentPlatform == -1 && moveState != MOVE_FALL && dy >= 0 && moveState != MOVE_JUMP_LEFT
				&& moveState != MOVE_JUMP_UP && moveState != MOVE_JUMP_RIGHT) {
			moveState = MOVE_FALL;
		}
		// Any support ends a fall or a jump.
		if (onPlatform && (moveState == MOVE_FALL || moveState == MOVE_JUMP_LEFT || moveState == MOVE_JUMP_UP || moveState == MOVE_JUMP_RIGHT)) {
			moveState = MOVE_STAND;
		}

		// Keeps the player within two pixels of the level edges; 32 is 2 pixels in fixed point.
		if (px <= 2 && dx < 0) {
			playerX = 32;
			dx = 0;
		} else if (px + playerWidth + 2 >= level.getWidth() * tileWidth
				&& dx > 0) {
			playerX = (level.getWidth() * tileWidth - playerWidth - 2) << 4;
			dx = 0;
		}

		playerX += dx;
		playerY += dy;

		px = playerX >> 4;
		py = playerY >> 4;

		// Checks tiles under the lower half of the sprite, inset by a third of the width on each
		// side, for pickups and entrances.
		int firstRow = (py - playerHeight / 2) / tileHeight;
		int lastRow = py / tileHeight;
		int firstCol = (px + playerWidth / 3) / tileWidth;
		int lastCol = (px + playerWidth - playerWidth / 3) / tileWidth;

		byte[] levelBytes = level.getTiles();
		byte action;

		// The hint timer stays reset while the player is away from entrances, so label 0 shows for
		// about 2000 after stepping onto one.
		if (entranceTile == -1) {
			hintTimer = 2000;
		}
		entranceTile = -1;

		for (int y = firstRow; y <= lastRow; y++) {
			int tileIndex = y * level.getWidth() + firstCol;
			for (int x = firstCol; x <= lastCol; x++, tileIndex++) {
				action = levelBytes[tileIndex];
				switch (action) {
				case 15:
				case 22:
					entranceTile = tileIndex;
					break;

				case 16:
				case 17:
				case 18:
				case 19:
					// Gate tiles are marked with 65535 instead of a tile index.
					entranceTile = 65535;
					break;

				case 6:
				case 20:
					// collect coin
					level.setTile(x, y, (byte) 0);
					coinsTaken++;
					// Taking every coin unlocks the board-game menu; every 15th coin gives a life,
					// up to 6 lives.
					if (coinsTaken == coinsTotal) {
						saveData[0] = 1;
						tipTimer = 2000;
						SoundManager.playBonus();
					} else {
						SoundManager.playCoin();
					}

					if (coinsTaken % 15 == 0) {
						if (lives < 6) {
							lives++;
						}
					}

					break;
				// The key opens the gate by drawing tiles 16-19 over it. It also restarts the
				// second scene's step counter at 0, which switches that scene from throwing
				// enemies to revealing platforms.
				case 7: // open door
					level.setTile(x, y, (byte) 0);

					level.setTile(gateTileX, gateTileY, (byte) 16);
					level.setTile(gateTileX + 1, gateTileY, (byte) 17);
					level.setTile(gateTileX, gateTileY + 1, (byte) 18);
					level.setTile(gateTileX + 1, gateTileY + 1, (byte) 19);

					gateOpen = true;
					SoundManager.playKey();
					stepStart = tick;
					actionStart = tick;
					break;
				// The cage tile and the tile above it are cleared, and the effect sprite starts
				// one tile row lower.
				case 12:
					// open cage
					level.setTile(x, y, (byte) 0);
					level.setTile(x, y - 1, (byte) 0);
					effectX = x * tileWidth;
					effectY = (y + 1) * tileHeight - itemHeight / 2 + 3;
					SoundManager.playCage();

					// In the bonus level the next cage appears only after this one opens; opening
					// the last one starts the end script.
					if (mode == MODE_BONUS) {
						cageIndex++;
						if (cageIndex < bonusCages.length) {
							int ex = bonusCages[cageIndex] % level.getWidth();
							int ey = bonusCages[cageIndex] / level.getWidth();
							level.setTile(ex, ey, (byte) 12);
							level.setTile(ex, ey - 1, (byte) 21);
						} else {
							SoundManager.playGameEnd();
							skipScript = false;
							script.load("end.bin");
							enterStage(-2);
						}
					} else {
						cagesFreed++;
					}
					break;
				default:
					break;
				}
			}
		}

		updateEffect();
		updateEnemies();

		// Contact means a horizontal gap under 4 pixels between the player's centre and the
		// enemy's x, with the feet between 1 pixel above and 4 pixels below the enemy's y.
		int centerX = px + playerWidth / 2;
		for (int i = 0; i < MAX_ENEMIES; i++) {
			if (enemyAlive[i] != -1) {
				int x1 = centerX - enemyPos[i * 2];
				int y1 = py - enemyPos[i * 2 + 1];

				if (x1 < 0) {
					x1 = -x1;
				}
				// A touching enemy is removed, costs a life and leaves a damage animation at the
				// player for 21 updates.
				if (x1 < 4 && y1 < 5 && y1 > -2) {
					enemyAlive[i] = -1;
					lives--;
					SoundManager.playDamage();

					Settings.vibrate(100, 200);

					hitPositions[i * 2] = (short) (px + hitOffsetX);
					hitPositions[i * 2 + 1] = (short) (py + hitOffsetY);
					hitStartTimes[i] = tick;
					if (lives <= 0) {
						lives = 0;
						bonusTimer = 0;
						state = STATE_GAME_OVER;
					}
				}
			}

			if (hitPositions[i * 2] != -1) {
				if (tick - hitStartTimes[i] > 21) {
					hitPositions[i * 2] = -1;
				}
			}

		}
	}

	// =====================================================================
	private void updateDeath(int ticks, int deltaMillis) {
		// The world keeps moving during game over; the sound plays once on the first pass, and the
		// game ends after about 3000.
		tick++;
		animatePlatforms();
		updateEffect();
		updateEnemies();

		if (bonusTimer == 0) {
			SoundManager.playGameOver();
		}

		bonusTimer += ticks;
		if (bonusTimer > 3000) {
			running = false;
			exitRequested = true;
		}
	}

	// =====================================================================
	/**
	 * Scrolls the camera so the player stays inside the margins, then
	 * clamps it to the level bounds.
	 */
	private void clampCamera(int playerCenterX, int playerCenterY,
			int centerX, int centerY, int buffW, int buffH) {
		// Each flag turns on when the player's centre is nearer an edge than the margin; the right
		// and bottom sides allow one extra tile.
		if (!camPushX) {
			camPushX = playerCenterX - centerX < camMarginX
					|| centerX + buffW - playerCenterX < camMarginX
					+ tileWidth;
		}
		if (!camPushY) {
			camPushY = playerCenterY - centerY < camMarginY
					|| centerY + buffH - playerCenterY < camMarginY
					+ tileHeight;
		}

		// Example with a 176-pixel view: camBoxW is 86. A player centre 20 pixels from the left
		// edge snaps the camera so that 28 pixels remain; at 50 pixels the camera instead drifts
		// left by scrollSpeedX per update. Following stops when the centre is 86 to 90 pixels from
		// the left edge.
		if (camPushX) {
			if (playerCenterX - centerX >= camBoxW
					&& centerX + buffW - playerCenterX >= camBoxW) {
				camPushX = false;
			} else if (playerCenterX - centerX < camBoxW / 3) {
				centerX = playerCenterX - camBoxW / 3;
			} else if (centerX + buffW - playerCenterX < camBoxW / 3) {
				centerX = playerCenterX + camBoxW / 3 - buffW;
			} else if (playerCenterX - centerX < camBoxW) {
				centerX -= scrollSpeedX;
			} else if (centerX + buffW - playerCenterX < camBoxW) {
				centerX += scrollSpeedX;
			}
		}
		if (camPushY) {
			if (playerCenterY - centerY >= camBoxH
					&& centerY + buffH - playerCenterY >= camBoxH) {
				camPushY = false;
			} else if (playerCenterY - centerY < camBoxH / 3) {
				centerY = playerCenterY - camBoxH / 3;
			} else if (centerY + buffH - playerCenterY < camBoxH / 3) {
				centerY = playerCenterY + camBoxH / 3 - buffH;
			} else if (playerCenterY - centerY < camBoxH) {
				centerY -= scrollSpeedY;
			} else if (centerY + buffH - playerCenterY < camBoxH) {
				centerY += scrollSpeedY;
			}
		}

		// Clamp camera within level bounds
		if (centerX < 0) {
			centerX = 0;
			camPushX = false;
		} else if (centerX > maxCameraX) {
			centerX = maxCameraX;
			camPushX = false;
		}
		if (centerY < minCameraY) {
			centerY = minCameraY;
			camPushY = false;
		} else if (centerY > maxCameraY) {
			centerY = maxCameraY;
			camPushY = false;
		}

		cameraX = centerX;
		cameraY = centerY;
	}

	/**
	 * Throttled main step. Time accumulates until it reaches at least 20; then board states,
	 * transitions and finally the play states run with the accumulated amount as ticks, which the
	 * timers treat as milliseconds.
	 */
	public void update(int ticks, int deltaMillis) {
		stateTimer = stateTimer + ticks;
		if (stateTimer < 20) {
			return;
		}
		ticks = stateTimer;
		stateTimer = 0;
		// Both display timers count down even while they are not shown; only their sign is tested.
		hintTimer -= ticks;
		tipTimer -= ticks;

		if (state >= STATE_BONUS_MENU && state <= STATE_BOARD_LORD_MOVE) {
			updateBonus(ticks, deltaMillis);
			return;
		}

		boolean useCamera = true;
		// Slide-out: after animPeriod updates the new stage is entered and painted into fadeImage,
		// and the slide-in starts from that picture.
		if (state == STATE_TRANSITION_OUT) {
			if (tick == 1) {
				SoundManager.playTransportation();
			}

			tick++;
			if (tick == animPeriod) {
				enterStage(targetStage);
				stateTimer = 30;
				tick = 0;
				update(ticks, deltaMillis);
				hintTimer = 0;
				paintWorld(fadeImage.getGraphics());
				state = STATE_TRANSITION_IN;
			}
			return;
		} else if (state == STATE_TRANSITION_IN) {
			tick++;
			if (tick == animPeriod) {
				tick = 0;
				state = previousState;
			}
			return;
		}

		// Keeps the platform and coin windows current before anything reads them this step.
		updateVisibleRange(cameraY - tileHeight, cameraY + gameHost.getViewHeight()
				+ tileHeight);

		// Update blinking coins and room doors within visible range
		byte[] levelBytes = level.getTiles();

		int viewBottom = cameraY + gameHost.getViewHeight();
		// Updates only entries from blinkIndex down to the bottom of the view; the loop stops at
		// the first entry below it because entries are sorted by row.
		for (int i = blinkIndex; i < blinkTiles.length; i += 3) {
			if (blinkTiles[i + 1] * tileHeight >= viewBottom) {
				break;
			}
			short x = blinkTiles[i];
			short y = blinkTiles[i + 1];
			int tileIndex = x + level.getWidth() * y;

			// (tick / 10 + x + y) % 3 gives 0, 1 or 2, and 2 is folded into 1, so each tile shows
			// its first image a third of the time, out of step with its neighbours. A tile is
			// rewritten only when its phase changes, and collected coins (tile 0) fall through to
			// the default.
			int blink = (tick / 10 + x + y) % 3;
			if (blink > 1) {
				blink = 1;
			}

			if (blinkTiles[i + 2] != blink) {
				blinkTiles[i + 2] = (short) blink;
				switch (levelBytes[tileIndex]) {
				case 6: // блик монеты
				case 20:
					if (blink == 0) {
						level.setTile(x, y, (byte) 6);
					} else {
						level.setTile(x, y, (byte) 20);
					}
					break;
				case 15:
				case 22:
					if (blink == 0) {
						level.setTile(x, y, (byte) 15);
					} else {
						level.setTile(x, y, (byte) 22);
					}
					break;
				default:
					break;
				}
			}
		}

		switch (state) {
		case STATE_PLAY:
			updateMovement(ticks, deltaMillis);
			break;
		case STATE_GAME_OVER:
			updateDeath(ticks, deltaMillis);
			break;
		// First lord scene, one step per update: the lord flashes for steps 0-29, raises an arm at
		// 30, throws one enemy at 60 and flashes again until 90. Up to three platforms are then
		// revealed at 90, 110 and 130, and play resumes. The player keeps moving throughout.
		case STATE_LORD_FIRST: {
			int step = stepStart - actionStart;
			stepStart = stepStart + 1;
			if (step >= 0 && step < 30 || step > 60 && step < 90) {
				// (step / 4) % 2 toggles every four steps between the lord's y and 0.
				if ((step / 4) % 2 == 0) {
					lordPosY = firstLordY;
				} else {
					lordPosY = 0;
				}
			} else if (step == 30) {
				lordPosY = firstLordY;
				lordFrame = 1;
			} else if (step == 60) {
				lordFrame = 0;

				// The enemy appears at the lord's raised hand: the lord image height, less one
				// item height and 2 pixels, above the lord's feet.
				int lordY = lordImage.getHeight() - itemHeight - 2;
				spawnEnemy(firstLordX, firstLordY - lordY);
			} else if (step == 90) {
				lordPosY = 0;
				// The low 10 bits hold the first platform to reveal; a field of 0 reveals nothing.
				int p1 = firstScenePlatforms & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
			} else if (step == 110) {
				int p1 = firstScenePlatforms >> 10 & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
			} else if (step == 130) {
				int p1 = firstScenePlatforms >> 20 & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
				storyStep++;
				state = STATE_PLAY;
			}
			updateMovement(ticks, deltaMillis);
			break;
		}
		// Second scene. Until the key opens the gate, the lord throws an enemy every 35 steps, and
		// only when the next ring slot is free. After that it flashes for 30 steps and reveals
		// platforms at 30, 50 and 70.
		case STATE_LORD_SECOND: {
			int step = stepStart - actionStart;
			stepStart = stepStart + 1;
			if (!gateOpen) {
				if (enemyAlive[nextEnemy] == -1) {
					int modulo = step % 35;
					if (modulo < 23) {
						lordFrame = 1;
					} else if (modulo == 23) {
						lordFrame = 0;
						int lordY = lordImage.getHeight() - itemHeight - 2;
						spawnEnemy(secondLordX, secondLordY - lordY);
					}
				}
			} else if (step > 0 && step < 30) {
				lordFrame = 0;
				if ((step / 4) % 2 == 0) {
					lordPosY = secondLordY;
				} else {
					lordPosY = 0;
				}
			} else if (step == 30) {
				lordPosY = 0;
				int p1 = secondScenePlatforms & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
			} else if (step == 50) {
				int p1 = secondScenePlatforms >> 10 & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
			} else if (step == 70) {
				int p1 = secondScenePlatforms >> 20 & 0x3ff;
				if (p1 != 0) {
					platformBoxes[p1][3] &= PLATFORM_VISIBLE_MASK;
				}
				storyStep++;
				state = STATE_PLAY;
			}
			updateMovement(ticks, deltaMillis);
			break;
		}
		// The clock runs only in MODE_BONUS, and reaching 0 means game over.
		case STATE_BONUS_STAGE:
			if (mode == MODE_BONUS) {
				timeLeft -= ticks;
				if (timeLeft < 0) {
					timeLeft = 0;
					bonusTimer = 0;
					state = STATE_GAME_OVER;
				}
			}

			// camera fly-over before the bonus stage starts
			if (timeLeft >= 60000) {
				cameraX = (playerX >> 4) + playerWidth / 2 - camMarginX;

				if (timeLeft >= 65000) {
					cameraY = minCameraY;
				} else {
					cameraY = minCameraY + (65000 - timeLeft) * 115
							* (maxCameraY - minCameraY) / 500000;
				}
				if (cameraY >= maxCameraY) {
					cameraY = maxCameraY;
				}
				useCamera = false;
				break;
			}
			// Same throwing rhythm as the second lord scene, but timed by tick.
			if (enemyAlive[nextEnemy] == -1) {
				int modulo = tick % 35;
				if (modulo < 23) {
					lordFrame = 1;
				} else if (modulo == 23) {
					lordFrame = 0;
					int lordY = lordImage.getHeight() - itemHeight - 2;
					spawnEnemy(bonusLordX, bonusLordY - lordY);
				}
			}

			updateMovement(ticks, deltaMillis);
			break;
		case STATE_7:
			updateMovement(ticks, deltaMillis);
			break;
		// Ending: the picture shows until 7000, the text until 14000, and then the game exits.
		case STATE_ENDING:
			bonusTimer += ticks;
			if (bonusTimer > 14000) {
				running = false;
				exitRequested = true;
				break;
			}
			updateMovement(ticks, deltaMillis);
			break;
		// Script scenes still run the player step. When the script finishes or is skipped, the
		// opening script (mode -1) hands over to the main level, while the end script starts the
		// ending.
		case STATE_SCRIPT:
			updateMovement(ticks, deltaMillis);
			script.advance(ticks, deltaMillis);
			if (!script.isFinished() && !skipScript) {
				break;
			}
			skipScript = false;
			state = STATE_PLAY;
			if (mode == -1) {
				script.close();
				enterStage(0);
				SoundManager.playGameStart();
				break;
			}
			SoundManager.playOnceUponATime();
			bonusTimer = 0;
			state = STATE_ENDING;
			break;
		default:
			break;
		}

		// Follows the player's centre; playerY minus half the height is the middle of the sprite.
		if (useCamera) {
			int bufferWidth = gameHost.getViewWidth();
			int bufferHeight = gameHost.getViewHeight();
			clampCamera((playerX >> 4) + playerWidth / 2,
					(playerY >> 4) - playerHeight / 2, cameraX, cameraY,
					bufferWidth, bufferHeight);
		}

		// In scripts and the ending, the script's offsets override the camera.
		if (state == STATE_SCRIPT || state == STATE_ENDING) {
			cameraX = script.offsetX;
			cameraY = script.offsetY;
		}

	}

	// =====================================================================

	/**
	 * Clips a vertical move that starts at y1 to the horizontal edge at y2
	 * when the span x1..x2 overlaps x3..x4.
	 * 
	 * @return the clipped move, or height when nothing is hit
	 */
	public int overlapAmount(int x1, int x2, int y1, int height, int x3,
			int x4, int y2) {
		// Example: a span of 100..110 moving 20 down from y 50 onto a top at 60 spanning 90..130
		// returns 10; moving up (-20) from 50 into an edge at 40 returns -10. Edges exactly at the
		// start or the end of the move count as hits.
		if ((x1 >= x3 && x1 <= x4) || (x2 >= x3 && x2 <= x4)
				|| (x1 <= x3 && x2 >= x4)) {
			int top = y1;
			int bottom = y1 + height;
			int temp = 0;
			if (bottom < top) {
				temp = top;
				top = bottom;
				bottom = temp;
			}
			if (y2 >= top && y2 <= bottom) {
				if (height > 0) {
					return y2 - top;
				} else {
					return y2 - bottom;
				}
			}
		}
		return height;
	}

	// =====================================================================
	/**
	 * Движение платформ
	 */
	private void animatePlatforms() {
		// Only platforms in the visible window move. Their position is a function of tick, not of
		// their last position, so a platform that re-enters the window jumps to its current place.
		for (int i = firstPlatform; i < firstPlatform + visibleCount; i++) {
			short flags = platformBoxes[i][3];

			if ((flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_RIGHT || (flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_LEFT) {
				// dist is the range field in pixels, and skip is (speed index + 1) * camStepX /
				// 16. Speed index 1 with 8-pixel tiles gives 2, so tick * 2 / 4 advances half a
				// pixel per update.
				int dist = ((flags & PLATFORM_RANGE_MASK) >> PLATFORM_RANGE_SHIFT) * tileWidth;
				int skip = ((((flags & PLATFORM_SPEED_MASK) >> PLATFORM_SPEED_SHIFT)) + 1) * camStepX >> 4;
				int newX = 0;
				if (dist == 0) { // wraps around the whole level width
					// The cycle is the level width plus the platform length, shifted back by the
					// length, so the platform leaves one edge completely before it reappears at
					// the other.
					int area = (level.getWidth() + platformBoxes[i][2]) * tileWidth;
					if ((flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_RIGHT) {
						newX = ((((tick * skip / 4) + platformBoxes[i][0] + platformBoxes[i][2] * tileWidth) % area));
					} else if ((flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_LEFT) {
						newX = (((platformBoxes[i][0]
								+ area - ((((tick * skip / 4) % area))))) % area);
					}
					newX -= platformBoxes[i][2] * tileWidth;
					platformX[i] = (short) newX;
				} else { // moves back and forth within dist
					// Triangle wave from 0 up to dist and back: with dist 24 and tick * skip / 4 =
					// 30, 30 % 48 = 30 folds to 18.
					int area = tick * skip / 4 % (2 * dist);
					if (area > dist) {
						area = dist - (area - dist);
					}
					if ((flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_RIGHT) {
						platformX[i] = (short) (platformBoxes[i][0] + area);
					} else if ((flags & PLATFORM_MOVE_MASK) == PLATFORM_MOVE_LEFT) {
						platformX[i] = (short) (platformBoxes[i][0] - area);
					}
				}
			}
		}
	}

	private void updateEffect() {
		if (effectX != -1) {
			effectX++;
			if (effectX > level.getWidth() * tileWidth) {
				effectX = -1;
			}
		}
	}

	/**
	 * Enemies more than one and a half view heights below the camera top are freed. Support comes
	 * from visible platforms within 2 pixels below or from Physics, which may also shorten the
	 * 1-pixel fall.
	 */
	private void updateEnemies() {
		int top = cameraY + gameHost.getViewHeight() * 3 / 2;
		int width = itemWidth;
		int height = itemHeight;
		for (int i = 0; i < MAX_ENEMIES; i++) {

			if (enemyAlive[i] == -1) {
				continue;
			}

			boolean onPlatform = false;
			short left = enemyPos[i * 2];
			int right = left + width;
			short y = enemyPos[i * 2 + 1];
			if (enemyPos[i * 2 + 1] > top) {
				enemyAlive[i] = -1;
				continue;
			}

			int stepY = 1;
			for (int e = firstPlatform; e < firstPlatform + visibleCount; e++) {
				if ((platformBoxes[e][3] & PLATFORM_HIDDEN) != 0) {
					continue;
				}
				short[] cb = platformBoxes[e]; // x, y, length, flags

				short platformLeft = platformX[e];

				int newDy = overlapAmount(left, right, y, 2, platformLeft,
						platformLeft + tileWidth * platformBoxes[e][2],
						cb[1]);
				if (newDy < 2) {
					onPlatform = true;
					break;
				}
			}

			if (physics.collide(left << 4, y - height << 4, width << 4,
					height << 4, 0, stepY << 4)) {
				onPlatform = true;
				stepY = physics.getDy();

			}

			// A falling enemy keeps falling until supported, then walks in a random direction. A
			// walking enemy moves one pixel per update, turns at the level edges, and falls again
			// when its support ends.
			switch (enemyAlive[i]) {
			case 0: // falling
				if (onPlatform) {
					enemyAlive[i] = 1;
					// nextInt() % 2 is 0 for even values of either sign, about half the time.
					if (random.nextInt() % 2 == 0) {
						dirs[i] = 1;
					} else {
						dirs[i] = -1;
					}
				} else {
					enemyPos[i * 2 + 1] += stepY;
				}
				break;

			case 1: // walking along a platform
				if (!onPlatform) {
					enemyAlive[i] = 0;
					enemyPos[i * 2 + 1] += stepY;
				} else {
					int newX = enemyPos[i * 2] + dirs[i];
					if (newX <= 0) {
						newX = 1;
						dirs[i] = (byte) -dirs[i];
					} else if (newX + width >= level.getWidth()
							* tileWidth) {
						newX = level.getWidth() * tileWidth - width - 1;
						dirs[i] = (byte) -dirs[i];
					}
					enemyPos[i * 2] = (short) newX;
				}
				break;
			default:
				break;
			}
		}
	}

	// =====================================================================
	/**
	 * Spawns an enemy in the next free slot; x == -1 picks a random column
	 * within the view.
	 */
	private void spawnEnemy(int x, int y) {
		// Only the ring slot nextEnemy is tried; if it is still in use the spawn is skipped, even
		// when another slot is free.
		if (enemyAlive[nextEnemy] == -1) {
			if (x == -1) {
				// nextInt() % n can be negative, hence the sign flip; the result lies within the
				// view width minus 8 and is offset by cameraX.
				enemyPos[nextEnemy * 2] = (short) (random.nextInt()
						% (gameHost.getViewColumns() * tileWidth - 8));
				if (enemyPos[nextEnemy * 2] < 0) {
					enemyPos[nextEnemy * 2] = (short) -enemyPos[nextEnemy * 2];
				}
				enemyPos[nextEnemy * 2] += cameraX;
			} else {
				enemyPos[nextEnemy * 2] = (short) x;
			}
			enemyPos[nextEnemy * 2 + 1] = (short) y;

			enemyAlive[nextEnemy] = 0;
			nextEnemy = ++nextEnemy % MAX_ENEMIES;
		}
	}

	/**
	 * Paints the board game, one of the two slide frames or the live world, then adds letterbox
	 * bars and ending pages for scripts.
	 */
	public void paintFrame(Graphics g) {
		if (state >= STATE_BONUS_MENU && state <= STATE_BOARD_LORD_MOVE) {
			paintBonus(g);
		} else if (state == STATE_TRANSITION_IN) {
			g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
			// Slide-in: x runs from minus the width to 0 as tick rises, with a black strip filling
			// the gap on the right. Slide-out moves the picture right with black behind it.
			int x = -gameHost.getViewWidth() * (animPeriod - tick) / animPeriod;
			g.setColor(0, 0, 0);
			g.fillRect(x + gameHost.getViewWidth(), 0, -x, gameHost.getViewHeight());
			g.drawImage(fadeImage, x, 0, Graphics.TOP | Graphics.LEFT);
		} else if (state == STATE_TRANSITION_OUT) {
			g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
			int x = gameHost.getViewWidth() * tick / animPeriod;
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, x, gameHost.getViewHeight());
			g.drawImage(fadeImage, x, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			paintWorld(g);
		}

		if (state == STATE_SCRIPT || state == STATE_ENDING) { // Сцены с полосами и текстом
			// The bars cover 15 percent of the view height at the top and at the bottom.
			int height = 15 * gameHost.getViewHeight() / 100;
			g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight() + 1);
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, gameHost.getViewWidth(), height); // черная полоса сверху
			g.fillRect(0, gameHost.getViewHeight() - height, gameHost.getViewWidth(), height + 1); // снизу
			if (state == STATE_ENDING) {
				// After 7000 the ending shows labels 4-7 on black, one font line apart.
				if (bonusTimer > 7000) {
					Font f = gameHost.getFont();
					g.setFont(f);
					g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
					g.setColor(255, 255, 255);
					int x = gameHost.getViewWidth() / 2;
					int y = gameHost.getViewHeight() / 2 - f.getHeight();
					g.drawString(GameMIDlet.getLabel(4), x, y,
							Graphics.BOTTOM | Graphics.HCENTER);
					y += f.getHeight();
					g.drawString(GameMIDlet.getLabel(5), x, y,
							Graphics.BOTTOM | Graphics.HCENTER);
					y += f.getHeight();
					g.drawString(GameMIDlet.getLabel(6), x, y,
							Graphics.BOTTOM | Graphics.HCENTER);
					y += f.getHeight();
					g.drawString(GameMIDlet.getLabel(7), x, y,
							Graphics.BOTTOM | Graphics.HCENTER);
				} else {

					// The end picture is loaded on first use, after two images that are no longer
					// drawn are released.
					try {
						damageImage = null;
						gameOverImage = null;
						if (endImage == null) {
							endImage = Image.createImage("/end.png");
						}
					} catch (Exception e) {

					}

					g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
					g.drawImage(
							endImage,
							(gameHost.getViewWidth() - endImage.getWidth()) / 2,
							(gameHost.getViewHeight() - endImage.getHeight()) / 2,
							Graphics.TOP | Graphics.LEFT);
				}
			}

			if (state == STATE_SCRIPT) {
				script.drawMessages(g);
			}
		}
	}

	/**
	 * Основная отрисовка
	 * 
	 * @param g
	 */
	private void paintWorld(Graphics g) {
		// Centres the view inside the canvas; the translation stays on g for the rest of this
		// paint.
		g.translate((getWidth() - gameHost.getViewWidth()) / 2,
				(getHeight() - gameHost.getViewHeight()) / 2);
		int bufferWidth = gameHost.getViewWidth();
		int bufferHeight = gameHost.getViewHeight();
		g.setClip(0, 0, bufferWidth, bufferHeight);

		level.paint(g, 0, 0, gameHost.getViewWidth(),
				gameHost.getViewHeight(), cameraX, cameraY);

		int i3;
		// отрисовка платформ
		for (int i = firstPlatform; i < firstPlatform + visibleCount; i++) {
			int x1 = platformX[i] - cameraX;
			int y1 = platformBoxes[i][1] - cameraY;
			if ((platformBoxes[i][3] & PLATFORM_HIDDEN) != 0) {
				continue;
			}
			// Bobbing: the offset i3 / 2 is 0 or 1 pixel. It advances one phase per tile and every
			// 32 ticks, with a per-platform phase of 3i.
			i3 = (tick + i * 3) / 32 % 4;
			for (int l = 0; l < platformBoxes[i][2]; l++) {
				g.drawImage(tileImages[13], x1, y1 + (i3 / 2), Graphics.TOP
						| Graphics.LEFT);
				i3++;
				i3 %= 4;
				x1 += tileWidth;
			}
		}

		paintSprites(g);

		if (damageImage != null) {
			// damageImage holds two frames side by side; f alternates between them every 3 updates
			// of the hit's age.
			int dw = damageImage.getWidth() / 2;
			int dh = damageImage.getHeight();
			for (int i = 0; i < hitPositions.length; i += 2) {
				if (hitPositions[i] != -1) {
					int dx = hitPositions[i] - cameraX;
					int dy = hitPositions[i + 1] - cameraY;
					g.setClip(0, 0, bufferWidth, bufferHeight);
					g.clipRect(dx, dy - dh, dw, dh);
					int f = ((tick - hitStartTimes[i / 2]) / 3 % 2) * dw;
					g.drawImage(damageImage, dx - f, dy, Graphics.LEFT
							| Graphics.BOTTOM);
				}
			}
		}

		// gameOverImage stacks two halves. The top half is shown when the lives have run out, and
		// the bottom half otherwise, which happens when the bonus clock reaches 0.
		if (state == STATE_GAME_OVER && gameOverImage != null) {
			int gx = gameHost.getGameOverX();
			int gy = gameHost.getGameOverY();
			g.setClip(gx, gy, gameOverImage.getWidth(),
					gameOverImage.getHeight() / 2);
			if (lives != 0) {
				gy -= (gameOverImage.getHeight() / 2);
			}
			g.drawImage(gameOverImage, gx, gy, Graphics.TOP | Graphics.LEFT);
		}

		if (state != STATE_7 && mode >= MODE_MAIN) {
			g.setClip(0, 0, bufferWidth, bufferHeight);
			// Hearts are drawn right to left from getLivesX, one tile apart.
			int hx = gameHost.getLivesX(); // hearts
			int hy = gameHost.getLivesY();
			for (int i = 0; i < lives; i++) {
				g.setClip(hx, hy, tileWidth, tileHeight);
				g.drawImage(tileImages[24], hx, hy, Graphics.TOP
						| Graphics.LEFT);
				hx -= tileWidth;
			}

			if (mode == MODE_BONUS) {
				// During the fly-over the cage counter blinks every 500; the timer blinks every 15
				// updates once it drops under 10000.
				if (timeLeft < 60 * 1000 || (timeLeft / 500) % 2 == 0) {
					g.setClip(0, 0, bufferWidth, bufferHeight);
					int cx = gameHost.getCounterX();
					int cy = gameHost.getCounterY() - 2;
					g.drawImage(tileImages[12], cx, cy, Graphics.TOP
							| Graphics.LEFT);
					g.drawImage(tileImages[21], cx, cy - tileHeight,
							Graphics.TOP | Graphics.LEFT);
					drawNumber(g, cx + tileWidth + 3, cy
							+ (tileHeight - numbersImage.getHeight()) / 2,
							numbersImage, gameHost.getDigitWidth(), 1,
							bonusCages.length - cageIndex, false);
				}

				if (timeLeft > 10 * 1000 || (tick / 15) % 2 == 0) {
					// 67000 would read as 67, so the display is clamped to 60 during the fly-over.
					int seconds = timeLeft / 1000;
					if (seconds > 60) {
						seconds = 60;
					}
					g.setClip(0, 0, bufferWidth, bufferHeight);
					drawNumber(g, gameHost.getTimerX(), gameHost.getTimerY(), timeImage,
							gameHost.getTimerDigitWidth(), 2, seconds, false);
				}

				// Fly-over messages by remaining fly-over time: label 1 from 6400 to 4600, label 2
				// until 1900, then label 3 flashing every 200.
				if (timeLeft >= 60 * 1000) {
					int counter = timeLeft - 60 * 1000;
					if (counter > 4600 && counter < 6400) {
						script.drawMessage(g, GameMIDlet.getLabel(1));
					} else if (counter > 1900 && counter < 4600) {
						script.drawMessage(g, GameMIDlet.getLabel(2));
					} else if (counter > 0 && counter < 1900 && (timeLeft / 200) % 2 == 0) {
						script.drawMessage(g, GameMIDlet.getLabel(3));
					}
				}
			} else {
				g.setClip(0, 0, bufferWidth, bufferHeight);
				int cx = gameHost.getCounterX();
				int cy = gameHost.getCounterY();
				// Coins still to collect, drawn as four digits in the padded style.
				int temp = coinsTotal - coinsTaken;
				if (temp < 0) {
					temp = 0;
				}
				drawNumber(g, cx, cy, numbersImage, gameHost.getDigitWidth(), 4,
						temp, true);
			}
		}
		if (entranceTile != -1 && hintTimer > 0) {
			script.drawMessage(g, GameMIDlet.getLabel(0));
		}

		if (tipTimer > 0) {
			script.drawMessage(g, GameMIDlet.getLabel(12));
		}
	}

	/**
	 * Draws each sprite from a horizontal frame strip by clipping to one frame and shifting the
	 * image left by that frame's offset; sprites are anchored at their feet.
	 */
	private void paintSprites(Graphics g) {
		int bufferWidth = gameHost.getViewWidth();
		int bufferHeight = gameHost.getViewHeight();

		if (state == STATE_LORD_FIRST || state == STATE_LORD_SECOND || state == STATE_BONUS_STAGE) {
			int fx = lordPosX - cameraX;
			int fy = lordPosY - cameraY;
			int lordOffset = gameHost.getLordOffset();
			int lordWidth = gameHost.getLordWidth();

			int dh = lordImage.getHeight();
			g.setClip(0, 0, bufferWidth, bufferHeight);
			g.clipRect(fx, fy - dh, lordWidth, dh);
			// The lord's frames start after two lordOffset widths, and lordFrame chooses between
			// them.
			int f = (lordOffset * 2) + lordWidth * lordFrame;
			fx -= f;
			g.drawImage(lordImage, fx, fy, Graphics.LEFT | Graphics.BOTTOM);
		}

		if (effectX != -1) {
			int fx = effectX - cameraX;
			int fy = effectY - cameraY;
			int fw = itemWidth;
			int fh = itemHeight;

			g.setClip(0, 0, bufferWidth, bufferHeight);
			g.clipRect(fx, fy - fh, fw, fh);
			// Items frames 1 and 2 alternate every 6 updates for the cage effect; enemies use
			// frames 3 and 4, alternating every 2 updates.
			fx += -fw * (1 + (tick / 6) % 2);
			g.drawImage(itemsImage, fx, fy, Graphics.LEFT | Graphics.BOTTOM);
		}

		int fw = itemWidth;
		int fh = itemHeight;
		for (int i = 0; i < MAX_ENEMIES; i++) {
			if (enemyAlive[i] != -1) {
				int fx = enemyPos[i * 2] - cameraX;
				int fy = enemyPos[i * 2 + 1] - cameraY;

				g.setClip(0, 0, bufferWidth, bufferHeight);
				g.clipRect(fx, fy - fh, fw, fh);
				fx -= fw * (3 + ((tick / 2) % 2));
				g.drawImage(itemsImage, fx, fy, Graphics.LEFT | Graphics.BOTTOM);
			}
		}

		if (state != STATE_GAME_OVER) {
			int px = (playerX >> 4) - cameraX;
			// The player is drawn one pixel below the feet line.
			int py = ((playerY >> 4) - cameraY) + 1;

			int dh = playerImage.getHeight();
			g.setClip(0, 0, bufferWidth, bufferHeight);
			g.clipRect(px, py - dh, playerWidth, dh);
			px -= (facing * playerWidth);
			g.drawImage(playerImage, px, py, Graphics.LEFT | Graphics.BOTTOM);
		}

		if (state == STATE_SCRIPT) {
			script.drawObjects(g);
		}
	}

	/**
	 * Draws the value right-aligned in digitCount cells, least significant digit first. Without
	 * padding it stops after the highest nonzero digit, and 0 still draws one digit. With padding
	 * every cell is drawn, but the leftmost cell uses glyph 10: value 7 with a count of 4 draws
	 * glyph 10, 0, 0, 7.
	 */
	private void drawNumber(Graphics g, int x, int y, Image image,
			int digitsPerRow, int digitCount, int value, boolean zeroPad) {
		int x1 = x + (digitCount - 1) * digitsPerRow;
		for (int i = 0; i < digitCount; i++) {
			int digit = value % 10;
			value = value / 10;
			if (i == digitCount - 1) {
				if (zeroPad) {
					digit = 10;
				}
			}

			g.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
			g.clipRect(x1, y, digitsPerRow, image.getHeight());
			g.drawImage(image, x1 - (digit) * digitsPerRow, y, Graphics.TOP
					| Graphics.LEFT);
			x1 -= digitsPerRow;
			if ((!zeroPad) && (value == 0)) {
				break;
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * @return the exitRequested
	 */
	public boolean isGameOver() {
		return exitRequested;
	}

	/**
	 * Loads the map from the current stream position and sets up collision and camera limits; it
	 * must run before buildPlatforms, which reads the tiles.
	 */
	private void loadLevelData(DataInputStream dis) throws Exception {

		level.setTileImages(tileImages, gameHost.getViewColumns(), gameHost.getViewRows());
		level.load(dis, 0);

		physics.init(level.getTiles(), level.getWidth(), level.getHeight(),
				tileWidth, tileHeight, tileClasses);

		camPushX = false;
		camPushY = false;

		// Following margins and box are both half the view minus 2; clampCamera uses them.
		camMarginX = gameHost.getViewWidth() / 2 - 2;
		camMarginY = gameHost.getViewHeight() / 2 - 2;
		camBoxW = gameHost.getViewWidth() / 2 - 2;
		camBoxH = gameHost.getViewHeight() / 2 - 2;

		// The horizontal limit is the same for every stage; enterStage sets the vertical limits
		// per stage.
		maxCameraX = level.getWidth() * tileWidth - gameHost.getViewWidth();
		if (maxCameraX < 0) {
			maxCameraX = 0;
		}

		physics.setTolerance(4);
	}

	// =====================================================================

	/**
	 * Enters a stage: negative values play a script, 0 is the main level,
	 * 1 the bonus level and higher values the side rooms.
	 */
	void enterStage(int stage) {

		// Each stage owns a band of map rows. Scripts may scroll the whole map; stage 0 uses the
		// rows above mainEndRow and stage 1 the rows up to bonusEndRow. Room 2 uses the rows up to
		// roomEndRows[0], and room k the rows between roomEndRows[k-3] and roomEndRows[k-2].
		// Subtracting the view height and 1 keeps the view inside the band.
		boolean useCameraCentering = true;

		if (stage < 0) {
			useCameraCentering = false;
			minCameraY = 0;
			maxCameraY = level.getHeight() * tileHeight
					- gameHost.getViewHeight() - 1;
			// mode takes the negative stage, which update() checks when the script ends.
			mode = (byte) stage;
			state = STATE_SCRIPT;
			if (stage == -1) {
				SoundManager.playOnceUponATime();
			} else if (stage == -2) {
				SoundManager.playGameEnd();
			}
		} else if (stage == 0) {
			minCameraY = 0;
			maxCameraY = mainEndRow * tileHeight - gameHost.getViewHeight()
					- 1;
			playerX = startX;
			playerY = startY;
			// savedX is set only on entering a room, so this restores the main-level spot the
			// player left.
			if (savedX != -1) { // возврат из бонуса
				playerX = savedX;
				playerY = savedY;
				savedX = -1;
				savedY = -1;
			}
			mode = MODE_MAIN;
		} else if (stage == 1) {
			minCameraY = mainEndRow * tileHeight;
			maxCameraY = bonusEndRow * tileHeight
					- gameHost.getViewHeight() - 1;
			playerX = bonusStartX;
			playerY = bonusStartY;

			// 67000 gives 7000 of fly-over before the 60-second clock.
			timeLeft = 67 * 1000;
			lordPosX = bonusLordX;
			lordPosY = bonusLordY;

			byte[] levelBytes = level.getTiles();
			int levelWidth = level.getWidth();
			// Each cage freed in the main level rewrites one doorTiles pair with tile 23, up to
			// the number of pairs.
			for (int i = 0; i < cagesFreed; i++) {
				if (i >= doorTiles.length) {
					break;
				}
				short tileX = doorTiles[i];
				levelBytes[tileX] = 23;
				levelBytes[tileX + 1] = 23;
			}

			// Hides every bonus cage except the first, together with the tile above it; the others
			// reappear one at a time as cages open.
			for (int i = 1; i < bonusCages.length; i++) {
				short tileX = bonusCages[i];
				levelBytes[tileX] = 0;
				levelBytes[tileX - levelWidth] = 0;
			}
			cageIndex = 0;
			for (int i = 0; i < enemyAlive.length; i++) {
				enemyAlive[i] = -1;
			}

			state = STATE_BONUS_STAGE;
			mode = MODE_BONUS;

			SoundManager.playLord();
		} else {
			if (stage == 2) {
				minCameraY = bonusEndRow * tileHeight;
			} else {
				minCameraY = (roomEndRows[stage - 3] * tileHeight);
			}

			maxCameraY = (roomEndRows[stage - 2] * tileHeight
					- gameHost.getViewHeight() - 1);

			// Only entries into rooms save the main-level spot.
			savedX = playerX;
			savedY = playerY;
			playerX = roomStartXs[stage - 2];
			playerY = roomStartYs[stage - 2];
			mode = MODE_ROOM;
		}

		// Centres the player horizontally and puts the feet at mid-height, then clamps the camera
		// to the stage's band.
		if (useCameraCentering) {
			cameraX = (playerX >> 4) + (playerWidth / 2) - camMarginX;
			cameraY = (playerY >> 4) - getHeight() / 2;
		}

		if (cameraX < 0) {
			cameraX = 0;
		}

		if (cameraX > maxCameraX) {
			cameraX = maxCameraX;
		}

		if (cameraY < minCameraY) {
			cameraY = minCameraY;
		}

		if (cameraY > maxCameraY) {
			cameraY = maxCameraY;
		}

		// Every stage change clears the enemies and the damage animations.
		for (int i = 0; i < enemyPos.length; i++) {
			hitPositions[i] = -1;
			enemyPos[i] = -1;
		}
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = 0;
			enemyAlive[i] = -1;
		}
	}

	// =====================================================================
	// Menu initialization
	// =====================================================================

	private void initBonusMenu() {
		// Implicit list with labels 13 and 14; commandAction maps item 0 to the story and item 1
		// to the board game.
		menuList = new List(GameMIDlet.getLabel(15), List.IMPLICIT);

		menuList.append(GameMIDlet.getLabel(13), null);
		menuList.append(GameMIDlet.getLabel(14), null);
		menuList.addCommand(exitCommand);
		menuList.setCommandListener(this);

	}

	/**
	 * Records the choice in menuChoice for updateBonus, returns the display to this canvas, and
	 * empties and releases the list.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == List.SELECT_COMMAND && displayable == menuList) {
			if (menuList.getSelectedIndex() == 0) {
				menuChoice = 1;
			} else {
				menuChoice = 2;
			}

			Display.getDisplay(game).setCurrent(this);

			while (menuList.size() > 0) {
				menuList.delete(0);
			}
			menuList.removeCommand(exitCommand);
			menuList.setCommandListener(null);
			menuList = null;

		} else if (command == exitCommand) {
			while (menuList.size() > 0) {
				menuList.delete(0);
			}
			menuList.removeCommand(exitCommand);
			menuList.setCommandListener(null);
			menuList = null;
			exitRequested = true;
		} else {
			super.commandAction(command, displayable);
		}
	}

	private List menuList;

	// =====================================================================
	// bonus part section
	// =====================================================================

	private Image gridImage;
	private Image bonusImage;
	private Image cursorImage;

	private int wait;
	/**
	 * 0 means no choice, 1 starts the story and 2 starts the board game.
	 */
	private int menuChoice;

	private Image playerPanelImage;
	private Image lordPanelImage;

	/**
	 * Panel tops ease toward their targets; a larger share of the chips gives a smaller target,
	 * which raises the panel.
	 */
	private int playerPanelY;
	private int playerPanelTargetY;
	private int lordPanelY;
	private int lordPanelTargetY;
	/**
	 * 0 while the game is in play, 1 when the lord has no chips left, 2 when the player has none.
	 */
	private int winner;

	private int[] bonusCells;

	/**
	 * Twenty cells, 5 columns by 4 rows, indexed as col + row * 5. The low three bits count chips,
	 * and bit 0x08 marks the lord's cells.
	 */
	private byte[] board; // игровое поле
	/**
	 * Copy used by chooseLordMove to simulate moves without touching the real board.
	 */
	private byte[] scratchBoard;

	/**
	 * Ring buffer of cells waiting to be checked for overflow; queueHead is the write end and
	 * queueTail the read end, and they are equal when the buffer is empty.
	 */
	private byte[] moveQueue;
	private int queueHead;
	private int queueTail;

	/**
	 * Cell chosen by the player; -1 until FIRE selects a legal cell.
	 */
	private int cursorCol;
	private int cursorRow;
	private int boardCol;
	private int boardRow;
	private boolean cellMovable;
	private boolean bonusStarted;

	/**
	 * Spread animation progress from 0 to 10; pendingCell is the cell currently overflowing.
	 */
	private int animStep;
	private int moveStart;
	private int pendingCell;
	private final int MAX_TICKS = 10;

	private int playerScore;
	private int lordScore;

	/**
	 * Cell chosen by the lord; it is also marked on the board during the lord's move.
	 */
	int hintCol, hintRow;

	/**
	 * 0 for the player's turn, 1 for the lord's.
	 */
	private int turn = 0;

	/**
	 * Loads the board images and builds the two score panels, each a column of bonusImage repeated
	 * row by row, then resets the board, the cursor and the queue.
	 */
	private void initBonus() {

		wait = 0;
		menuChoice = 0;
		turn = 0;

		try {
			gridImage = Image.createImage("/grid.png");
			bonusImage = Image.createImage("/bonus.png");
			cursorImage = Image.createImage("/cursor.png");

			gameOverImage = Image.createImage("/gameover.png");
			lordImage = Image.createImage("/lord.png");
			playerImage = Image.createImage("/player.png");
			itemsImage = Image.createImage("/items.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		itemWidth = itemsImage.getWidth() / 5;
		itemHeight = itemsImage.getHeight();

		playerPanelImage = Image.createImage(gameHost.getPanelWidth(), gameHost.getViewHeight());
		lordPanelImage = Image.createImage(gameHost.getPanelWidth(), gameHost.getViewHeight());

		// The player panel is taken from bonusImage after two chip widths, and the lord panel one
		// panel width further along.
		int shift = gameHost.getChipWidth() * 2;
		Graphics g = playerPanelImage.getGraphics();
		for (int y = 0; y < playerPanelImage.getHeight(); y += gameHost.getPanelRowHeight()) {
			g.setClip(0, y, gameHost.getPanelWidth(), gameHost.getPanelRowHeight());
			g.drawImage(bonusImage, -shift, y, Graphics.TOP | Graphics.LEFT);
		}
		shift += gameHost.getPanelWidth();
		g = lordPanelImage.getGraphics();
		for (int y = 0; y < lordPanelImage.getHeight(); y += gameHost.getPanelRowHeight()) {
			g.setClip(0, y, gameHost.getPanelWidth(), gameHost.getPanelRowHeight());
			g.drawImage(bonusImage, -shift, y, Graphics.TOP | Graphics.LEFT);
		}

		bonusStarted = true;
		boardCol = 0;
		boardRow = 0;
		cellMovable = true;

		cursorCol = -1;
		cursorRow = -1;
		lordPosY = 0;
		playerY = 0;
		bonusTimer = 0;
		facing = 3;

		board = new byte[20];
		scratchBoard = new byte[20];

		moveQueue = new byte[20 * 2];
		queueHead = 0;
		queueTail = 0;

		playerPanelY = gameHost.getViewHeight() / 2;
		playerPanelTargetY = gameHost.getViewHeight() / 2;
		lordPanelY = gameHost.getViewHeight() / 2;
		lordPanelTargetY = gameHost.getViewHeight() / 2;
		winner = 0;

		// preferred cells (col, row pairs) for the computer's opening moves
		bonusCells = new int[7 * 4];
		// Corners come first, then the top and bottom edge cells, then the left and right edge
		// cells: 14 pairs in all.
		bonusCells[0] = 0;
		bonusCells[1] = 0;
		bonusCells[2] = 4;
		bonusCells[3] = 0;
		bonusCells[4] = 0;
		bonusCells[5] = 3;
		bonusCells[6] = 4;
		bonusCells[7] = 3;
		int index = 8;
		for (int i = 1; i < 4; i++) {
			bonusCells[index] = i;
			bonusCells[index + 1] = 0;
			bonusCells[index + 2] = i;
			bonusCells[index + 3] = 3;
			index += 4;
		}
		for (int i = 1; i < 3; i++) {
			bonusCells[index] = 0;
			bonusCells[index + 1] = i;
			bonusCells[index + 2] = 4;
			bonusCells[index + 3] = i;
			index += 4;
		}
	}

	private void disposeBonus() {
		wait = 0;
		menuChoice = 0;

		playerPanelImage = null;
		lordPanelImage = null;
		gridImage = null;
		bonusImage = null;
		cursorImage = null;
		bonusCells = null;

		gameOverImage = null;
		lordImage = null;
		playerImage = null;
		itemsImage = null;

		board = null;
	}

	/**
	 * Moves the board cursor within the 5x4 grid, with 1, 3, 7 and 9 moving diagonally. FIRE
	 * selects the cell only if the side to move may play there.
	 */
	private void handleBonusKey(int keyStates, int gameAction) {
		switch (state) {
		case STATE_BOARD_PLAYER:
			if (winner != 0) {
				return;
			}
			if ((keyStates == Canvas.KEY_NUM2 || gameAction == Canvas.UP
					|| keyStates == Canvas.KEY_NUM1
					|| keyStates == Canvas.KEY_NUM3) && boardRow > 0) {
				boardRow--;
			}
			if ((keyStates == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN
					|| keyStates == Canvas.KEY_NUM7
					|| keyStates == Canvas.KEY_NUM9) && boardRow < 3) {
				boardRow++;
			}
			if ((keyStates == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT
					|| keyStates == Canvas.KEY_NUM1
					|| keyStates == Canvas.KEY_NUM7) && boardCol > 0) {
				boardCol--;
			}
			if ((keyStates == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT
					|| keyStates == Canvas.KEY_NUM3
					|| keyStates == Canvas.KEY_NUM9) && boardCol < 4) {
				boardCol++;
			}

			if (keyStates != Canvas.KEY_NUM5 && gameAction != Canvas.FIRE) {
				break;
			}
			updateCursorBoard();
			if (cellMovable) { // ход игрока
				cursorCol = boardCol;
				cursorRow = boardRow;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A cell is playable when it is empty or owned by the side to move.
	 */
	private void updateCursorBoard() {
		int cellIndex = boardCol + boardRow * 5;
		cellMovable = (board[cellIndex] == 0)
				|| (turn == 0 && (board[cellIndex] & 0x08) == 0)
				|| (turn == 1 && (board[cellIndex] & 0x08) != 0);
	}

	/**
	 * Acts on a menu choice, or while the menu is showing keeps it on screen and sleeps briefly.
	 * Otherwise it runs the board turn machine: player move, spread animation and chain, lord
	 * choice, and lord move.
	 */
	private void updateBonus(int ticks, int deltaMillis) {
		if (menuChoice == 1) {
			Display.getDisplay(game).setCurrent(this);
			loadLevel();
			skipScript = false;
			script.load("begin.bin");
			enterStage(-1);
			menuChoice = 0;
		} else if (menuChoice == 2) {
			Display.getDisplay(game).setCurrent(this);
			initBonus();
			state = STATE_BOARD_PLAYER;
			menuChoice = 0;
		} else if (state == STATE_BONUS_MENU) {
			Display display = Display.getDisplay(game);
			if (display.getCurrent() != menuList) {
				display.setCurrent(menuList);
			}
			try {
				Thread.sleep(10L);
			} catch (Exception e) {
			}
		} else {
			tick++;
			if (tick % 2 == 0) {
				updatePanels();
			}
			// After a win the result shows for 5000, then the game exits.
			if (winner != 0) {
				bonusTimer += ticks;
				if (bonusTimer > 5000) {
					running = false;
					exitRequested = true;
				}
			}
			switch (state) {
			case STATE_BOARD_PLAYER:
				updateCursorBoard();
				if (cursorCol != -1) {
					// The chip is added first; trySpreadCell then tests whether the cell is now
					// full.
					addChip(board, cursorCol, cursorRow, turn);
					if (trySpreadCell(board, cursorCol, cursorRow, turn)) {
						pendingCell = cursorCol + cursorRow * 5;
						animStep = 0;
						moveStart = tick;
						state = STATE_BOARD_SPREAD;
					} else {
						nextTurn();
					}
					cursorCol = -1;
				}
				break;
			// Each overflow animates for 10 updates. Then each of its neighbours gets a chip of
			// the mover's side, which takes the neighbour over, and pickNextCell finds the next
			// full cell in the queue to continue the chain.
			case STATE_BOARD_SPREAD: {
				int step = tick - moveStart;
				// A step outside 1..9 is treated as finished.
				if (step <= 0 || step >= 10) {
					step = 10;
				}
				animStep = step;
				if (step == 10) {
					int x = pendingCell % 5;
					int y = pendingCell / 5;
					markNeighbors(board, x, y);
					int next = pickNextCell(board);
					updateScores();
					// The win is checked only after a spread, when one side has no chips left.
					if (winner == 0) {
						countScores(board);
						if (playerScore == 0 || lordScore == 0) {
							if (playerScore == 0) {
								playerPanelTargetY += 20;
								winner = 2;
								SoundManager.playLord();
							} else {
								lordPanelTargetY += 20;
								winner = 1;
								SoundManager.playGameEnd();
							}
						}
					}
					if (next == -1) {
						nextTurn();
						break;
					}
					pendingCell = next;
					animStep = 0;
					moveStart = tick;
				}
				break;
			}
			case STATE_BOARD_LORD:
				if (winner == 0) {
					chooseLordMove();
					moveStart = 0;
					state = STATE_BOARD_LORD_MOVE;
				}
				break;
			// The lord raises its arm for 20 updates before placing the chosen chip.
			case STATE_BOARD_LORD_MOVE:
				lordFrame = 1;
				moveStart++;
				if (moveStart == 20) {
					lordFrame = 0;
					addChip(board, hintCol, hintRow, turn);
					if (trySpreadCell(board, hintCol, hintRow, turn)) {
						pendingCell = hintCol + hintRow * 5;
						animStep = 0;
						moveStart = tick;
						state = STATE_BOARD_SPREAD;
						break;
					}
					nextTurn();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adds one chip of the side to move to each orthogonal neighbour inside the board.
	 */
	private void markNeighbors(byte[] field, int x, int y) {
		if (x > 0) {
			addChip(field, x - 1, y, turn);
		}
		if (x < 4) {
			addChip(field, x + 1, y, turn);
		}
		if (y > 0) {
			addChip(field, x, y - 1, turn);
		}
		if (y < 3) {
			addChip(field, x, y + 1, turn);
		}
	}

	/**
	 * Dequeues cells until one overflows, which in turn queues its own neighbours. Returns that
	 * cell's index, or -1 when the queue empties.
	 */
	private int pickNextCell(byte[] field) {
		boolean spread = false;
		byte index = 0;
		while (spread == false && queueHead != queueTail) {
			index = moveQueue[queueTail];
			int x = index % 5;
			int y = index / 5;
			spread = trySpreadCell(field, x, y, turn);
			queueTail = ++queueTail % moveQueue.length;
		}
		if (spread) {
			return index;
		} else {
			return -1;
		}
	}

	/**
	 * Simulates every allowed move and picks the computer's next cell.
	 */
	private void chooseLordMove() {
		random.nextInt();

		// buf is the lord's chip count before the move.
		countScores(board);
		int buf = lordScore;

		// The three best simulated outcomes, sorted ascending, with the best in the last slot.
		int[] scores = { 0, 0, 0 };
		int[] cols = { 0, 0, 0 };
		int[] rows = { 0, 0, 0 };

		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 5; x++) {
				System.arraycopy(board, 0, scratchBoard, 0, board.length);

				int index = x + y * 5;
				// Simulates a lord chip on every legal cell: the chip is added without the
				// capacity check, and the whole chain runs on scratchBoard, with a check for a
				// wiped-out side every six chain steps.
				if (scratchBoard[index] == 0 || (scratchBoard[index] & 0x08) != 0) {
					scratchBoard[index]++;
					scratchBoard[index] |= 0x08;
					trySpreadCell(scratchBoard, x, y, turn);
					int count = 0;
					while (queueHead != queueTail) {
						int cx = index % 5;
						int cy = index / 5;
						markNeighbors(scratchBoard, cx, cy);
						index = pickNextCell(scratchBoard);
						if (++count <= 5) {
							continue;
						}
						count = 0;
						countScores(scratchBoard);
						if (playerScore == 0 || lordScore == 0) {
							break;
						}
					}
					// Discards cells left queued by an interrupted chain, so the shared queue is
					// empty for the next simulation.
					queueTail = queueHead;
					countScores(scratchBoard);
					// Insertion into the sorted top three: {2, 4, 6} with 5 becomes {4, 5, 6}.
					if (scores[0] < lordScore) {
						int i2 = 0;
						while (i2 < scores.length
								&& lordScore > scores[i2]) {
							i2++;
						}
						i2--;
						int index2 = i2;
						while (i2 > 0) {
							scores[i2 - 1] = scores[i2];
							cols[i2 - 1] = cols[i2];
							rows[i2 - 1] = rows[i2];
							i2--;
						}
						scores[index2] = lordScore;
						cols[index2] = x;
						rows[index2] = y;
					}
				}
			}
		}

		// no move gains more than one point: take a free preferred cell
		int scoreLimit = scores.length;
		// buf + 1 means the best move only adds the placed chip. In that case up to three free
		// preferred cells replace the candidates.
		if (scores[scores.length - 1] == buf + 1) {
			int i2 = 0;
			for (int i = 0; i < bonusCells.length; i += 2) {
				int index = bonusCells[i] + bonusCells[i + 1] * 5;
				if (board[index] == 0) {
					cols[i2] = bonusCells[i];
					rows[i2] = bonusCells[i + 1];
					i2++;
					if (i2 == scores.length) {
						break;
					}
				}
			}
			if (i2 != 0) {
				scoreLimit = i2;
			}
		}
		int i3 = cols.length - 1;
		// nextInt() % 100 lies in -99..99, and the -39..39 band is hit about 40 percent of the
		// time; then a random candidate below scoreLimit is taken instead of the last slot.
		int d = random.nextInt() % 100;
		if (d < 40 && d > -40) {
			i3 = random.nextInt() % scoreLimit;
			if (i3 < 0) {
				i3 = -i3;
			}
		}
		hintCol = cols[i3];
		hintRow = rows[i3];
	}

	/**
	 * Moves each panel one pixel per call, or two when it is more than 10 pixels from its target.
	 */
	private void updatePanels() {
		if (playerPanelY < playerPanelTargetY) {
			playerPanelY++;
			if (playerPanelTargetY - playerPanelY > 10) {
				playerPanelY++;
			}
		} else if (playerPanelY > playerPanelTargetY) {
			playerPanelY--;
			if (playerPanelY - playerPanelTargetY > 10) {
				playerPanelY--;
			}
		}

		if (lordPanelY < lordPanelTargetY) {
			lordPanelY++;
			if (lordPanelTargetY - lordPanelY > 10) {
				lordPanelY++;
			}
		} else if (lordPanelY > lordPanelTargetY) {
			lordPanelY--;
			if (lordPanelY - lordPanelTargetY > 10) {
				lordPanelY--;
			}
		}
	}

	/**
	 * Each panel target is the view height minus 70 percent of it times that side's share: a
	 * height of 208 and 6 of 8 chips give 208 - 109 = 99. After a win, the loser's panel moves 30
	 * further down.
	 */
	private void updateScores() {
		countScores(board);
		int total = playerScore + lordScore;
		if (total != 0) {
			playerPanelTargetY = gameHost.getViewHeight() - gameHost.getViewHeight() * 70 * playerScore
					/ total / 100;
			lordPanelTargetY = gameHost.getViewHeight() - gameHost.getViewHeight() * 70 * lordScore
					/ total / 100;
			if (winner == 2) {
				playerPanelTargetY += 30;
			} else if (winner == 1) {
				lordPanelTargetY += 30;
			}
		}
	}

	/**
	 * Alternates sides, and the state follows the new turn.
	 */
	private void nextTurn() {

		turn = ++turn % 2;
		if (turn == 1) {
			state = STATE_BOARD_LORD;
		} else {
			state = STATE_BOARD_PLAYER;
		}
	}

	/**
	 * Capacity is 4, less one for each board edge the cell touches: 2 in corners, 3 on edges, 4
	 * inside. A cell whose count equals its capacity is emptied and its neighbours are queued.
	 */
	private boolean trySpreadCell(byte[] field, int x, int y, int side) {
		int capacity = 4;
		if (x == 0 || x + 1 == 5) {
			capacity = capacity - 1;
		}
		if (y == 0 || y + 1 == 4) {
			capacity = capacity - 1;
		}
		int cellIndex = x + y * 5;
		if ((field[cellIndex] & 0x07) == capacity) {
			field[cellIndex] = 0x00;
			if (x > 0) {
				moveQueue[queueHead] = (byte) (x - 1 + y * 5);
				queueHead = ++queueHead % moveQueue.length;
			}
			if (x < 4) {
				moveQueue[queueHead] = (byte) (x + 1 + y * 5);
				queueHead = ++queueHead % moveQueue.length;
			}
			if (y > 0) {
				moveQueue[queueHead] = (byte) (x + (y - 1) * 5);
				queueHead = ++queueHead % moveQueue.length;
			}
			if (y < 3) {
				moveQueue[queueHead] = (byte) (x + (y + 1) * 5);
				queueHead = ++queueHead % moveQueue.length;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds a chip unless the cell is already at capacity, then sets the owner bit for the side; a
	 * full cell still changes owner.
	 */
	private void addChip(byte[] board, int x, int y, int side) {
		int cellIndex = x + y * 5;
		int capacity = 4;
		if (x == 0 || x == 4) {
			capacity = capacity - 1;
		}
		if (y == 0 || y == 3) {
			capacity = capacity - 1;
		}
		if ((board[cellIndex] & 0x07) < capacity) {
			board[cellIndex]++;
		}
		if (side == 0) {
			board[cellIndex] = (byte) (board[cellIndex] & 0x07); // side
		} else if (side == 1) {
			board[cellIndex] = (byte) (board[cellIndex] | 0x08); // side
		}
	}

	/**
	 * Player cells have bit 0x08 clear, so the raw byte is the chip count.
	 */
	private void countScores(byte[] board) {
		playerScore = 0;
		lordScore = 0;
		int cellIndex = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				if ((board[cellIndex] & 0x08) == 0) {
					playerScore = playerScore + board[cellIndex];
				} else {
					lordScore = lordScore + (board[cellIndex] & 0x07);
				}
				cellIndex++;
			}
		}
	}

	/**
	 * Draws up to four chips in a 2x2 layout inside the cell; the lord's chips use the next
	 * chip-wide frame of bonusImage.
	 */
	private void drawBonusCell(Graphics world, int px, int py, int cell) {
		px += 2;
		py += 2;

		int hw = gameHost.getChipWidth();
		int hh = gameHost.getChipHeight();

		int spriteStart = 0;
		if ((cell & 0x08) != 0) {
			spriteStart = hw;
			cell = cell & 0x07;
		}
		int i;

		i = 0;
		if (i++ < cell) {
			world.setClip(px, py, hw, hh);
			world.drawImage(bonusImage, px - spriteStart, py, Graphics.TOP
					| Graphics.LEFT);
		}
		if (i++ < cell) {
			world.setClip(px + hw, py, hw, hh);
			world.drawImage(bonusImage, px + hw - spriteStart, py,
					Graphics.TOP | Graphics.LEFT);
		}
		if (i++ < cell) {
			world.setClip(px, py + hh, hw, hh);
			world.drawImage(bonusImage, px - spriteStart, py + hh,
					Graphics.TOP | Graphics.LEFT);
		}
		if (i++ < cell) {
			world.setClip(px + hw, py + hh, hw, hh);
			world.drawImage(bonusImage, px + hw - spriteStart, py + hh,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Spread animation: one chip per neighbour direction moves out from the cell by counter tenths
	 * of a cell; directions toward the board edge are left out.
	 */
	private void drawBonusMatch(Graphics world, int px, int py, int cx, int cy,
			int side, int counter) {
		int x = px + cx * gameHost.getCellWidth();
		int y = py + cy * gameHost.getCellHeight();
		x += 2;
		y += 2;

		int hw = gameHost.getChipWidth();
		int hh = gameHost.getChipHeight();

		int spriteStart;
		spriteStart = 0;
		if (side == 1) {
			spriteStart = hw;
		}

		int dx = gameHost.getCellWidth() * counter / 10;
		int dy = gameHost.getCellHeight() * counter / 10;
		if (cx > 0) {
			world.setClip(x - dx, y, hw, hh);
			world.drawImage(bonusImage, x - spriteStart - dx, y, Graphics.TOP
					| Graphics.LEFT);
		}
		if (cx < 4) {
			world.setClip(x + dx + hw, y, hw, hh);
			world.drawImage(bonusImage, x - spriteStart + dx + hw, y,
					Graphics.TOP | Graphics.LEFT);
		}
		if (cy > 0) {
			world.setClip(x + hw, y - dy, hw, hh);
			world.drawImage(bonusImage, x - spriteStart + hw, y - dy,
					Graphics.TOP | Graphics.LEFT);
		}
		if (cy < 3) {
			world.setClip(x, y + dy + hh, hw, hh);
			world.drawImage(bonusImage, x - spriteStart, y + dy + hh,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * @param g
	 *            рисуем бонусный фон и пазлы игры.
	 */
	private void paintBonus(Graphics g) {
		// Draws the background, the ground row, the grid, the chips, the spread animation, the
		// blinking cursor, both panels with their figures, the lord's target marker and, once a
		// finished game's timer passes 1500, the game-over banner.
		Graphics world = g;

		if (state == STATE_BONUS_MENU) {
			world.setColor(0xff, 0xff, 0xff);
			world.fillRect(0, 0, getWidth(), getHeight());
			return;
		}

		// left upper corner of the field
		int ox = (gameHost.getViewWidth() - gridImage.getWidth()) / 2;
		int oy = (gameHost.getViewHeight() - gridImage.getHeight()) / 2 - 1;

		world.setClip(0, 0, getWidth(), getHeight());
		world.setColor(0x3c, 0xb3, 0xd2);
		world.fillRect(0, 0, getWidth(), getHeight());

		for (int x = 0; x < gameHost.getViewWidth(); x += tileWidth) {
			world.drawImage(tileImages[13], x, gameHost.getViewHeight() - 1,
					Graphics.LEFT | Graphics.BOTTOM);
		}

		world.setClip(0, 0, getWidth(), getHeight());
		world.drawImage(gridImage, ox, oy, Graphics.TOP | Graphics.LEFT);
		ox += 1;
		oy += 1;

		int cw = gameHost.getCellWidth();
		int ch = gameHost.getCellHeight();

		int i = 0;
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 5; x++) {
				int px = ox + x * cw;
				int py = oy + y * ch;
				drawBonusCell(world, px, py, board[i]);
				i++;
			}
		}

		if (state == STATE_BOARD_SPREAD) {
			int cx = pendingCell % 5;
			int cy = pendingCell / 5;
			world.setClip(0, 0, getWidth(), getHeight());
			drawBonusMatch(world, ox, oy, cx, cy, turn, animStep);
		}

		if (state == STATE_BOARD_PLAYER) {
			if (winner == 0) {
				int sw = cursorImage.getWidth() / 2;
				int sh = cursorImage.getHeight();
				int x = ox + boardCol * cw - (sw - cw) / 2;
				int y = oy + boardRow * ch - (sh - ch) / 2;
				world.setClip(x, y, sw, sh);
				// The cursor image has two frames; on a playable cell the second frame shows
				// during every other 16-tick period.
				if (cellMovable && (tick / 16) % 2 == 0) {
					x -= (cursorImage.getWidth() / 2);
				}
				world.drawImage(cursorImage, x, y, Graphics.TOP
						| Graphics.LEFT);
			}
		}

		world.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());

		int py = playerPanelY;
		int qy = lordPanelY;
		world.drawImage(playerPanelImage, gameHost.getPlayerPanelX(), playerPanelY, Graphics.TOP
				| Graphics.LEFT);
		world.drawImage(lordPanelImage, gameHost.getLordPanelX(), lordPanelY, Graphics.TOP
				| Graphics.LEFT);

		// Player
		int feetY = py + playerY;
		// The player stands on its panel, horizontally centred over it, and moves up and down with
		// the panel.
		int dw = gameHost.getPlayerPanelX()
				- (playerWidth - playerPanelImage.getWidth()) / 2;
		int dh = playerImage.getHeight();
		world.clipRect(dw, feetY - dh, playerWidth, dh);
		int frameX = dw - playerWidth * facing;
		world.drawImage(playerImage, frameX, feetY, Graphics.LEFT | Graphics.BOTTOM);

		// Lord
		int qw = gameHost.getLordWidth();
		qy = qy + lordPosY;
		int qx = gameHost.getLordPanelX()
				- (qw - lordPanelImage.getWidth()) / 2 - 1;
		int qh = lordImage.getHeight();
		world.setClip(0, 0, gameHost.getViewWidth(), gameHost.getViewHeight());
		world.clipRect(qx, qy - qh, qw, qh);
		qx -= (qw * lordFrame + (gameHost.getLordOffset() * 2));
		world.drawImage(lordImage, qx, qy, Graphics.LEFT | Graphics.BOTTOM);
		// During the lord's move, the enemy sprite marks the chosen cell.
		if (state == STATE_BOARD_LORD_MOVE) {
			int ix = hintCol * gameHost.getCellWidth();
			int iy = hintRow * gameHost.getCellHeight();
			ix = ix + (gameHost.getViewWidth() - gridImage.getWidth()) / 2;
			iy = iy + ((gameHost.getViewHeight() - gridImage.getHeight()) / 2 - 1);
			ix = ix + (gameHost.getCellWidth() - (itemWidth)) / 2;
			iy = iy + (gameHost.getCellHeight() - (itemHeight)) / 2;
			int fw = itemWidth;
			int fh = itemHeight;
			world.setClip(ix, iy, fw, fh);
			int f = fw * (3 + ((tick / 2) % 2));
			ix -= f;
			world.drawImage(itemsImage, ix, iy, Graphics.TOP | Graphics.LEFT);
		}

		if (bonusTimer > 1500) {
			int gx = gameHost.getGameOverX();
			int gy = gameHost.getGameOverY();
			world.setClip(gx, gy, gameOverImage.getWidth(),
					gameOverImage.getHeight() / 2);
			world.drawImage(gameOverImage, gx, gy, Graphics.TOP
					| Graphics.LEFT);
		}
	}

}
