/*
 * Runs a seven-column solitaire game on a 176x204 MIDP screen. One thread repaints about 25 times
 * a second, paint advances a state machine keyed by the byte mGameState, and keyPressed turns key
 * codes into moves, menu actions and state changes. Cards live in static byte arrays: 24 deck
 * slots, 7 stacks of 21 and 4 suit piles of 13, each slot a pair of flag bits (occupied, face up)
 * and a card code. Every move is animated frame by frame: SetGameState loads mAnimCount and the
 * animation methods count it down to -1. All drawing goes to an off-screen image that paint copies
 * to the screen, and BoardPaint restores the board from a backup snapshot, redraws only the pile
 * named by mDirtyPile, snapshots again and draws the hand on top. Menus, high-score lists, win and
 * lose screens, sound and RecordStore settings share the same static fields, and big images are
 * loaded on demand and dropped in paint when the current state doesn't use them.
 */
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Almost all game state is static, so every method reads and writes the same fields; the instance
 * is both the displayed canvas and the Runnable whose run loop drives repaints.
 */
public class cGameCanvas extends GameCanvas implements Runnable{

	static int pOldSoundId = -1 ; 
	/**
	 * Set when Resume is picked in the pause menu; paint in state 3 then calls ContinueGame once,
	 * which repaints the whole board and clears this flag again.
	 */
	static boolean _continueGame = false;
	
	/**
	 * State to restore when a game is resumed; it is saved in the last byte of the settings
	 * record, and ContinueGame only honours it for the animation states it lists.
	 */
	public static byte mOldGameState 		= 3 ;
	/**
	 * Read from the third-last byte of the settings record and copied into mAnimCount by
	 * ContinueGame, so a resumed animation carries on from that frame.
	 */
	public static int mInGameAnimCount;
	/**
	 * True while a deal is shown (states 3 and 4) and false in menus, win, lose and
	 * redeal-confirmation screens.
	 */
	public static boolean mInGame;
	public long mLastTimeMillis = 0 ;
	/**
	 * Set by the menu select key for selections 16 to 22; paint in state 12 reads it on the next
	 * frame and switches to the matching help or high-score state, then clears it.
	 */
	static boolean changeState;
	/**
	 * Copy of mNbFannedCards taken by incFannedCard and decFannedCard, read by the flick animation
	 * to decide whether the hand shifts left by one fan step.
	 */
	static int mOldNbFannedCards;
	/**
	 * The full-screen pictures below are loaded lazily and set back to null at the start of paint
	 * whenever the current state does not show them, so only a few large images are held at once.
	 */
	static Image mImageGameloft;
	static Image mImageSplash;
	static Image mImageWinBkg;
	static Image mImageLoseBkg;
	static Image mImageWinAllSuitsBkg;
	static Image mImageJackWin;
	static Image mImageCashOutOrBetAgainBkg;
	/**
	 * One slot, filled with the controls picture by HelpControlsPaint and emptied again when the
	 * controls page is left.
	 */
	static Image[] mImageHelp;
	/**
	 * Two sprite sheets created during loading; sheet 0 holds fonts, digits, soft-key labels and
	 * small effects, sheet 1 the croupier figure, and both are cut out with setClip/clipRect plus
	 * an offset drawImage.
	 */
	static Image[] mImageSpriteBnk;
	static Image mImageBackground;
	/**
	 * Index 0 and 1 are the two card sheets; CardPaint picks one with bit 4 of the card code, and
	 * the hand pictures are cut from sheet 1 at an x offset of 164.
	 */
	static Image[] mImageCardSet;
	static Image mImageMenuBkg;
	static Image mImageMenuOptions1;
	static Image mImageHighscore;
	static Image mImageLightVertical1;
	static Image mImageLightVertical2;
	static Image mImageLightHorizontal;
	static Image mImageDealAgain;
	static Image mImageHandAnim;
	static Image mImageIdleHandAnim;
	static Image mImageBackgroundA;
	/**
	 * Off-screen frame buffer of the full screen, created on the first intro frame; all game
	 * drawing goes through mGraphics into it and paint copies it to the real Graphics.
	 */
	static Image mImage;
	/**
	 * Snapshot of the board without the hand; BoardPaint draws it back at the start of every frame
	 * unless the background is dirty, and snapshots mImage into it before drawing the hand.
	 */
	static Image mImageBackup;
	static Graphics mGraphics;
	static Graphics mGraphicsBackup;
	/**
	 * One row per menu sparkle as drawSparkles reads it: x, y, current frame, frame timer, frame
	 * length in ms, idle timer and idle limit in ms; row 0 waits 5000 ms, then shows three 100 ms
	 * frames at (18, 20).
	 */
	static int[][] aiSparkleStats = {{18, 20, 0, 0, 100, 0, 5000}, {20, 60, 0, 0, 100, 0, 4000},
			{109, 55, 0, 0, 100, 0, 3000}, {60, 60, 0, 0, 100, 0, 2000}, {80, 20, 0, 0, 100, 0, 1500},
			{149, 17, 0, 0, 100, 0, 5000}, {169, 65, 0, 0, 100, 0, 4000}, {143, 70, 0, 0, 100, 0, 3000},
			{119, 28, 0, 0, 100, 0, 2000}, {137, 36, 0, 0, 100, 0, 1500}};
	static byte[] FONT11_XOFFSET = {0, 6, 10, 16, 22, 29, 35, 41, 47, 53, 59, 65};
	/**
	 * Pixel widths of the menu labels, indexed by the global selection number held in
	 * mMenuSelection; they centre each label on x 88 and size the selection frame.
	 */
	static int[] mMenuOptions1Descriptor = {55, 42, 22, 69, 22, 44, 53, 38, 23, 69, 22, 49, 31, 37, 38, 37, 32, 48, 30,
			102, 83, 102, 83, 27, 27, 41, 27, 27, 111};
	/**
	 * Pixel widths of the value texts MenuPaint appends to a label, indexed by the result of
	 * GetOptionIndex in the same order as the suffix switch in MenuPaint.
	 */
	static int[] mMenuOptions2Descriptor = {33, 52, 6, 4, 20, 13, 27, 27, 41, 27, 27, 100};
	/**
	 * Cycles 0 to 3, picking which 9-pixel frame of the spinning spade is drawn beside the
	 * selected menu line.
	 */
	static int mSpinningSpadeAnimCounter;
	/**
	 * Menus 0 to 4: main menu, pause menu, options, help and the choice of high-score list; labels
	 * ending in a colon get a current value appended when drawn.
	 */
	static String[][] mMenuOptions = {{"New Game", "Options", "Help", "High Scores", "Exit"},
			{"Resume", "End Game", "Sound:", "Help", "High Scores", "Exit"}, {"Scoring:", "Draw:", "Timer:", "Sound:"},
			{"About", "Controls", "Rules", "Scoring Standard", "Scoring Vegas"}, {"Scoring Standard", "Scoring Vegas"}};
	/**
	 * First and last global selection number of each menu, so menu 1 runs from 5 (Resume) to 10
	 * (Exit) and menu 2 from 11 to 14; mMenuSelection always holds a global number, not a row.
	 */
	static byte[][] mMenuRanges = {{0, 4}, {5, 10}, {11, 14}, {16, 20}, {21, 22}, {23, 23}};
	/**
	 * All 52 card codes: rank 1 to 13 in the low four bits and suit 0 to 3 in bits 4 and 5, so
	 * 1-13, 17-29, 33-45 and 49-61; NextCard returns an index into this table.
	 */
	static byte[] CARDSET = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
			29, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61};
	/**
	 * Hand offsets cycled while the hand rests, indexed by (mFrameCount >> 2) & 7, so each entry
	 * lasts four frames and the hand lifts one pixel for three of the eight steps.
	 */
	static byte[][] HAND_JITTER = {{0, 0}, {0, 0}, {0, -1}, {0, -1}, {0, -1}, {0, 0}, {0, 0}, {0, 0}};
	/**
	 * Current state number; PrintState logs the name of each value, such as 3 for GS_RUNNING and
	 * 12 for GS_MENU.
	 */
	static byte mGameState = 0;
	static cGameMIDlet mGameMIDlet;
	static byte mMenuSelection;
	/**
	 * One flag per CARDSET index, true while that card has not been dealt yet; NextCard clears it.
	 */
	static boolean[] mCardSetAvailable;
	/**
	 * 24 deck slots of [flags, card]; flag bit 0 marks an occupied slot and bit 1 a face-up card,
	 * so 3 is a face-up card. Face-down cards sit at the low indices and face-up ones above them,
	 * and the lowest face-up index is the card turned most recently.
	 */
	static byte[][] mDeck;
	/**
	 * Seven stacks of 21 [flags, card] slots with slot 0 at the bottom; face-down cards come first
	 * and face-up ones lie above them.
	 */
	static byte[][][] mStack;
	/**
	 * Four suit piles of 13 slots, indexed by the card's suit bits; the ace goes in slot 0 and
	 * each card is placed one slot above the current top.
	 */
	static byte[][][] mSuit;
	/**
	 * Cards held by the hand; slot 0 is the deepest card of a held run, the one that must fit the
	 * destination, and later slots are the cards stacked on it.
	 */
	static byte[] mCardToMove;
	/**
	 * Created with a time seed at the start of a deal and dropped once the deck is filled;
	 * WinAllSuitsAnim creates a new one for the confetti.
	 */
	static Random mRand;
	static byte mCardsLeft;
	/**
	 * Incremented once per paint; drives the hand jitter and the blinking soft keys on the
	 * cash-out screen.
	 */
	static int mFrameCount;
	/**
	 * Frame length of the current animation; MoveHand derives it from the hand's travel,
	 * SetGameState sets fixed values for other states.
	 */
	static int mAnimTotal;
	/**
	 * Frame counter of the current state, counted down by the animation methods; paint ends an
	 * animation when it drops below 0, and win or lose screens hold it in place until a key sets
	 * it to -1.
	 */
	static int mAnimCount;
	/**
	 * Paint frames since the last key in play; after 30 the hand shows its idle animation and
	 * after 100 the croupier alternates expressions 3 and 4.
	 */
	static int mWaitFrame;
	/**
	 * Card sheet (0 or 1, from bit 4 of the card) used for the flip frames of the card being
	 * turned.
	 */
	static byte mColorToTurn;
	/**
	 * Deck cards still to turn in the current draw; each turn animation takes one off, and paint
	 * restarts state 5 while it stays above 0.
	 */
	static byte mNbCardToTurn;
	static byte mTurningLastCard;
	static byte mTurningBackDeck;
	static byte mDrawCardRequest;
	/**
	 * Which pile BoardPaint redraws this frame: -1 none, 0 to 6 one stack, 7 the deck and anything
	 * above 7 all four suit piles.
	 */
	static int mDirtyPile;
	static byte mDirtyBoardBkg;
	static byte mDirtyScore;
	static byte mDirtyTimer;
	static byte mDirtyHand;
	static byte mDirtyCroupier;
	/**
	 * Croupier expression: 0 after scoring moves, 1 after penalties or refused moves, 2 neutral, 3
	 * and 4 alternated while the player is idle.
	 */
	static byte mCurrentCroupier;
	/**
	 * Frames left for expressions 0 and 1; paint in state 3 counts it down and returns to
	 * expression 2 once it goes below 0.
	 */
	static byte mCroupierFrameCount;
	static byte mNbCardToMove;
	/**
	 * Set when the card being picked is the last face-up one of its stack, which ends a take-all
	 * chain.
	 */
	static byte mTakingLastCardOfStack;
	/**
	 * While 1, SetGameState(3) immediately chains the next pick or drop so a whole run moves one
	 * card at a time.
	 */
	static byte mTakeAll;
	/**
	 * Pile under the hand and, in the next field, the pile the hand is heading for: -1 none, 0 to
	 * 6 stacks, 7 the deck and 8 + (suit << 4) the suit piles, that is 8, 24, 40 and 56.
	 */
	static byte mOrigPile;
	static byte mDestPile;
	static int mOrigCardX;
	static int mOrigCardY;
	static int mDestCardX;
	static int mDestCardY;
	/**
	 * Slot of the stack card being flipped by the turn-over animations.
	 */
	static byte mCardToTurnIdx;
	/**
	 * Current hand position; MoveHandAnim interpolates it between the origin and destination
	 * fields below.
	 */
	static int mCurrentHandX;
	static int mCurrentHandY;
	static int mJitterX;
	static int mJitterY;
	static int mOrigHandX;
	static int mOrigHandY;
	static int mDestHandX;
	static int mDestHandY;
	/**
	 * Pile the held cards came from, or -1 when nothing is held; putting cards back on it is
	 * always allowed and not scored.
	 */
	static int mOrigPileOfMovingCard;
	/**
	 * Number of fanned face-up deck cards shown, copied from mNbFannedCards each time DeckPaint
	 * runs.
	 */
	static byte mVisibleOnDeck;
	/**
	 * 1 while the hand points at the face-down draw pile and 0 while it points at the top face-up
	 * deck card.
	 */
	static byte mHandOnDraw;
	static int mScore;
	/**
	 * Score shown during the win count-up, raised one point per frame until it reaches mScore.
	 */
	static int mScoreTemp;
	static byte mScoreWidth;
	static int mTimer;
	/**
	 * Passes through the deck used in Vegas scoring; turning the deck back is allowed only in
	 * draw-3 mode while this is below 2.
	 */
	static byte mTurnedDeck;
	static byte mDirtyMenuBkg;
	static byte mDirtyMenuContent;
	/**
	 * Bit flags from GameConstants for sound, Vegas scoring, draw 3, timer and deck turning; each
	 * high-score entry stores a copy.
	 */
	static byte mMode;
	static byte mCurrentMenu;
	static String mMenuString;
	/**
	 * Twenty entries in each of the high-score arrays: 0 to 9 form the Vegas list and 10 to 19 the
	 * standard list.
	 */
	static String[] mHighScoreName;
	static int[] mHighScoreValue;
	static byte[] mHighScoreMode;
	/**
	 * Place of a new high score within the current list (0 to 9), or -1 when there is none.
	 */
	static byte mHighScoreIdx;
	static byte mHighScoreNameCurrentChar;
	static byte mFirstLaunch = 0;
	static byte mCheat = 0;
	/**
	 * Counts held cards as picks and drops happen so SetGameState can lift or lower the hand 8
	 * pixels per extra card.
	 */
	static int iDropCardCounter = 0;
	/**
	 * Asks for a new deal once the win, lose or name-entry screens are finished.
	 */
	static boolean mRedeal = false;
	/**
	 * Set by DrawNextFromDeck when the last cards are turned and the deck can't be turned again;
	 * SetGameState(3) then moves the hand right.
	 */
	static byte mMoveHandRightRequest;
	/**
	 * Animation speed from settings byte 0; 0 selects the slow turn and longer hand moves, 1 and 2
	 * the fast variants.
	 */
	static int mAnimSpeed = 1;
	/**
	 * Initials of the last high-score entry, used as the default name of the next one and saved in
	 * settings bytes 1 to 3.
	 */
	static char[] mLastHighscoreEntry = new char[3];
	static int mWhichHighscoreToDraw;
	/**
	 * Set when help or high scores are opened from the pause menu, so the back key returns to the
	 * pause menu rather than the main menu.
	 */
	private static boolean returnToMenu1;
	/**
	 * Decides whether entering the menu shows the pause menu (menu 1) or the main menu (menu 0).
	 */
	static boolean mPlayingAGame;
	/**
	 * Drawn position and width of the selection frame; paint eases them a step per frame toward
	 * the target values below.
	 */
	static int mCurrMenuSelPosY;
	static int mCurrMenuSelSizeX;
	static int mTargetMenuSelPosY;
	static int mTargetMenuSelSizeX;
	/**
	 * Top y of the first menu line, 145 minus 13 pixels per pair of options.
	 */
	static int mMenuUpperBound;
	static boolean mRequestTurnBackDeck;
	/**
	 * Face-up deck cards shown fanned, 1 to 3 in draw-3 mode and 1 in draw-1 mode; 0 right after a
	 * deal or after the deck is turned back.
	 */
	static int mNbFannedCards;
	/**
	 * Set when the only visible deck card is picked, so the next drop back onto the deck doesn't
	 * widen the fan.
	 */
	static boolean mOverrideIncFannedCard;
	/**
	 * Cycles 0 to 3 to shift the moving lights around the high-score table.
	 */
	static int mLightCounter;
	static int mOriginStack;
	/**
	 * Direction of the bobbing prompt on the loaded screen.
	 */
	static boolean mGoingUp;
	/**
	 * Forty confetti pieces of 9 ints: x and y in 20.12 fixed point, x and y speed in pixels per
	 * second shifted by 12, colour frame, colour timer in ms, colour period, colour row and size
	 * kind.
	 */
	static int[][] aiConfetyStats;
	/**
	 * Set by hideNotify and cleared by showNotify or start; run skips repainting while it is true.
	 */
	static boolean _paused = false;
	boolean bShowLoading = false;

	/**
	 * Called to bring the canvas back; only after a pause is it made the current displayable
	 * again, and a repaint is requested either way.
	 */
	public void start()
	{
		

		if(_paused)
		{
			_paused = false ;
			Display.getDisplay(cGameMIDlet.mMIDlet).setCurrent(this) ;
		}

		this.repaint() ;
	}
	
	/**
	 * Builds the full-screen canvas, shows it and starts the thread whose run method drives every
	 * frame.
	 */
	cGameCanvas()
	{	
		// False keeps key events flowing to keyPressed instead of only to the GameCanvas key-state
		// bits.
		super(false);
		
		this.setFullScreenMode(true) ;
		
		// The display shows this canvas before the thread starts, so the first repaint has a
		// visible target.
		Display.getDisplay(cGameMIDlet.mMIDlet).setCurrent(this);
		
		(new Thread(this)).start();						
	}
	/**
	 * Called whenever a card lands face up on the deck; in draw-3 mode the fan grows up to three
	 * cards, otherwise, or right after the only visible card was picked, it resets to one.
	 */
	void incFannedCard()
	{
		if((mMode & GameConstants.MODE_DRAW3)==1 && !mOverrideIncFannedCard)
		{
			mNbFannedCards++;
			if(mNbFannedCards>3)
				mNbFannedCards=3;
		}else
		{
			mNbFannedCards=1;
		}
		mOldNbFannedCards=mNbFannedCards;
	}
	/**
	 * Called when a face-up deck card leaves the deck; the fan shrinks by one, and at zero it
	 * comes back to one while any deck card is still face up.
	 */
	void decFannedCard()
	{
		if(--mNbFannedCards<1)
		{
            mOldNbFannedCards=mNbFannedCards;
			// keep one fanned card while any deck card still has flag 2 set
			for(int i=24;--i>=0;)
				if((cGameCanvas.mDeck[i][0]&2)==2)
				{
					mNbFannedCards=1;
					break;
				}
		}
	}
	/**
	 * Links the canvas to the MIDlet, starts the title music from a resource, ignoring any
	 * failure, and enters state 1, the intro.
	 */
	public void Init()
	{
		cGameCanvas.mGameMIDlet = cGameMIDlet.mMIDlet;
		try{
		Manager.createPlayer("a".getClass().getResourceAsStream("/title.mid"), "audio/midi").start();
		}catch(Exception e){};
		SetGameState((byte)1);
	}	
	/**
	 * Performs one loading step per frame of state 24: mAnimCount runs from mAnimTotal (7) down to
	 * 0 and each value selects one block below, so memory is allocated and resources read over
	 * eight frames while the progress bar grows.
	 */
	public void Load()
	{
		System.gc();
		// First step, with mAnimCount equal to 7: only the array holders and sprite bank 0 are
		// made, since the loading screen itself draws from that sheet.
		if(mAnimCount==mAnimTotal)
		{
			System.out.println("mAnimCount -0");
			// The card sheets themselves are loaded later by paint, when a board state first needs
			// them.
			mImageCardSet=new Image[2];
			mImageSpriteBnk=new Image[2];
			try{mImageSpriteBnk[0] = Image.createImage("/sprite-bnk0.png");
			System.out.println("createImage mImageSpritebnk[0] (Load)  FreeMem: " + Runtime.getRuntime().freeMemory());
			
			}catch(Exception e){};
		}else if(mAnimCount ==mAnimTotal-1)
		{
			System.out.println("mAnimCount -1");
			// 4 suits of 13 slots, each slot a [flags, card] pair.
			mSuit = new byte[4][13][2];
		}
		else if(mAnimCount ==mAnimTotal-2)
		{
			System.out.println("mAnimCount -2");
			// 7 stacks of 21 slots: up to 6 face-down cards plus a full king-to-ace run of 13 fit
			// with room to spare.
			mStack =new byte[7][21][2];
		}
		else if(mAnimCount ==mAnimTotal-3)
		{
			System.out.println("mAnimCount -3");
			mDeck = new byte[24][2];	
		}
		else if(mAnimCount ==mAnimTotal-4)
		{
			System.out.println("mAnimCount -4");
			mCardSetAvailable = new boolean[52];	
			mHighScoreName=new String[20];
			long headerid = -2023406815L;
			
		}
		else if(mAnimCount ==mAnimTotal-5)
		{
			System.out.println("mAnimCount -5");
			// Scores and the mode each score was made in, twenty entries each like the names.
			mHighScoreValue=new int[20];
			mHighScoreMode=new byte[20];	
			cGameMIDlet.mCharBuffer = new char[3]; 
			// 14 held-card slots, one more than a full run of 13.
			mCardToMove = new byte[14];
			cGameCanvas.mGameMIDlet.InitSaveGame();   
			try{mImageHandAnim = Image.createImage("/HandAnim.png");
			System.out.println("createImage mImageHandAnim FreeMem: " + Runtime.getRuntime().freeMemory());
			mImageSpriteBnk[1] = Image.createImage("/sprite-bnk1.png");
			System.out.println("createImage mImageSpriteBnk[1](Load) FreeMem: " + Runtime.getRuntime().freeMemory());
			}catch(Exception e){};  			
		}
		
		else if(mAnimCount ==mAnimTotal-6)
		{ 
			System.out.println("mAnimCount -6");
			// The intro logo picture is dropped here, once it is no longer shown, before the
			// backup frame buffer is allocated.
			mFrameCount = 0;
			mImageGameloft=null;
			System.gc();
			// Backup snapshot of the board, the same size as the screen.
			mImageBackup = Image.createImage(176,204);
			System.out.println("createImage mImageBackup(Load) FreeMem: " + Runtime.getRuntime().freeMemory());
			mGraphicsBackup = mImageBackup.getGraphics();		
			try{
				mImageHelp = new Image[1];
			}catch(Exception e){
				System.out.println("asdasd"+e);
			}
		}else if(mAnimCount == mAnimTotal-7)
		{
			System.out.println("mAnimCount -7");
			// Last step: after the MIDlet's read, the timer bit of mMode seeds timerSwitch, the
			// remembered timer choice that survives switching Vegas scoring on and off.
			cGameCanvas.mGameMIDlet.SaveGameRead((byte)3);
			if((mMode & GameConstants.MODE_TIMER)!=0)
				this.timerSwitch=true;
			else
				this.timerSwitch=false;
			try{
				// The Settings store holds one 45-byte record; it is created on first run and read
				// back on every later start.
				RecordStore rs = RecordStore.openRecordStore("Settings", /* create if necessary */ true);				
				byte b[];
				// First run: a zeroed record except for the speed and the default initials is
				// written, and the fields below are then read from it.
				if(rs.getNumRecords()==0)
				{
		           b=new byte[45]; 
		           b[0]=0x01; //animation speed
		           //last highscore entry set to ABC
		           b[1]='A';
		           b[2]='B';
		           b[3]='C';		           
		           b[b.length-1]=0;   //old game state
		           rs.addRecord(b,0,b.length);				           
		           mOrigPile = 7;
    		       mDestPile = -1;
    		       mHandOnDraw = 1;
    		       mCurrentHandX = 5;
    		       mCurrentHandY = 7;
				}else
				{
					// Later runs read record 1 into a buffer of the same 45 bytes.
					b = new byte[45]; 
					rs.getRecord(1,b,0);		
				}				
	           rs.closeRecordStore();           
	           // Fields are read in a fixed order from index 0: speed, three initials, the playing
	           // flag and the hand and move fields, ending at index 28 where the held cards begin.
	           int ii=0;
	           mAnimSpeed = b[ii++];	           
	           mLastHighscoreEntry[0]=(char)b[ii++];
	           mLastHighscoreEntry[1]=(char)b[ii++];
	           mLastHighscoreEntry[2]=(char)b[ii++];
	           	
	           mPlayingAGame=b[ii++]==1;
	           mNbFannedCards= b[ii++];
	           mNbCardToMove=b[ii++];
	           mTakingLastCardOfStack=b[ii++];
	           mTakeAll= b[ii++];
	           mOrigPile= b[ii++];
	           mDestPile= b[ii++];
	           // coordinates are stored as unsigned bytes
	           mOrigCardX= b[ii++];
	           // A stored byte of -56, for example, becomes 200, so pixel coordinates up to 255
	           // survive the signed byte.
	           if(mOrigCardX<0)mOrigCardX+=256;
	           mOrigCardY= b[ii++];
	           if(mOrigCardY<0)mOrigCardY+=256;	           
	           mDestCardX= b[ii++];
	           if(mDestCardX<0)mDestCardX+=256;
	           mDestCardY= b[ii++];
	           if(mDestCardY<0)mDestCardY+=256;
	           mCardToTurnIdx= b[ii++];
	           mCurrentHandX= b[ii++];
	           if(mCurrentHandX<0)mCurrentHandX+=256;
	           mCurrentHandY= b[ii++];
	           if(mCurrentHandY<0)mCurrentHandY+=256;
	           mJitterX= b[ii++];
	           mJitterY= b[ii++];
	           mOrigHandX= b[ii++];
	           if(mOrigHandX<0)mOrigHandX+=256;
	           mOrigHandY= b[ii++];
	           if(mOrigHandY<0)mOrigHandY+=256;
	           mDestHandX= b[ii++];
	           if(mDestHandX<0)mDestHandX+=256;
	           mDestHandY= b[ii++];
	           if(mDestHandY<0)mDestHandY+=256;
	           mOrigPileOfMovingCard= b[ii++];
	           mVisibleOnDeck=b[ii++];
	           mHandOnDraw= b[ii++];
	           iDropCardCounter= b[ii++];
	           // The last three bytes hold the animation frame, the cards left to turn and the
	           // state to resume.
	           cGameCanvas.mInGameAnimCount= b[b.length-3];
	           cGameCanvas.mNbCardToTurn= b[b.length-2];
               cGameCanvas.mOldGameState= b[b.length-1];
	           
	           
	           // The 14 held-card bytes fill indices 28 to 41, which with the three trailing bytes
	           // uses exactly the 45-byte record.
	           System.arraycopy(b,ii,mCardToMove,0,mCardToMove.length);
	           b=null;
	        }catch(Exception e){
	    	 System.out.println("rs exception!!!!!");
	         } 	        
			// No pending high-score entry when play starts.
			mHighScoreIdx=-1;
			SoundLoad();
			
		}
	}

	/**
	 * The player's timer preference, kept separately from mMode because turning Vegas scoring on
	 * clears the timer bit and turning it off restores it from here.
	 */
	boolean timerSwitch = true;
	/**
	 * Last key code after translation; TakeCard reads it to decide whether a drop with the select
	 * key moves a whole run.
	 */
	int iKeyCode;

	/**
	 * Timestamp shared by drawSparkles and updateConfety for elapsed-time steps; it is reset when
	 * menus and the all-suits win screen start so the first step stays small.
	 */
	static long oldTime;

	/**
	 * Key entry point: translates device codes, stores the result in iKeyCode, then acts according
	 * to mGameState; the codes 20, 21 and 22 stand for select and the two soft keys in every case
	 * below.
	 */
	protected void keyPressed(int keyCode)
	{
		System.out.println("keyCode="+keyCode);
		// translate the phone's codes: soft keys to 21/22, select to 20, arrows to game actions
		if (keyCode == -6) keyCode = 21;
		else if (keyCode == -7) keyCode = 22;
		else if (keyCode == -5) keyCode = 20;
		else if (keyCode < 0)
		{
			try {
				int action = getGameAction(keyCode);
				if (action == FIRE) keyCode = 20;
				else if (action == UP || action == DOWN || action == LEFT || action == RIGHT) keyCode = action;
			} catch (IllegalArgumentException e) {}
		}
		iKeyCode = keyCode;
		// Keys in states without a case here, such as animation states, are ignored.
		switch ( mGameState )
		{
			// The loaded screen only reacts to select and the right soft key, which open the menu.
			case 2:
				if ((keyCode != 22) && (keyCode != 20))
				{
					break;
				}
				// any other key press falls through to the menu

			case 26:
				// Leaving the splash or trial warning opens the menu and restarts the shared timer
				// used for sparkles.
				SetGameState((byte)12);
				oldTime = System.currentTimeMillis();
				break;

			case 3:
				// Any key counts as activity, stopping the idle hand animation.
				mWaitFrame = 0;

				// A key press returns the croupier to the neutral face.
				if (mCurrentCroupier != 2)
				{
					SetCroupier((byte)2);
				}

				switch (keyCode)
				{
					case Canvas.UP:
					case Canvas.KEY_NUM2:
						// Up goes toward the deck with an empty hand and toward the suit piles
						// while holding cards, through MoveHand codes 8 and 7.
						if (mNbCardToMove == 0)
						{
							MoveHand((short) 8);
						}
						else
						{
							MoveHand((short) 7);
						}
						break;
					case Canvas.LEFT:
					case Canvas.KEY_NUM4:
						MoveHand((short) 1);
						break;
					case Canvas.RIGHT:
					case Canvas.KEY_NUM6:
						MoveHand((short) 2);
						break;
					case Canvas.DOWN:
					case Canvas.KEY_NUM8:
						MoveHand((short) 3);
						break;

					case 20:
					case Canvas.KEY_NUM5:
						// Select on the draw pile turns cards; on the face-up deck card or any
						// stack or suit pile it picks up, or drops what the hand holds.
						if ((mOrigPile == 7) && (mHandOnDraw == 1))  //DRAW DECK
						{
							DrawNextFromDeck();
						}
						else if ((mOrigPile == 7) && (mHandOnDraw == 0)) //DRAW HAND
						{
							TakeCard();
						}
						else if(mOrigPile!=-1)
						{
							TakeCard();
						}
						break;

					case 21:
						// Left soft key asks whether to redeal (state 28).
						SetGameState((byte) 28);
						break;

					case 22:
						// Right soft key opens the pause menu with Resume selected;
						// SetGameState(12) picks a menu too, but the values set after it here take
						// effect.
						SetGameState((byte) 12);
						mMenuSelection = 5;
						mCurrentMenu = 1;
						if (mCurrentMenu < 4) {
							// With 6 options the frame target is 145 - 3 * 13 = 106, minus 3 for
							// Resume, giving 103.
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}
						break;

					case Canvas.KEY_POUND:
						// The pound key only acts with an empty hand; it first tries to send the
						// card under the hand to its suit pile.
						if(mNbCardToMove!=0)
							return;
						if((mOrigPile == 7) && (mCurrentHandX<=20))
						{
							if (mNbCardToMove != 0)
							{
								if ((mOrigPile>=0)&&(mOrigPile<=6)&&(mOrigPile == mOrigPileOfMovingCard ))
								{
									SelectMoreOfStack(false);
								}
								else if ((mOrigPile>=0)&&(mOrigPile<=6)&&(mOrigPile != mOrigPileOfMovingCard ))
								{
									TakeCard();
								}
								return;
							}
						}
						// Send the card to its suit pile
						else if (MoveCardToSuit())
						{
							return;
						}
						// With the cheat flag set, the pound key also adds 100 points and jumps to
						// the all-suits win.
						if(mCheat!=0)
						{
							mScore+=100;
							SetGameState((byte) 15);  // cheat mode only
						}
						break;

					case Canvas.KEY_STAR:
						// Star on a stack picks one more card from the same stack while holding,
						// or with an empty hand starts a take-all pick that grabs the whole
						// face-up run through SetGameState(3) chaining.
						if (mOrigPile>=0 && mOrigPile<=6)
						{
							if (mOrigPile == mOrigPileOfMovingCard )
							{
								SelectMoreOfStack(true);
							}
							else if (mNbCardToMove == 0)
							{
								mTakeAll = 1;
								TakeCard();
							}
						}
						break;

					case Canvas.KEY_NUM0:
						if (mNbCardToMove == 0)
						{
							// Key 0 moves the hand to the deck; the request makes SetGameState(3)
							// turn cards as soon as the move ends.
							mDrawCardRequest = 1;
							MoveHand((short) 6);
						}
						break;

					case Canvas.KEY_NUM1:
						// Keys 1, 3, 7 and 9 jump to the deck, the suit piles, the leftmost and
						// the rightmost non-empty stack.
						MoveHand((short) 8);
						break;
					case Canvas.KEY_NUM3:
						MoveHand((short) 7);
						break;
					case Canvas.KEY_NUM7:
						MoveHand((short) 4);
						break;
					case Canvas.KEY_NUM9:
						MoveHand((short) 5);
						break;

					default:
						break;
				}

				break;	// end of playing state

			case 12:
				// Menu navigation; up and down wrap within the current menu's selection range.
				switch (keyCode)
				{
					case Canvas.UP:
					case Canvas.KEY_NUM2:
						// Moving up from the first item wraps to the last: in menu 0 up from 0
						// selects 4.
						if (mMenuSelection == mMenuRanges[mCurrentMenu][0]) {
							mMenuSelection = mMenuRanges[mCurrentMenu][1];
						}
						else {
							mMenuSelection--;
						}
						// The timer option (13) is skipped in Vegas scoring, where it can't be
						// changed.
						if (mMenuSelection == 13 && (mMode&GameConstants.MODE_VEGASSCORE)!=0){
							mMenuSelection--;
						}
						// For menu 2 with 4 options the top is 145 - 2 * 13 = 119, so selection 12
						// aims the frame at 119 + 15 - 3 = 131.
						mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
						mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
						mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);

						mDirtyMenuContent = 1;
						break;

					case Canvas.DOWN:
					case Canvas.KEY_NUM8:
						if (mMenuSelection == mMenuRanges[mCurrentMenu][1]) {
							mMenuSelection = mMenuRanges[mCurrentMenu][0];
						}
						else {
							mMenuSelection++;
						}
						if (mMenuSelection == 13 && (mMode&GameConstants.MODE_VEGASSCORE)!=0){
							mMenuSelection++;
						}
						mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
						mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
						mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);

						mDirtyMenuContent = 1;
						break;

					case 20:
					case 22:
					case 23:
					case Canvas.KEY_NUM5: //SELECT
						// Any sound playing is stopped before the chosen item runs.
						StopSoundForced();
						switch (mMenuSelection) {
							case 0:
								// New Game from the main menu deals fresh, with a Vegas balance
								// reset to -52.
								NewDeal(true);
								mPlayingAGame = true;
								break;
							case 1:
								mMenuSelection = 11;
								mCurrentMenu = 2;
								// Options and Help switch menus; the dirty flag makes MenuPaint
								// redraw the background and soft keys.
								mDirtyMenuBkg = 1;
								break;
							case 2:
								mMenuSelection = 16;
								mCurrentMenu = 3;
								mDirtyMenuBkg = 1;
								break;
							case 3:
								mCurrentMenu = 4;
								mMenuSelection = 21;
								mDirtyMenuContent = 1;
								break;
							case 4:
								// Exit ends the run loop through state 13 before the MIDlet is
								// destroyed.
								SetGameState((byte) 13);
								mGameMIDlet.destroyApp(false);
								break;
							case 5: // RETURN TO GAME
								// Resume checks the top slot of every suit pile; when all four
								// hold a king the game was already won and the win screen is shown
								// instead.
								if ((mSuit[0][12][0] & 1) != 0 && (mSuit[1][12][0] & 1) != 0
										&& (mSuit[2][12][0] & 1) != 0 && (mSuit[3][12][0] & 1) != 0)
								{
									SetGameState((byte) 15);
									break;
								}
								SetGameState((byte) 3);
								// The board is repainted from scratch by ContinueGame on the next
								// running frame.
								_continueGame = true;
								break;
							case 6: // NEW GAME
								// End Game: Vegas games go to the win screen with a profit and to
								// the lose screen with a loss; otherwise a new high score or a
								// positive score shows the win screen, and anything else returns
								// to the main menu.
								mPlayingAGame = false;

								if ((mMode&GameConstants.MODE_VEGASSCORE)!=0)
								{
									if (mScore>0)
									{
										SetGameState((byte) 14);
										break;
									}

									if (mScore<0)
									{
										SetGameState((byte) 20);
										break;
									}

									// A Vegas balance of exactly 0 still gets a high-score check
									// before falling back to the main menu.
									IsHighScore();
									if (mHighScoreIdx >=0)
									{
										SetGameState((byte) 14);
									}
									else
									{
										mMenuSelection = 0;
										mCurrentMenu = 0;
										mDirtyMenuBkg = 1;
									}
								}
								else
								{
									IsHighScore();
									if (mHighScoreIdx >=0)//highscore!!!
									{
										SetGameState((byte) 14);
									}
									else if (mScore>0)
									{
										mRedeal = false;
										SetGameState((byte) 14);
									}
									else
									{
										mMenuSelection = 0;
										mCurrentMenu = 0;
										mDirtyMenuBkg = 1;
									}
								}
								break;
							case 7:
							case 14: // SOUND
								// Sound toggles for both the pause-menu entry (7) and the options
								// entry (14); the new mode is written to the save right away.
								if ((mMode&GameConstants.MODE_SOUND)!=0)
								{
									mMode &= ~GameConstants.MODE_SOUND;
								}
								else
								{
									mMode |= GameConstants.MODE_SOUND;
								}
								if ((mMode&GameConstants.MODE_SOUND)==0)
								{
									StopSound();
								}

								mDirtyMenuBkg = 1;

								mGameMIDlet.SaveGameWrite((byte)1);
								break;
							case 8:
								mMenuSelection = 16;
								mCurrentMenu = 3;
								returnToMenu1 = true;
								mDirtyMenuBkg = 1;
								break;
							case 9:
								mCurrentMenu = 4;
								mMenuSelection = 21;
								mDirtyMenuContent = 1;
								returnToMenu1 = true;
								break;
							case 10:
								SetGameState((byte) 13);
								mGameMIDlet.destroyApp(false);
								break;
							case 11: // VEGAS MODE
								// Turning Vegas off re-enables deck turning and restores the timer
								// from timerSwitch; turning it on disables deck turning and the
								// timer.
								if ((mMode&GameConstants.MODE_VEGASSCORE)!=0)
								{
									mMode &= ~GameConstants.MODE_VEGASSCORE;
									mMode |= GameConstants.MODE_TURNDECK;
									if (timerSwitch){mMode |= GameConstants.MODE_TIMER;}
									else{mMode &= ~GameConstants.MODE_TIMER;}
								}
								else
								{
									mMode |= GameConstants.MODE_VEGASSCORE;
									mMode &= ~GameConstants.MODE_TURNDECK;
									mMode &= ~GameConstants.MODE_TIMER;
								}
								mDirtyMenuContent = 1;
								break;
							case 12:
								// Toggles between drawing one and three cards per turn.
								if ((mMode&GameConstants.MODE_DRAW3)!=0)
								{
									mMode &= ~GameConstants.MODE_DRAW3;
								}
								else
								{
									mMode |= GameConstants.MODE_DRAW3;
								}
								mDirtyMenuContent = 1;
								break;
							case 13: // TIMER
								// The timer can only be toggled outside Vegas scoring; timerSwitch
								// follows the new state.
								if ((mMode&GameConstants.MODE_VEGASSCORE)==0)	// no timer in vegas mode
								{
									if ((mMode&GameConstants.MODE_TIMER)!=0)
									{
										mMode &= ~GameConstants.MODE_TIMER;
										timerSwitch = false;
									}
									else
									{
										mMode |= GameConstants.MODE_TIMER;
										timerSwitch = true;
									}
									mDirtyMenuContent = 1;
								}
								break;
							case 16:
								// Help and high-score items only raise changeState; paint switches
								// state on the next frame, using mMenuSelection to pick the page.
								changeState = true;
								break;
							case 17:
								changeState = true;
								break;
							case 18:
								changeState = true;
								break;
							case 19:
								changeState = true;
								break;
							case 20:
								changeState = true;
								break;
							case 21:
								System.out.println("here2");
								// High-score views are opened at most once a second, so a held or
								// repeated select doesn't reopen them.
								if (System.currentTimeMillis()-mLastTimeMillis>1000)
								{
									mLastTimeMillis = System.currentTimeMillis();
									changeState = true;
								}
								break;
							case 22:
								System.out.println("here2");
								if (System.currentTimeMillis()-mLastTimeMillis>1000)
								{
									mLastTimeMillis = System.currentTimeMillis();
									System.out.println("here");
									changeState = true;
								}
								break;
							default:
								break;
						}

						// set sub menu selection position and size data
						if (mCurrentMenu <=4){
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}
						break;

					case 21:
						// Back is ignored on the first launch, when the help pages act as the
						// starting screen.
						if (mFirstLaunch == 1)
						{
							return;
						}
						else if (returnToMenu1)
						{
							// Help reached from the pause menu returns to it with Resume selected.
							returnToMenu1 = false;
							mMenuSelection = 5;
							mCurrentMenu = 1;
							mTargetMenuSelSizeX = 0;
							mDirtyMenuBkg = 1;
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX += mMenuOptions1Descriptor[mMenuSelection];
							return;
						}
						else if (mCurrentMenu != 1)
						{
							// Any menu other than the pause menu returns to the main menu.
							mMenuSelection = 0;
							mCurrentMenu = 0;
							mDirtyMenuBkg = 1;
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}

						// Settings are written on back, except in the two early returns above.
						mGameMIDlet.SaveGameWrite((byte)1);
						break;

					default:
						break;
				}

				// When the selected line shows a value, the frame widens to label plus value plus
				// 3 pixels: "Scoring:" with "Vegas" gives 49 + 33 + 3 = 85.
				if (mCurrentMenu >= 0 && mCurrentMenu <= 4){
					int i = GetOptionIndex(mMenuSelection -mMenuRanges[mCurrentMenu][0]);
					if (i>=0)
						mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]+mMenuOptions2Descriptor[i]+3);
				}
				break;

			case 14:
				// The first key on the win screen completes the score count-up at once; only a
				// later select or right soft key leaves the screen.
				if (mScoreTemp<mScore)
				{
					mScoreTemp = mScore;
					break;
				}
				// otherwise handled like state 15

			case 15:
				if ((keyCode == Canvas.KEY_NUM5) ||
					(keyCode == 20) ||
					(keyCode == 22))
				{
					if (keyCode != Canvas.KEY_NUM1)
						mAnimCount = -1;
				}
				break;

			case 17:
				// Keys are accepted at most once a second; only the right soft key returns to the
				// menu.
				if (System.currentTimeMillis()-mLastTimeMillis>1000)
				{
					mLastTimeMillis = System.currentTimeMillis();
					if (keyCode == 22)
					{
						SetGameState((byte)12);
					}
				}
				break;

			case 18:
				switch (keyCode) {
					case Canvas.UP:
					{
						char chars[] = new char[3];
						int iHScoreMode;
						// Vegas entries live at list offset 0 and standard ones at 10, matching
						// IsHighScore.
						if ((mMode&GameConstants.MODE_VEGASSCORE)!=0){iHScoreMode = 0;}else{iHScoreMode = 10;}
						mHighScoreName[mHighScoreIdx+iHScoreMode].getChars(0, 3, chars, 0);
						// Up advances the current initial and wraps after 'Z' to '@', so 'Z' + 1
						// becomes '@' and '@' + 1 becomes 'A'.
						int iNewIndex = chars[mHighScoreNameCurrentChar] + 1;
						if (iNewIndex > 'Z')
						{
							iNewIndex = '@';
						}
						System.out.println("iNewIndex = " + iNewIndex + ", char = " + ((char)iNewIndex));
						chars[mHighScoreNameCurrentChar] = (char)iNewIndex;
						mHighScoreName[mHighScoreIdx+iHScoreMode] = new String(chars);
					}
						break;
					case Canvas.LEFT:
						mHighScoreNameCurrentChar--;
						if (mHighScoreNameCurrentChar < 0)
						{
							mHighScoreNameCurrentChar = 2;
						}
						break;
					case Canvas.RIGHT:
						mHighScoreNameCurrentChar++;
						if (mHighScoreNameCurrentChar > 2)
						{
							mHighScoreNameCurrentChar = 0;
						}
						break;
					case Canvas.DOWN:
					{
						char chars[] = new char[3];
						int iHScoreMode;
						if ((mMode&GameConstants.MODE_VEGASSCORE)!=0){iHScoreMode = 0;}else{iHScoreMode = 10;}
						mHighScoreName[mHighScoreIdx+iHScoreMode].getChars(0, 3, chars, 0);
						// Down steps back and wraps below '@' to 'Z'.
						int iNewIndex = chars[mHighScoreNameCurrentChar] - 1;
						if (iNewIndex < '@')
						{
							iNewIndex = 'Z';
						}
						System.out.println("iNewIndex = " + iNewIndex + ", char = " + ((char)iNewIndex));
						chars[mHighScoreNameCurrentChar] = (char)iNewIndex;
						mHighScoreName[mHighScoreIdx+iHScoreMode] = new String(chars);
					}
						break;
					case 22:
					{
						int iHScoreMode;
						if ((mMode&GameConstants.MODE_VEGASSCORE)!=0){iHScoreMode = 0;}else{iHScoreMode = 10;}
						// Confirming keeps these initials as the default for the next entry,
						// clears the pending index and writes the high scores.
						mHighScoreName[mHighScoreIdx+iHScoreMode].getChars(0, 3, mLastHighscoreEntry, 0);
						mHighScoreIdx = -1;
						mGameMIDlet.SaveGameWrite((byte)2);
						mCurrentMenu = 1;
						mMenuSelection = 0;
						// After a redeal request the game goes straight to a new deal with a fresh
						// balance; otherwise it returns to the menu.
						if (mRedeal)
						{
							SetGameState((byte)3);
							NewDeal(true);
						}
						else
							SetGameState((byte)12);

						mRedeal = false;

						if (mCurrentMenu < 5) {
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}
						break;
					}

					//
					// Alphabet entry
					//
					case Canvas.KEY_NUM2:
					case Canvas.KEY_NUM3:
					case Canvas.KEY_NUM4:
					case Canvas.KEY_NUM5:
					case Canvas.KEY_NUM6:
					case Canvas.KEY_NUM7:
					case Canvas.KEY_NUM8:
					case Canvas.KEY_NUM9:
						// Number keys 2 to 9 are passed to the MIDlet, which handles typed letter
						// input.
						mGameMIDlet.GetHighScoreChar(keyCode);
						break;

					default:
						break;
				}
				break;

			case 19:
				// Cash out or bet again: left soft deals again keeping the Vegas balance (another
				// 52 is subtracted); right soft ends the session with a high-score check.
				switch (keyCode)
				{
					case 21:
						NewDeal(false);
						break;
					case 22:
						mPlayingAGame = false;
						IsHighScore();
						if (mHighScoreIdx >= 0)
						{
							SetGameState((byte)18);
							break;
						}
						System.out.println("aicicicic" + mRedeal);
						// Without a high score, a pending redeal starts a new game with a fresh
						// -52 balance, otherwise the menu opens.
						if (mRedeal)
						{
							NewDeal(true);
							break;
						}
						SetGameState((byte)12);
						break;
					default:
						return;
				}
				break;

			case 20:
				// The lose screen leaves on select or right soft; with a pending redeal a
				// non-positive balance restarts at -52 and a positive one keeps its balance.
				if ((keyCode != Canvas.KEY_NUM5) &&
					(keyCode != 20) &&
					(keyCode != 22))
				{
					break;
				}
				if (keyCode != Canvas.KEY_NUM1)
					mAnimCount = -1;
				if (mRedeal)
				{
					mRedeal = false;
					if (mScore <= 0)
					{
						NewDeal(true);
						break;
					}
					NewDeal(false);
				}
				break;

			case 21:
			case 22:
			case 23:
			case 55:
				// Help and high-score pages only react to the right soft key, which returns to the
				// menu.
				if (keyCode == 22)
				{
					SetGameState((byte)12);
				}
				break;

			case 25:
				// In state 25 any key quits.
				SetGameState((byte)13);
				mGameMIDlet.destroyApp(true);
				return;

			case 28:
				// Redeal confirmation: left soft resumes play; right soft ends the current deal
				// the same way End Game does, but with mRedeal set so a new deal follows the
				// result screens.
				switch (keyCode)
				{
					case 21:
						SetGameState((byte) 3);
						break;
					case 22:
						if ((mMode&GameConstants.MODE_VEGASSCORE)!=0 && mScore>0)
						{
							mRedeal = true;
							SetGameState((byte)14);
						}
						else if ((mMode&GameConstants.MODE_VEGASSCORE)!=0 && mScore<0)
						{
							mRedeal = true;
							SetGameState((byte)20);
						}
						else if ((mMode&GameConstants.MODE_VEGASSCORE)==0)
						{
							IsHighScore();
							if (mHighScoreIdx >= 0)
							{
								System.out.println("here");
								mRedeal = true;
								SetGameState((byte)14);
							}
							else if (mScore>0)
							{
								mRedeal = true;
								SetGameState((byte)14);
							}
							else
							{
								NewDeal(false);
							}
						}
						else
						{
							NewDeal(false);
						}
						break;
					default:
						break;
				}
				break;

			case 29:
				// Keys are ignored while a card flies to its suit pile.
				return;

			default:
				break;
		}

	}

	/**
	 * Resets the hand, move state and score, then starts the dealing animation; the cards
	 * themselves are chosen frame by frame by NewDealAnim.
	 */
	private void NewDeal(boolean firstDeal)
	{
		mFrameCount = 0;
		mAnimCount = -1;

		// The hand starts on the draw pile at (9, 7) with nothing held.
		mOrigPile = 7;
		mDestPile = 7;
		mOrigPileOfMovingCard = -1;


		mCurrentHandX = 9;
		mCurrentHandY = 7;

		mNbCardToMove = 0;
		mTakingLastCardOfStack = 0;

		mDirtyBoardBkg = 1;
		mHandOnDraw = 1;
		mDrawCardRequest = 0;
		mTurningBackDeck = 0;
		mNbFannedCards=0;

		iDropCardCounter = 0;

		SetCroupier((byte)2);
		mDirtyCroupier = 1;

		// Standard scoring starts at 0 on every deal; Vegas charges 52 per deal, so a first deal
		// sets -52 and a repeat deal subtracts 52 from the running balance.
		if((mMode&GameConstants.MODE_VEGASSCORE)==0)
			mScore = 0;
		else
		{
			// vegas mode: each deal costs 52
			if (firstDeal)
				mScore = -52;
			else
				mScore -=52;
			mTurnedDeck = 0;
		}
		mDirtyScore = 1;

		mTimer = -1; // Ready to update the time
		if((mMode&GameConstants.MODE_TIMER)!=0)
		{
			mDirtyTimer = 1;
		} else {
			mDirtyTimer = 0;
		}

		mPlayingAGame = true;
		// State 4 loads 40 frames, one per step of NewDealAnim.
		SetGameState((byte)4);
	}

	/**
	 * Rebuilds the screen after the menu: the background, each stack, each suit pile and the deck
	 * are painted in turn into the backup image before the hand is shown again.
	 */
	private void ContinueGame()
	{
		mFrameCount = 0;
		mAnimCount = -1;
		mDirtyBoardBkg = 1;
		mDirtyScore = 1;
		SetCroupier((byte)2);
		mDirtyCroupier = 1;

		if((mMode&GameConstants.MODE_TIMER)!=0)
		{
			mDirtyTimer = 1;
		}
		else
		{
			mDirtyTimer = 0;
		}

		// Repaint the board, then each pile, each suit pile and the deck
		BoardPaint();

		for (int i=0; i<7; i++)
		{
			mDirtyPile = i;
			BoardPaint();
		}

		for (int i=0; i<4; i++)
		{
			// Suit pile codes are 8, 24, 40 and 56, one per suit.
			mDirtyPile = 8+(i<<4);
			BoardPaint();
		}

		mDirtyPile = 7;
		BoardPaint();

		mDirtyPile = -1;    // Yes, the hand should be the top layer
		mDirtyHand = 1;

		// Only animation states that can resume safely from a saved frame are restored; any other
		// saved state leaves the game in state 3.
		if (((mOldGameState>=5)&&(mOldGameState<=11)) || (mOldGameState == 27) || (mOldGameState == 29) || (mOldGameState == 16))
		{
			mGameState = mOldGameState;
		}

		mAnimCount = mInGameAnimCount;
		_continueGame = false;
	}

	/**
	 * Changes the croupier face and repaints it; expressions 0 and 1 are held for 20 frames, the
	 * others until replaced, and setting the current face again does nothing.
	 */
	private void SetCroupier(byte bCroupier)
	{
		if (bCroupier != mCurrentCroupier)
		{
			if (bCroupier == 1)
				mCroupierFrameCount = 20;
			else if (bCroupier == 0)
				mCroupierFrameCount = 20;
			else
				mCroupierFrameCount = -1;

			mCurrentCroupier = bCroupier;
			mDirtyCroupier = 1;
		}
	}


	
/**
	high score handling
	get current score (mScore), find its place into the highscore list and insert it
	if the score is not enough for the ranking, mHighScoreIdx=-1
	else mHighScoreIdx=0..9 is the place of the current score inside the highscore list
**/

private void IsHighScore()
{
	// Fills mHighScoreIdx with the new score's rank and inserts it, shifting lower entries down;
	// only the list of the current scoring mode is touched.
	int l_HighScoreListIdx;
	if((mMode & GameConstants.MODE_VEGASSCORE) != 0){
		l_HighScoreListIdx=0;
	} else {
		l_HighScoreListIdx=10;
	}
	//only takes account of the current mode
	
/**
	is the score higher than one of the list?
**/

	mHighScoreIdx = 0;
	// Ties rank below the older entry: with stored scores 500, 300, 300, 100 and a new 300, the
	// scan stops at index 3, where 300 beats 100.
	while (mHighScoreIdx < 10 && mScore <= mHighScoreValue[mHighScoreIdx + l_HighScoreListIdx])
	{
		mHighScoreIdx++;
	}
	if (mHighScoreIdx != 10)
	{
		/**make room for the new score**/
		for (int i = 9; i > mHighScoreIdx; i--)
		{
			// Entries from the insert point down move one place, and the last one falls off the
			// list.
			mHighScoreValue[i + l_HighScoreListIdx] = mHighScoreValue[i - 1 + l_HighScoreListIdx];
			mHighScoreName[i + l_HighScoreListIdx] = mHighScoreName[i - 1 + l_HighScoreListIdx];
			mHighScoreMode[i + l_HighScoreListIdx] = mHighScoreMode[i - 1 + l_HighScoreListIdx];
		}
		// The new entry takes the last initials and the current mode; editing starts at the first
		// letter.
		mHighScoreValue[mHighScoreIdx + l_HighScoreListIdx] = mScore;
		mHighScoreName[mHighScoreIdx + l_HighScoreListIdx] = new String(mLastHighscoreEntry);
		mHighScoreMode[mHighScoreIdx + l_HighScoreListIdx] = mMode;
		mHighScoreNameCurrentChar = 0;
	}
	else
	{
		/**no room for the new score on the highscoreboard**/
		mHighScoreIdx = -1;
	}
}

/**
 * Picks the pile the hand should go to for a direction code, works out the pixel target on that
 * pile and starts state 7 with a frame count scaled to the distance; cards held in the hand
 * restrict which piles can be chosen.
 */
private void MoveHand(short handMove)
{
    // By default the hand stays on its pile; each case below only changes the destination when it
    // finds a valid one.
    mDestPile = mOrigPile;
    switch (handMove)
    {
    // Code 0: from a stack, goes to the suit piles when holding cards, otherwise to the deck if it
    // has cards, else to the first non-empty suit pile.
    case 0:
        if (mOrigPile != -1)
        {
            if (mOrigPile < 7)
            {
                if (mNbCardToMove > 0)
                {
                    mDestPile = 8;
                }
                else
                {
                    if ((mDeck[0][0] & 1) != 0)
                    {
                        mDestPile = 7;
                    }
                    else
                    {
                        int pile = 0;
                        while (pile <= 3 && (mSuit[pile][0][0] & 1) == 0)
                        {
                            pile++;
                        }
                        if (pile < 4)
                        {
                            mDestPile = (byte)((pile << 4) + 8);
                            break;
                        }
                        pile = -1;
                        if (mNbCardToMove == 1)
                        {
                            mDestPile = 8;
                        }
                    }
                }
            }
        }
        break;
    // Code 1 moves left: between stacks it skips empty ones and wraps to the rightmost non-empty
    // stack.
    case 1:
        if (mOrigPile != -1)
        {
            if (mOrigPile < 7)
            {
                if (mNbCardToMove == 0)
                {
                    int pile;
                    // Empty hand: the first non-empty stack to the left is chosen.
                    for (pile = mOrigPile - 1; pile >= 0 && (mStack[pile][0][0] & 1) == 0; pile--);
                    if (pile > -1)
                    {
                        mDestPile = (byte)pile;
                    }
                    else
                    {
                        for (pile = 7; --pile >= 0 && (mStack[pile][0][0] & 1) == 0; );
                        if (pile > -1)
                        {
                            mDestPile = (byte)pile;
                        }
                    }
                }
                else
                {
                    int pile;
                    // While holding, the scan also stops at the origin stack and, for a king, at
                    // any stack, since a king may go on an empty one; holding a king from stack 4,
                    // left stops at stack 3 even when it is empty.
                    for (pile = mOrigPile - 1; pile >= 0 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile--);
                    if (pile > -1)
                    {
                        mDestPile = (byte)pile;
                    }
                    else
                    {
                        for (pile = 7; --pile >= 0 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); );
                        if (pile > -1)
                        {
                            mDestPile = (byte)pile;
                        }
                    }
                }
            }
            else
            {
                if (mOrigPile == 7)
                {
                    // From the deck with no face-up cards, left does nothing and no animation
                    // starts.
                    if (getNbFaceupCardsInDeck() == 0)
                    {
                        return;
                    }
                    if (mNbCardToMove == 0 && ((mDeck[0][0] & 2) == 0 || (mMode &  GameConstants.MODE_VEGASSCORE) == 0 || (mMode & GameConstants.MODE_DRAW3) != 0 && ((mMode & GameConstants.MODE_DRAW3) == 0 || mTurnedDeck < 2)) && (mDeck[0][0] & 1) != 0)
                    {
                        mHandOnDraw = 1;
                    }
                }
                else
                {
                    if (mNbCardToMove == 0)
                    {
                        int pile;
                        // From a suit pile, left goes to the next non-empty suit pile, or past the
                        // first one onto the face-up deck card.
                        for (pile = (mOrigPile >> 4) - 1; pile >= 0 && (mSuit[pile][0][0] & 1) == 0; pile--);
                        if (pile == -1)
                        {
                            if ((mDeck[0][0] & 1) != 0)
                            {
                                mHandOnDraw = 0;
                                mDestPile = 7;
                            }
                        }
                        else
                        {
                            mDestPile = (byte)((pile << 4) + 8);
                        }
                    }
                    else
                    {
                        // Holding cards on a suit pile, left only reaches the deck if it has cards
                        // or the held card came from it.
                        if ((mDeck[0][0] & 1) != 0 || mOrigPileOfMovingCard == 7)
                        {
                            mHandOnDraw = 0;
                            mDestPile = 7;
                        }
                    }
                }
            }
        }
        else
        {
            // With no pile under the hand, left goes to the deck.
            mDestPile = 7;
        }
        break;
    // Code 2 moves right, mirroring the left move, with wrapping back to the first non-empty
    // stack.
    case 2:
        if (mOrigPile != -1)
        {
            if (mOrigPile < 7)
            {
                if (mNbCardToMove == 0)
                {
                    int pile;
                    for (pile = mOrigPile + 1; pile <= 6 && (mStack[pile][0][0] & 1) == 0; pile++);
                    if (pile < 7)
                    {
                        mDestPile = (byte)pile;
                    }
                    else
                    {
                        for (pile = 0; pile < 7 && (mStack[pile][0][0] & 1) == 0; pile++);
                        if (pile > -1)
                        {
                            mDestPile = (byte)pile;
                        }
                    }
                }
                else
                {
                    int pile;
                    for (pile = mOrigPile + 1; pile <= 6 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile++);
                    if (pile < 7)
                    {
                        mDestPile = (byte)pile;
                    }
                    else
                    {
                        for (pile = 0; pile < 7 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile++);
                        if (pile < 7)
                        {
                            mDestPile = (byte)pile;
                        }
                    }
                }
            }
            else
            {
                if (mOrigPile == 7)
                {
                    if (mHandOnDraw == 1)
                    {
                        // On the draw pile, right moves onto the face-up card when one is showing;
                        // otherwise it moves on to the first non-empty suit pile.
                        if (mVisibleOnDeck > 0)
                        {
                            mHandOnDraw = 0;
                        }
                        else
                        {
                            int pile = 0;
                            while (pile <= 3 && (mSuit[pile][0][0] & 1) == 0)
                            {
                                pile++;
                            }
                            if (pile < 4)
                            {
                                mDestPile = (byte)((pile << 4) + 8);
                            }
                            else
                            {
                                pile = -1;
                            }
                        }
                    }
                    else
                    {
                        int pile = 0;
                        while (pile <= 3 && (mSuit[pile][0][0] & 1) == 0)
                        {
                            pile++;
                        }
                        if (pile < 4)
                        {
                            mDestPile = (byte)((pile << 4) + 8);
                        }
                        else
                        {
                            pile = -1;
                            if (mNbCardToMove == 1)
                            {
                                mDestPile = 8;
                            }
                        }
                    }
                }
                else
                {
                    if (mNbCardToMove == 0)
                    {
                        int pile;
                        // From a suit pile, right goes to the next non-empty one and stays put
                        // after the last.
                        for (pile = (mOrigPile >> 4) + 1; pile <= 3 && (mSuit[pile][0][0] & 1) == 0; pile++);
                        if (pile < 4)
                        {
                            mDestPile = (byte)((pile << 4) + 8);
                        }
                    }
                }
            }
        }
        else
        {
            if (mNbCardToMove == 0)
            {
                int i = 0;
                while (i <= 3 && (mSuit[i][0][0] & 1) == 0)
                {
                    i++;
                }
                if (i < 4)
                {
                    mDestPile = (byte)((i << 4) + 8);
                }
            }
        }
        break;
    case 3:
        // Code 3 moves down to the stacks, starting from the middle stack 3 and searching right,
        // then left.
        if (mNbCardToMove == 0)
        {
            int pile;
            for (pile = 3; pile <= 6 && (mStack[pile][0][0] & 1) == 0; pile++);
            if (pile < 7)
            {
                mDestPile = (byte)pile;
            }
            else
            {
                for (pile = 3; pile >= 0 && (mStack[pile][0][0] & 1) == 0; pile--);
                if (pile > -1)
                {
                    mDestPile = (byte)pile;
                }
            }
        }
        else
        {
            int pile;
            for (pile = 3; pile <= 6 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile++);
            if (pile < 7)
            {
                mDestPile = (byte)pile;
            }
            else
            {
                for (pile = 0; pile < 7 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile++);
                if (pile < 7)
                {
                    mDestPile = (byte)pile;
                }
            }
        }
        break;
    case 4:
        // Code 4 jumps to the leftmost usable stack, code 5 below to the rightmost.
        if (mNbCardToMove == 0)
        {
            int pile;
            for (pile = 0; pile <= 6 && (mStack[pile][0][0] & 1) == 0; pile++);
            if (pile < 7)
            {
                mDestPile = (byte)pile;
            }
        }
        else
        {
            int pile;
            for (pile = 0; pile <= 6 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile++);
            if (pile < 7)
            {
                mDestPile = (byte)pile;
            }
        }
        break;
    case 5:
        if (mNbCardToMove == 0)
        {
            int pile;
            for (pile = 6; pile >= 0 && (mStack[pile][0][0] & 1) == 0; pile--);
            if (pile > -1)
            {
                mDestPile = (byte)pile;
            }
        }
        else
        {
            int pile;
            for (pile = 6; pile >= 0 && ((mStack[pile][0][0] & 1) == 0 && pile != mOrigPileOfMovingCard && (mCardToMove[0] & 15) != 13); pile--);
            if (pile > -1)
            {
                mDestPile = (byte)pile;
            }
        }
        break;
    case 6:
        // Code 6 goes to the draw pile when the deck can still supply cards.
        if (mNbCardToMove == 0)
        {
            if ((mDeck[0][0] & 1) != 0 && ((mDeck[0][0] & 2) == 0 || (mMode &  GameConstants.MODE_VEGASSCORE) == 0) || ((mMode & GameConstants.MODE_DRAW3) != 0 && ((mMode & GameConstants.MODE_DRAW3) == 0 || mTurnedDeck < 2)) && (mDeck[0][0] & 1) != 0)
            {
                mHandOnDraw = 1;
                mDestPile = 7;
            }
        }
        else
        {
            // Holding a card, only a card taken from the deck may be brought back to the deck.
            if (mNbCardToMove == 1 && mOrigPile == 7)
            {
                mHandOnDraw = 1;
                mDestPile = 7;
            }
        }
        break;
    case 7:
        // Code 7 heads for the suit piles; when holding a card the target is corrected below to
        // that card's own suit.
        if (mNbCardToMove > 0)
        {
            mDestPile = 8;
        }
        else
        {
            int pile = 0;
            while (pile <= 3 && (mSuit[pile][0][0] & 1) == 0)
            {
                pile++;
            }
            if (pile < 4)
            {
                mDestPile = (byte)((pile << 4) + 8);
            }
            else
            {
                pile = -1;
            }
        }
        break;
    case 8:
        // Code 8 goes to the deck, onto the face-up card if any show, else to the first non-empty
        // suit pile.
        if (mNbCardToMove == 0)
        {
            if ((mDeck[0][0] & 1) != 0)
            {
                if (mVisibleOnDeck != 0)
                {
                    mHandOnDraw = 0;
                }
                else
                {
                    mHandOnDraw = 1;
                }
                mDestPile = 7;
            }
            else
            {
                int pile = 0;
                while (pile <= 3 && (mSuit[pile][0][0] & 1) == 0)
                {
                    pile++;
                }
                if (pile < 4)
                {
                    mDestPile = (byte)((pile << 4) + 8);
                }
                else
                {
                    pile = -1;
                    if (mNbCardToMove == 1)
                    {
                        mDestPile = 8;
                    }
                }
            }
        }
        else
        {
            // Holding a single card on its own pile, code 8 sends it toward the deck.
            if (mNbCardToMove == 1 && mDestPile == mOrigPile)
            {
                mDestPile = 7;
            }
        }
        break;
    }
    // With no face-up cards to point at, a hand going to the deck always lands on the draw pile.
    if (mDestPile == 7 && mVisibleOnDeck == 0 && mNbCardToMove == 0)
    {
        mHandOnDraw = 1;
    }
    // No destination pile: the rest position at (5, 7).
    if (mDestPile == -1)
    {
        mDestHandX = 5;
        mDestHandY = 7;
    }
    else
    {
        if (mDestPile < 7)
        {
            // Stacks are 25 pixels apart from x 3, so stack 2 puts the hand at x 3 + 50 + 4 = 57.
            mDestHandX = 3 + mDestPile * 25 + 4;
            mDestHandY = 41;
            if ((mStack[mDestPile][0][0] & 1) != 0)
            {
                int nbRankInSequence = 0;
                int i = 0;
                // The target walks down the stack, 2 pixels per face-down card and 8 per face-up
                // one: 3 face-down and 2 face-up cards with an empty hand give y = 41 + 6 + 16 - 8
                // = 55.
                while (i < 21 && (mStack[mDestPile][i][0] & 1) != 0)
                {
                    if ((mStack[mDestPile][i][0] & 2) == 0)
                    {
                        mDestHandY += 2;
                    }
                    else
                    {
                        mDestHandY += 8;
                        nbRankInSequence++;
                    }
                    i++;
                }
                if (nbRankInSequence >= 1)
                {
                    if (mNbCardToMove == 0)
                    {
                        mDestHandY -= 8;
                    }
                }
                if (mNbCardToMove != 0)
                {
                    // Holding cards shifts the hand right by 4 so the carried cards line up with
                    // the stack.
                    mDestHandX += 4;
                }
                if ((mStack[mDestPile][i + 1][0] & 2) != 0 || ((mStack[mDestPile][i][0] & 2) != 0 && mNbCardToMove > 0))
                {
                    mDestHandY += 28;
                }
            }
            else
            {
                // An empty stack target gets the same right shift, pointing at the empty slot.
                mDestHandX += 4;
            }
        }
        else
        {
            if (mDestPile == 7)
            {
                // The deck target is the draw pile at (9, 7); on the face-up card it moves 25
                // pixels right, plus 7 per extra fanned card in draw-3 mode.
                if (mNbCardToMove == 0 || mOrigPileOfMovingCard == 7)
                {
                    mDestHandX = 9;
                    mDestHandY = 7;
                    if (mHandOnDraw == 0)
                    {
                        if ((mMode & GameConstants.MODE_DRAW3) != 0)
                        {
                            if (mVisibleOnDeck - 1 < 0)
                            {
                                mDestHandX += 25;
                            }
                            else
                            {
                                mDestHandX += 25 + (mVisibleOnDeck - 1) * 7;
                            }
                            if (mNbCardToMove == 1 && mVisibleOnDeck > 0 && !mOverrideIncFannedCard)
                            {
                                mDestHandX += 7;
                            }
                        }
                        else
                        {
                            mDestHandX += 25;
                        }
                    }
                    if (mNbCardToMove > 0 && mVisibleOnDeck == 1 && mOverrideIncFannedCard)
                    {
                        mDestHandX += 2;
                    }
                    if (mVisibleOnDeck > 0)
                    {
                        if (mNbCardToMove == 0)
                        {
                            mDestHandX -= 2;
                        }
                    }
                }
                else
                {
                    // Cards taken from anywhere but the deck can't go to it, so the hand stays and
                    // no animation starts.
                    mDestPile = mOrigPile;
                    return;
                }
            }
            else
            {
                if (mNbCardToMove > 0)
                {
                    // Holding a card, the suit target is always that card's own suit pile: code 34
                    // (suit 2) gives 8 + (2 << 4) = 40.
                    mDestPile = (byte)(((mCardToMove[0] & 48) >> 4 << 4) + 8);
                }
                // Suit pile n sits at x 78 + 25 n, so pile 40 puts the hand at 78 + 50 + 8 = 136,
                // 4 pixels less with an empty hand.
                mDestHandX = 78 + (mDestPile >> 4) * 25 + 4 + 4;
                mDestHandY = 7;
                if (mNbCardToMove == 0)
                {
                    mDestHandX -= 4;
                }
            }
        }
    }
    // Carried cards push the hand 4 right and 2 down.
    if (mNbCardToMove > 0)
    {
        mDestHandX += 4;
        mDestHandY += 2;
    }
    mOrigHandX = mCurrentHandX;
    mOrigHandY = mCurrentHandY;
    int dx = mDestHandX - mOrigHandX;
    int dy = mDestHandY - mOrigHandY;
    // The frame count follows the longer axis: from (9, 7) to (57, 55) the longer travel is 48,
    // giving 48 >> 4 = 3 frames at speeds 1 and 2 and 48 >> 3 = 6 at speed 0; travel under 16
    // pixels at speed 1 gives 0 frames, a jump in one step.
    int h = Math.max(Math.abs(dx), Math.abs(dy));
    switch (mAnimSpeed)
    {
    case 0:
        mAnimTotal = h >> 3;
        break;
    case 1:
        mAnimTotal = h >> 4;
        break;
    case 2:
        mAnimTotal = h >> 4;
        break;
    }
    // State 7 loads mAnimCount from mAnimTotal and MoveHandAnim then runs the move.
    SetGameState((byte)7);
    System.out.println("Move hand: mCurrentHandX = " + mCurrentHandX);
}

/**
 * Acts on select: with an empty hand it picks the top card, flips a face-down top or signals that
 * the pile is empty; while holding it drops the cards if CanMoveCard allows the move, otherwise it
 * plays the refused-move blink.
 */
private void TakeCard()
{
	
	if (mNbCardToMove == 0) 
	{
		// Only stacks need checks; deck and suit pile picks go straight to the pick animation.
		if (mOrigPile >= 0 && mOrigPile <= 6) {
			int top = 20;
			while (top >= 0 && (mStack[mOrigPile][top][0] & 1) == 0) 
			{
				top--;
			}
			if (top < 0) {
				/**empty pile**/
				SetGameState((byte) 16);
				return;
			} else if ((mStack[mOrigPile][top][0] & 2) == 0) {
				/**last card of the pile is facedown**/
				SetGameState((byte) 27);
				return;
			}
		}
		// State 8 animates the pick; the card leaves its pile in that animation's fourth frame.
		SetGameState((byte) 8);
	} else { /**if at least 1 card to move**/
		// CanMoveCard also applies the score for the move, so it is called only once per drop.
		if (CanMoveCard() > 0)
		{ /**movement successful**/
			/**=1 if 1 card only**/
			if (mNbCardToMove == 1) {
				// A single card drops in one animation (state 9).
				mTakeAll = 0;
				SetGameState((byte) 9);
			} else {
				/**find if we take the last card of the stack**/
				int i = 20;
				// Several held cards drop one at a time (state 11); no face-up card left on the
				// pile under the hand marks this as the last drop.
				while (i > -1 && (mStack[mOrigPile][i][0] & 2) == 0) {
					i--;
				}
				if (i < 0) {
					mTakingLastCardOfStack = 1;
				}
				// Putting a run back on its own stack, or dropping it with the select key, drops
				// the whole run by chaining state 11 through SetGameState(3).
				if (mDestPile == mOrigPileOfMovingCard || iKeyCode==Canvas.KEY_NUM5 || iKeyCode==20 || iKeyCode==23) {
					mTakeAll = 1;
				}
				SetGameState((byte) 11);
			}
		} else /**move not allowed**/
		{
			// State 16 blinks the hand to show the move was refused.
			SetGameState((byte) 16);

		}
	}
}

/**
 * With true, picks one more face-up card from the stack the held cards came from; with false,
 * drops one held card back; with an empty hand, or only one card held when dropping, it behaves
 * like TakeCard.
 */
private void SelectMoreOfStack(boolean bOneMore)
{
	int top;
	if(bOneMore){
		if (mNbCardToMove >= 1) 
		{
			// Find the cards that are faceup on the stack
			top = 20;
			// The topmost face-up card left on the origin stack is the next one to pick.
			while (top >  -1 && (mStack[mOrigPile][top][0] & 2) == 0) 
			{
				top--;
			}
			if (top >= 0) 
			{
				// When this is the last face-up card of the stack, take-all stops after picking
				// it.
				if (top == 0 || (mStack[mOrigPile][top - 1][0] & 2) == 0) 
				{
					mTakingLastCardOfStack = 1;
					mTakeAll = 0;
				}
				SetGameState((byte) 10);
			}
			else
			{
				//cannot take this card
				mTakeAll=0;
				// No face-up card is left, so the pick chain ends and play resumes.
				SetGameState((byte)3);
			}
		} else {
		    TakeCard();
		}
	}
	else
	{
		if (mNbCardToMove > 1)
		{
		    // Find cards that are faceup on the stack
			top = 20;
		    while (top >-1 && (mStack[mOrigPile][top][0] & 2) == 0) 
		    {
		            top--;
		    }
		    if (top < 0) 
		    {
		            mTakingLastCardOfStack = 1;
		    }
		    mTakeAll = 0;
		    // State 11 returns the top held card to the stack under the hand.
		    SetGameState((byte) 11);
		}
		else
		    TakeCard();
	}
}

/**
 * Starts turning deck cards: one card, or three in draw-3 mode, through repeated state 5
 * animations; with nothing left face down it turns the whole deck back (state 6) when the rules
 * allow, charging the penalty.
 */
private void DrawNextFromDeck()
{
	mNbCardToTurn = 0;
	/**cycle through the deck (backward)**/
	int l_DeckIndex=23;
	// The highest occupied slot is found first; since face-up cards sit above face-down ones, a
	// face-down card there means nothing has been turned yet.
	while ((l_DeckIndex) > -1 && (mDeck[l_DeckIndex][0] & 1)==0)
	{
		l_DeckIndex--;
	}
	if((l_DeckIndex) > -1)
	{
		// In draw-3 mode with two cards left, the loop counts one, sees index 1 - 1 = 0 and stops,
		// so only 2 cards are turned.
		if ((mDeck[l_DeckIndex][0] & 2)==0 )
		{
			//Count the cards to turn: 1, or 3 when (mMode & GameConstants.MODE_DRAW3) is set
			for (int i=0; i<1+((mMode & GameConstants.MODE_DRAW3)*2); i++)
			{
				mNbCardToTurn++;
				//If we reach the last card
				if (l_DeckIndex-i==0)
				{
					break;
				}
			}
			SetGameState((byte) 5);
		}
		else
		{
			/**find the topmost card that is not faceup**/
			while (l_DeckIndex>=0 && ((mDeck[l_DeckIndex][0] & 2) != 0) )
			{
				l_DeckIndex--;
			}
			// When the cards being turned are the last face-down ones and the deck can't be turned
			// back any more, the hand is asked to move right afterwards, away from the spent pile.
			if ((l_DeckIndex==0 || (l_DeckIndex<3 && (mMode & GameConstants.MODE_DRAW3)!=0)) && (mMode & GameConstants.MODE_TURNDECK)==0 && ((mMode & GameConstants.MODE_VEGASSCORE)==0 || (mMode & GameConstants.MODE_DRAW3)==0 || (mTurnedDeck >= 2)))
				mMoveHandRightRequest = 1;
			if (l_DeckIndex>=0)
			{
                //Count the cards to turn: 1, or 3 when (mMode & GameConstants.MODE_DRAW3) is set
                for (int i=0; i<1+((mMode & GameConstants.MODE_DRAW3)*2); i++)
                {
                    mNbCardToTurn++;
                    //If we reach the last card
                    if (l_DeckIndex-i==0)
                    {
                        break;
                    }
                }
                SetGameState((byte) 5);
			} 
			else if ((mMode & GameConstants.MODE_TURNDECK)!=0 || ((mMode & GameConstants.MODE_VEGASSCORE)!=0 && (mMode & GameConstants.MODE_DRAW3)!=0 && (mTurnedDeck < 2))) 
			{
                // State 6 turns the face-up cards back; standard scoring charges 20 points,
                // floored at 0, while Vegas counts one more pass.
                SetGameState((byte) 6);
                    
                    if ((mMode & GameConstants.MODE_VEGASSCORE)==0){
                        mScore -= 20;
                        if (mScore < 0)
                            mScore = 0;
                        mDirtyScore = 1;
                        SetCroupier((byte)1);
                    }else {
                        mTurnedDeck++;
                    }
                
			}
		}
	}
	// Cleared so DeckPaint draws the face-down pile normally until a turn animation sets it.
	mTurningLastCard=0;
}

/**
 * Returns how many held cards may go on mDestPile, 0 when the move is refused, and adds or
 * subtracts the score for an accepted move to a stack or suit pile.
 */
private byte CanMoveCard()
{
	byte bCanMove = 0;
	int top;
	// Cards may always go back where they came from, and that move is not scored.
	if (mDestPile == mOrigPileOfMovingCard)
	{
		bCanMove = mNbCardToMove;
	}
	else
	{
		if (mDestPile < 7)
		{
			/**is it empty?**/
			top = 19;
			// The top card of the stack is searched from slot 19 down.
			while (top > -1 && (mStack[mDestPile][top][0] & 1) == 0)
			{
				top--;
			}
			if (top < 0)
			{
				// An empty stack only takes a king (rank 13).
				if ((mCardToMove[0] & 15) == 13)
					bCanMove = mNbCardToMove;
				else
					bCanMove = 0;
			}
			else if ((mCardToMove[0] & 15) == (mStack[mDestPile][top][1] & 15) - 1 && (mCardToMove[0] & 16) != (mStack[mDestPile][top][1] & 16) )
			{
				// Otherwise the held card must be one rank lower and of the other colour bit: code
				// 23 (a 7 of suit 1, colour bit 16) goes on code 8 (an 8 of suit 0, colour bit 0).
				bCanMove = mNbCardToMove;
			}
			else
			{
				bCanMove = 0;
			}
			// The cheat flag accepts every stack move.
			if (mCheat == 1)
			{
				bCanMove = mNbCardToMove;
			}
			if (bCanMove > 0) 
			{
				// In standard scoring a card from the deck earns 5 and a card taken back from a
				// suit pile costs 15, floored at 0; in Vegas only the suit pile move costs 5, with
				// no floor.
				if (mOrigPileOfMovingCard == 7)
				{
					if ((mMode & GameConstants.MODE_VEGASSCORE) == 0){
						mScore += 5;
						SetCroupier((byte)0);
					}
				}
				else if (mOrigPileOfMovingCard > 7){					
					if ((mMode & GameConstants.MODE_VEGASSCORE) == 0){
						mScore -= 15;
						SetCroupier((byte)1);
						if (mScore<0)
							mScore = 0;
					}
					else {
						mScore -= 5;
						SetCroupier((byte)1);
					}
				}
				mDirtyScore = 1;
			}
		}
		else if (mDestPile == 7)
		{
			// Cards never go onto the deck from here.
			bCanMove = 0;
		}
		else
		{
			// Suit piles take one card at a time.
			if (mNbCardToMove > 1)
			{
				bCanMove = 0;
			}
			else
			{
				// The suit index comes from the pile code: 40 >> 4 = 2.
				int nPile = mDestPile >> 4;
				top = 11;
				while (top > -1 && (mSuit[nPile][top][0] & 1) == 0)
					top--;
				// An empty suit pile takes only an ace; otherwise the card code must be exactly
				// the top code plus one, which keeps the suit: on top code 33 (ace of suit 2) only
				// 34 fits.
				if (top < 0)
				{
					if ((mCardToMove[0] & 15) == 1)
						bCanMove = mNbCardToMove;
					else
						bCanMove = 0;
				}
				else if (mCardToMove[0] == mSuit[nPile][top][1] + 1)
					bCanMove = mNbCardToMove;
				else
					bCanMove = 0;
				if (mCheat == 1)
				{
					bCanMove = mNbCardToMove;
				}
				if (bCanMove > 0)
				{							
					// A card reaching a suit pile earns 10 in standard scoring and 5 in Vegas.
					if ((mMode & GameConstants.MODE_VEGASSCORE) == 0){
						mScore += 10;
					}else {
						mScore += 5;
					}
					SetCroupier((byte)0);
					mDirtyScore = 1;
				}
			}
		}
	}
	return bCanMove;
}



	/**
	 * One frame of the hand move; on the last frame the hand lands exactly on the target and the
	 * pile under it becomes the destination pile.
	 */
	private void MoveHandAnim() {
		// Frames with a count above 0 interpolate; a total of 0 skips straight to the landing
		// branch, so the division never runs with a zero total.
		if (mAnimCount > 0) {
			// Linear interpolation between the origin and destination of the hand
			mCurrentHandX = mOrigHandX + (mAnimTotal - mAnimCount) * (mDestHandX - mOrigHandX) / mAnimTotal;
			// With 3 frames from x 9 to x 60, counts 3, 2 and 1 give 9, 26 and 43, and count 0
			// lands on 60.
			mCurrentHandY = mOrigHandY + (mAnimTotal - mAnimCount) * (mDestHandY - mOrigHandY) / mAnimTotal;
		} else {
			mCurrentHandX = mDestHandX;
			mCurrentHandY = mDestHandY;
			mOrigPile = mDestPile;
		}
		mAnimCount--;
		BoardPaint();
	}

	private void PickCardAnim() {
		// Frames run from count 5 down to 0; the card is taken off its pile at count 3, and the
		// other frames only move and redraw the hand.
		switch (mAnimCount) {
			case 0:
				mCurrentHandX++;
				mCurrentHandY++;
				BoardPaint();
				mDirtyPile = -1;
				break;
			case 1:
				mCurrentHandX++;
				mCurrentHandY++;
				BoardPaint();
				break;
			case 2:
				mCurrentHandY++;
				BoardPaint();
				break;
			case 3:
				// From a stack the top occupied card is lifted into the hand and its slot cleared.
				if (mOrigPile < 7) {
					int top;
					for (top = 20; top >= 0 && (mStack[mOrigPile][top][0] & 1) == 0; top--) {}
					mCardToMove[0] = mStack[mOrigPile][top][1];
					mStack[mOrigPile][top][0] = 0;
					mStack[mOrigPile][top][1] = 0;
				} else if (mOrigPile > 7) {
					// From a suit pile the topmost face-up card is taken.
					int suit = (mOrigPile & 0x30) >> 4;
					for (int pos = 12; pos >= 0; pos--) {
						if ((mSuit[suit][pos][0] & 2) != 0) {
							mCardToMove[0] = mSuit[suit][pos][1];
							mSuit[suit][pos][0] = 0;
							mSuit[suit][pos][1] = 0;
							break;
						}
					}
				} else {
					int pos;
					// From the deck the lowest face-up card, the most recently turned, is taken,
					// and the cards above it slide down one slot.
					for (pos = 0; pos < 24 && (mDeck[pos][0] & 2) == 0; pos++) {}
					mCardToMove[0] = mDeck[pos][1];
					// Close the gap left in the deck
					for (; pos < 23; pos++) {
						mDeck[pos][1] = mDeck[pos + 1][1];
						mDeck[pos][0] = mDeck[pos + 1][0];
					}
					mDeck[23][1] = 0;
					mDeck[23][0] = 0;
					// Picking the only visible card keeps a later drop back onto the deck from
					// widening the fan.
					if (mVisibleOnDeck == 1) {
						mOverrideIncFannedCard = true;
					} else {
						mOverrideIncFannedCard = false;
					}
					decFannedCard();
				}
				// The pile is repainted without the card and the hand now holds it; sound 4 plays
				// when sound is on.
				mOrigPileOfMovingCard = mOrigPile;
				mDirtyPile = mOrigPile;
				mCurrentHandY++;
				mDirtyHand = 1;
				mNbCardToMove = 1;
				BoardPaint();
				if ((mMode & GameConstants.MODE_SOUND) != 0) {
					SoundPlay(4);
				}
				break;
			case 4:
				BoardPaint();
				mCurrentHandX += 3;
				mCurrentHandY--;
				// Frames 5 and 4 draw the closing hand from the hand rows of card sheet 1 after
				// the board repaint.
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX - 164, mCurrentHandY - 46, 20);
				break;
			case 5:
				mDirtyHand = 0;
				BoardPaint();
				mCurrentHandX += 3;
				mCurrentHandY--;
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX - 164, mCurrentHandY - 23, 20);
				break;
			default:
				break;
		}
		System.out.println("PickCardAnim: mCurrentHandX = " + mCurrentHandX);
		// In draw-3 mode the hand x of 54 or 53 is pulled back by 2.
		if ((mMode & GameConstants.MODE_DRAW3) != 0) {
			if (mCurrentHandX == 54) {
				mCurrentHandX = 52;
			}
			if (mCurrentHandX == 53) {
				mCurrentHandX = 51;
			}
		} else {
			System.out.println("aici");
		}
		mAnimCount--;
	}

	/**
	 * Vertical hand steps for the drop, indexed by 5 - mAnimCount: up one pixel for four frames,
	 * then down one for two.
	 */
	int[] aiDropCardAnim = {-1, -1, -1, -1, 1, 1};

	/**
	 * Counterpart of PickCardAnim: six frames from count 5 to 0, placing the held cards on
	 * mDestPile at count 2.
	 */
	private void DropCardAnim() {
		mCurrentHandY += aiDropCardAnim[5 - mAnimCount];
		switch (mAnimCount) {
			case 0:
				// On the last frame the origin is remembered in mOriginStack and cleared, ending
				// the move.
				mOriginStack = mOrigPileOfMovingCard;
				mOrigPileOfMovingCard = -1;
				mCurrentHandX -= 3;
				BoardPaint();
				mDirtyPile = -1;
				break;
			case 1:
				mDirtyHand = 1;
				mCurrentHandX -= 3;
				BoardPaint();
				break;
			case 2:
				if (mDestPile < 7) {
					int top;
					// Held cards go on the stack above the current top in order, slot 0 of the
					// hand first, each marked 3 (occupied, face up).
					for (top = 19; top > -1 && (mStack[mDestPile][top][0] & 1) == 0; top--) {}
					for (int k = 0; k < mNbCardToMove; k++) {
						mStack[mDestPile][top + 1 + k][0] = 3;
						mStack[mDestPile][top + 1 + k][1] = mCardToMove[k];
						mCardToMove[k] = 0;
					}
				} else if (mDestPile == 7) {
					int pos;
					// A card dropped on the deck is inserted just above the face-down cards,
					// shifting the face-up ones up one slot, so it becomes the newest face-up
					// card.
					for (pos = 23; pos > 0; pos--) {
						if ((mDeck[pos - 1][0] & 1) != 0) {
							if ((mDeck[pos - 1][0] & 2) == 0) {
								break;
							}
							mDeck[pos][1] = mDeck[pos - 1][1];
							mDeck[pos][0] = mDeck[pos - 1][0];
						}
					}
					incFannedCard();
					mDeck[pos][1] = mCardToMove[0];
					mDeck[pos][0] = 3;
				} else {
					// On a suit pile the card goes one slot above the current top of its own suit.
					int suit = (mCardToMove[0] & 0x30) >> 4;
					int pos;
					for (pos = 11; pos > -1 && (mSuit[suit][pos][0] & 1) == 0; pos--) {}
					mSuit[suit][pos + 1][0] = 3;
					mSuit[suit][pos + 1][1] = mCardToMove[0];
					mDirtyScore = 1;
				}
				// The destination pile is repainted once here and the dirty mark cleared so later
				// frames don't repaint it.
				mDirtyPile = mDestPile;
				mNbCardToMove = 0;
				mDirtyHand = 0;
				BoardPaint();
				mDirtyPile = -1;
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX - 164, mCurrentHandY - 23, 20);
				break;
			case 3:
				if (mDestPile > 7 && mOrigPileOfMovingCard <= 7) {
					if ((mMode & GameConstants.MODE_SOUND) != 0) {
						SoundPlay(2);
					}
				} else if ((mMode & GameConstants.MODE_SOUND) != 0) {
					SoundPlay(0);
				}
				BoardPaint();
				break;
			case 4:
				mCurrentHandX--;
				BoardPaint();
				break;
			case 5:
				mCurrentHandX--;
				BoardPaint();
				break;
			default:
				break;
		}
		mAnimCount--;
	}

	/**
	 * Fast pick-one-more animation, three frames from count 2 to 0; the card comes off the stack
	 * on the last frame.
	 */
	private void FastPickOneMoreCardAnim() {
		System.out.println("Entering FastPickOneMoreCardAnim... " + mAnimCount);
		mDirtyPile = mOrigPile;
		switch (mAnimCount) {
			case 0:
				{
					// Shift the held cards up to make room for the new one
					for (int n = mNbCardToMove; n > 0; n--) {
						// Held cards shift up one slot so the newly picked card, one rank higher,
						// becomes slot 0, the deepest card of the run.
						mCardToMove[n] = mCardToMove[n - 1];
					}
					int top;
					for (top = 20; top >= 0 && (mStack[mOrigPile][top][0] & 1) == 0; top--) {}
					mCardToMove[0] = mStack[mOrigPile][top][1];
					mStack[mOrigPile][top][0] = 0;
					mStack[mOrigPile][top][1] = 0;
					mNbCardToMove++;
					mDirtyHand = 1;
					mDirtyPile = mOrigPile;
					mCurrentHandX -= 5;
					mCurrentHandX++;
					mCurrentHandX -= 5;
					mCurrentHandY += 2;
					mCurrentHandX++;
					mCurrentHandY += 2;
					BoardPaint();
					if (mTakingLastCardOfStack == 1) {
						mTakingLastCardOfStack = 0;
					}
					break;
				}
			case 1:
				mCurrentHandX -= 5;
				BoardPaint();
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX - 10 + 7, mCurrentHandY - 4, 4, 28);
				// The picked card is drawn partly under the hand with the same sheet arithmetic as
				// CardPaint, using the card code minus 1.
				mGraphics.drawImage(mImageCardSet[(mCardToMove[0] - 1 & 0x10) >> 4],
						mCurrentHandX - 10 - (mCardToMove[0] - 1 & 7) * 20,
						mCurrentHandY - 4
						- (((mCardToMove[0] - 1 & 0x20) >> 4) + ((mCardToMove[0] - 1 & 0xf) >> 3)) * 28, 20);
				mGraphics.setClip(0, 0, 176, 204);
				if ((mMode & GameConstants.MODE_SOUND) != 0) {
					SoundPlay(4);
				}
				break;
			case 2:
				mCurrentHandX += 5;
				mCurrentHandY--;
				mCurrentHandX += 4;
				mCurrentHandY--;
				mCurrentHandX += 4;
				mCurrentHandY--;
				mCurrentHandY--;
				BoardPaint();
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX - 10 + 3, mCurrentHandY - 4, 8, 28);
				mGraphics.drawImage(mImageCardSet[(mCardToMove[0] - 1 & 0x10) >> 4],
						mCurrentHandX - 10 - (mCardToMove[0] - 1 & 7) * 20,
						mCurrentHandY - 4
						- (((mCardToMove[0] - 1 & 0x20) >> 4) + ((mCardToMove[0] - 1 & 0xf) >> 3)) * 28, 20);
				mGraphics.setClip(0, 0, 176, 204);
				break;
			default:
				break;
		}
		mAnimCount--;
		System.out.println("Exiting FastPickOneMoreCardAnim...");
	}

	/**
	 * Vertical hand steps for the fast drop, indexed by 2 - mAnimCount: 3, 3 and 6 pixels.
	 */
	int[] aiFastDropOneCardAnimYOffset = {3, 3, 6};

	/**
	 * Drops the deepest held card back onto the pile under the hand over three frames and shifts
	 * the rest of the held cards down.
	 */
	private void FastDropOneCardAnim() {
		mCurrentHandY += aiFastDropOneCardAnimYOffset[2 - mAnimCount];
		// The count is decremented as the switch reads it, so the method has no decrement at its
		// end.
		switch (mAnimCount--) {
			case 0:
				mCurrentHandX -= 5;
				mCurrentHandX -= 4;
				mCurrentHandX -= 4;
				mCurrentHandY += 4;
				mDirtyHand = 1;
				BoardPaint();
				break;
			case 1:
				mCurrentHandX += 7;
				BoardPaint();
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX - 10, mCurrentHandY - 6, 20, 28);
				mGraphics.drawImage(mImageCardSet[(mCardToMove[0] - 1 & 0x10) >> 4],
						mCurrentHandX - 10 - (mCardToMove[0] - 1 & 7) * 20,
						mCurrentHandY - 6
						- (((mCardToMove[0] - 1 & 0x20) >> 4) + ((mCardToMove[0] - 1 & 0xf) >> 3)) * 28, 20);
				mGraphics.setClip(0, 0, 176, 204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX - 164, mCurrentHandY - 46, 20);
				break;
			case 2:
				{
					mCurrentHandX--;
					mCurrentHandX--;
					mDirtyHand = 1;
					int top;
					for (top = 20; top >= 0 && (mStack[mOrigPile][top][0] & 1) == 0; top--) {}
					// The card goes above the top of the pile under the hand, marked face up.
					mStack[mOrigPile][top + 1][1] = mCardToMove[0];
					mStack[mOrigPile][top + 1][0] = 3;
					// The remaining held cards move down one slot.
					for (int k = 0; k < mNbCardToMove; k++) {
						mCardToMove[k] = mCardToMove[k + 1];
					}
					mNbCardToMove--;
					mDirtyHand = 0;
					mDirtyPile = mOrigPile;
					BoardPaint();
					mDirtyPile = -1;
					mCurrentHandX += 8;
					mGraphics.setClip(0, 0, 176, 204);
					mGraphics.clipRect(mCurrentHandX - 10 + 8, mCurrentHandY - 6, 13, 28);
					mGraphics.drawImage(mImageCardSet[(mCardToMove[0] - 1 & 0x10) >> 4],
							mCurrentHandX - 10 - (mCardToMove[0] - 1 & 7) * 20,
							mCurrentHandY - 6
							- (((mCardToMove[0] - 1 & 0x20) >> 4) + ((mCardToMove[0] - 1 & 0xf) >> 3)) * 28, 20);
					mGraphics.setClip(0, 0, 176, 204);
					mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
					mGraphics.drawImage(mImageCardSet[1], mCurrentHandX - 164, mCurrentHandY - 46, 20);
					if (mDestPile > 7 && mOrigPileOfMovingCard <= 7) {
						if ((mMode & GameConstants.MODE_SOUND) != 0) {
							SoundPlay(2);
						}
						break;
					}
					if ((mMode & GameConstants.MODE_SOUND) != 0) {
						SoundPlay(0);
					}
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Blinks the hand for 9 frames: it shows when (count >> 1) & 1 is 0, so counts 8, 5, 4, 1 and
	 * 0 show it and 7, 6, 3 and 2 hide it.
	 */
	private void ImpossibleDropAnim() {
		// Blink the hand
		mDirtyHand = (byte) (1 - (mAnimCount >> 1 & 1));
		BoardPaint();
		mAnimCount--;
	}

	/**
	 * Deals over 41 frames as mAnimCount runs from 40 to 0: a reset and one card per frame for the
	 * seven stacks, then the deck, then the top cards are turned face up and the deck and suit
	 * piles repainted.
	 */
	private void NewDealAnim() {
		// The stack index in each case is computed from mAnimTotal (40) minus the count, so each
		// case shifts it to run 0 to 6.
		switch (mAnimCount) {
			case 0:
			case 1:
			case 2:
			case 3:
				// Counts 3 to 0 give (40 - count - 37) = 0 to 3, repainting suit piles 8, 24, 40
				// and 56.
				mDirtyPile = (byte) ((mAnimTotal - mAnimCount - 37 << 4) + 8);
				break;
			case 4:
				mDirtyPile = 7;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				// Counts 11 to 5 give stacks 0 to 6 and turn face up slot k of stack k, the top
				// card of each.
				mStack[mAnimTotal - mAnimCount - 29][mAnimTotal - mAnimCount - 29][0] |= 2;
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 29);
				break;
			case 12:
				// The 24 cards left after the 28 dealt to the stacks fill the deck face down.
				for (int i = 0; i < 24; i++) {
					mDeck[i][1] = CARDSET[NextCard()];
					mDeck[i][0] = 1;
				}
				mRand = null;
				mDirtyPile = 8;
				break;
			case 13:
				// Stack 6 receives its seventh card in slot 6.
				mStack[6][6][0] = 1;
				mStack[6][6][1] = CARDSET[NextCard()];
				mDirtyPile = 6;
				break;
			case 14:
			case 15:
				// Counts 15 and 14 give 40 - count - 20 = 5 and 6, filling slot 5 of stacks 5 and
				// 6.
				mStack[mAnimTotal - mAnimCount - 20][5][0] = 1;
				mStack[mAnimTotal - mAnimCount - 20][5][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 20);
				break;
			case 16:
			case 17:
			case 18:
				mStack[mAnimTotal - mAnimCount - 18][4][0] = 1;
				mStack[mAnimTotal - mAnimCount - 18][4][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 18);
				break;
			case 19:
			case 20:
			case 21:
			case 22:
				mStack[mAnimTotal - mAnimCount - 15][3][0] = 1;
				mStack[mAnimTotal - mAnimCount - 15][3][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 15);
				break;
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				mStack[mAnimTotal - mAnimCount - 11][2][0] = 1;
				mStack[mAnimTotal - mAnimCount - 11][2][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 11);
				break;
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
				mStack[mAnimTotal - mAnimCount - 6][1][0] = 1;
				mStack[mAnimTotal - mAnimCount - 6][1][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 6);
				break;
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
				// Counts 39 to 34 give stacks 1 to 6 their bottom card; stack 0's single card was
				// dealt at count 40.
				mStack[mAnimTotal - mAnimCount][0][0] = 1;
				mStack[mAnimTotal - mAnimCount][0][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount);
				break;
			case 40:
				// Reset the whole board before dealing
				for (int i = 0; i < 52; i++) {
					// The first frame clears every pile and marks all 52 cards as not dealt yet.
					mCardSetAvailable[i] = true;
				}
				mRand = new Random(System.currentTimeMillis());
				mCardsLeft = 52;
				for (int pile = 0; pile < 7; pile++) {
					for (int pos = 0; pos < 21; pos++) {
						mStack[pile][pos][1] = 0;
						mStack[pile][pos][0] = 0;
					}
				}
				for (int suit = 0; suit < 4; suit++) {
					for (int pos = 0; pos < 13; pos++) {
						mSuit[suit][pos][1] = 0;
						mSuit[suit][pos][0] = 0;
					}
				}
				for (int i = 0; i < 24; i++) {
					mDeck[i][1] = 0;
					mDeck[i][0] = 0;
				}
				mStack[0][0][0] = 1;
				mStack[0][0][1] = CARDSET[NextCard()];
				mDirtyPile = 0;
				mDirtyHand = 0;
				break;
			default:
				break;
		}
		BoardPaint();
		mAnimCount--;
	}

	// Picks a random card among those not dealt yet and marks it as used
	private int NextCard() {
		// Picks the skip-th card still available: with 52 left and a skip of 3, the loop passes
		// three available cards and returns the fourth.
		int skip = Math.abs(mRand.nextInt()) % mCardsLeft;
		for (int card = 0; card < 52; card++) {
			if (mCardSetAvailable[card] && --skip < 0) {
				mCardSetAvailable[card] = false;
				mCardsLeft--;
				return card;
			}
		}
		// Reached only if no card is left.
		return -1;
	}

	protected void hideNotify() {
		System.out.println("hideNotify()");
		// The run loop stops repainting while the canvas is hidden.
		_paused = true;
	}

	public void showNotify() {
		System.out.println("showNotify()");
		_paused = false;
	}

	static int oldState = -1;

	/**
	 * Logs the state name once per change, or always when forced.
	 */
	void PrintState(boolean force) {
		if (oldState == mGameState && !force) {
			return;
		}
		oldState = mGameState;
		System.out.println("mMode: " + (mMode & GameConstants.MODE_VEGASSCORE));
		switch (mGameState) {
			case 0:
				System.out.println("GS_INIT");
				break;
			case 1:
				System.out.println("GS_SPLASH");
				break;
			case 2:
				System.out.println("GS_LOADED");
				break;
			case 3:
				System.out.println("GS_RUNNING");
				break;
			case 4:
				System.out.println("GS_DEALING");
				break;
			case 5:
				System.out.println("GS_TURNCARDFROMDECK");
				break;
			case 6:
				System.out.println("GS_TURNBACKDECK");
				break;
			case 7:
				System.out.println("GS_MOVEHAND");
				break;
			case 8:
				System.out.println("GS_PICKCARD");
				break;
			case 9:
				System.out.println("GS_DROPCARD");
				break;
			case 10:
				System.out.println("GS_PICKONEMORECARD");
				break;
			case 11:
				System.out.println("GS_DROPONECARD");
				break;
			case 12:
				System.out.println("GS_MENU");
				break;
			case 13:
				System.out.println("GS_QUIT");
				break;
			case 14:
				System.out.println("GS_WIN");
				break;
			case 15:
				System.out.println("GS_WINALLSUITS");
				break;
			case 16:
				System.out.println("GS_IMPOSSIBLEDROP");
				break;
			case 17:
				System.out.println("GS_HIGHSCOREVIEW");
				break;
			case 18:
				System.out.println("GS_HIGHSCOREGETNAME");
				break;
			case 19:
				System.out.println("GS_CASHOUTORBETAGAIN");
				break;
			case 20:
				System.out.println("GS_LOSEVEGAS");
				break;
			case 21:
				System.out.println("GS_HELPPLAYING");
				break;
			case 22:
				System.out.println("GS_HELPRULES");
				break;
			case 23:
				System.out.println("GS_HELPSCORING");
				break;
			case 24:
				System.out.println("GS_LOADING");
				break;
			case 25:
				System.out.println("GS_PROTECTFAILED");
				break;
			case 27:
				System.out.println("GS_TURNCARDFROMSTACK");
				break;
			case 28:
				System.out.println("GS_CONFIRM_REDEAL");
				break;
			case 29:
				System.out.println("GS_MOVE_CARD_TO_SUIT");
				break;
			case 30:
				System.out.println("GS_AUTO_FLIP_CARD");
				break;
			case 55:
				System.out.println("GS_HELPCONTACT");
				break;
			default:
				System.out.println("Stare necunoscuta");
				break;
		}
	}


    /**
     * True while the controls picture is shown; leaving state 21 frees it and rebuilds the backup
     * image it displaced.
     */
    static boolean bShowControls = false;

    /**
     * Two-pass loading flag: a state that needs a large picture first draws the small loading
     * label and clears it, returning so the label reaches the screen; the next frame sets it again
     * and does the load.
     */
    static boolean bNotDrewLoading = true;

    /**
     * X offset of the croupier box, a multiple of 25 that places it in a stack column.
     */
    int mCroupierOffset = 0;

    /**
     * Intro frame counter, starting at -1; the logo routine increments it and stops being called
     * once it passes 14.
     */
    public static int _frameCounter = -1;

    /**
     * Draws one frame: frees images the current state doesn't need, advances the current state's
     * animation into mImage, copies mImage to the screen and then draws text overlays straight to
     * the screen.
     */
    public void paint(Graphics g) {
        // Collects garbage when less than 100 000 bytes are free.
        if (Runtime.getRuntime().freeMemory() < 100000L /*100K*/) {
            System.gc();
        }

        PrintState(false);
        cGameMIDlet mMIDlet;

        // Full-screen pictures are dropped in every state that doesn't show them.
        if (mGameState != 17 && mGameState != 18) {
            mImageHighscore = null;
        }

        if (mGameState != 19) {
            mImageCashOutOrBetAgainBkg = null;
        }

        if (mGameState != 15) {
            mImageWinAllSuitsBkg = null;
        }

        if (mGameState != 14) {
            mImageWinBkg = null;
        }

        if (mGameState != 14 && mGameState != 15) {
            mImageJackWin = null;
        }

        if (mGameState != 19) {
            mImageCashOutOrBetAgainBkg = null;
        }

        if (mGameState != 17 && mGameState != 18) {
            mImageLightVertical1 = null;
            mImageLightVertical2 = null;
            mImageLightHorizontal = null;
        }

        if (mGameState != 28 && mGameState != 29) {
            mImageDealAgain = null;
        }

        // Outside loading and the loaded screen the splash is dropped; outside board states menu
        // images are dropped and the card sheets reloaded if missing, while in menu-like states
        // the board background is dropped.
        if (mGameState != 24 && mGameState != 2) {
            mImageSplash = null;
            if (mGameState != 1) {
                mImageGameloft = null;
            }

            if (mGameState != 12
                    && mGameState != 21
                    && mGameState != 55
                    && mGameState != 20
                    && mGameState != 17
                    && mGameState != 22
                    && mGameState != 23
                    && mGameState != 18
                    && mGameState != 1
                    && mGameState != 14
                    && mGameState != 15
                    && mGameState != 19) {
                try {
                    mImageMenuBkg = null;
                    if (mGameState != 18) {
                        mImageMenuOptions1 = null;
                    }
                    if (mImageCardSet[0] == null) {
                        mImageCardSet[0] = Image.createImage("/redcardset.png");
                        System.out.println("createImage mImageCardSet[0] (paint) FreeMem: " + Runtime.getRuntime().freeMemory());
                    }

                    if (mImageCardSet[1] == null) {
                        mImageCardSet[1] = Image.createImage("/blackcardset.png");
                        System.out.println("createImage mImageCardSet[1] (paint) FreeMem: " + Runtime.getRuntime().freeMemory());
                    }

                } catch (Exception e) {
                }
            } else {
                mImageBackground = null;
                mImageBackgroundA = null;
            }
        }

        // Leaving the controls page frees its picture and rebuilds the backup image that
        // HelpControlsPaint released.
        if (mGameState != 21 && bShowControls) {
            bShowControls = false;
            if (mImageHelp != null) {
                mImageHelp[0] = null;
                mImageBackup = Image.createImage(176, 204);
                System.out.println("createImage mImageBackup (paint, mGameState != GS_HELPPLAYING && bShowControls) FreeMem: " + Runtime.getRuntime().freeMemory());
                mGraphicsBackup = mImageBackup.getGraphics();
            }
        }
        switch (mGameState) {
            case 1:
                // The intro runs while the counter is at most 14; frame 10 draws the logo picture.
                if (_frameCounter <= 14) {
                    if (mImageGameloft == null) {
                        try {
                            mImageGameloft = Image.createImage("/gameloft.png");
                            System.out.println("createImage mImageGameloft (paint-lg) FreeMem: " + Runtime.getRuntime().freeMemory());
                        } catch (Exception e) {
                        }
                    }
                    System.out.println("_frameCounter = " + _frameCounter);
                    PaintGameloftLogo();
                    break;

                } else {
                    // After the intro the last image stays for 30 more frames, then loading (state
                    // 24) begins.
                    System.out.println(mAnimCount);
                    if (mAnimCount == 30) {
                        mGameMIDlet = cGameMIDlet.mMIDlet;
                    }

                    mAnimCount--;

                    if (mAnimCount == 0) {
                        SetGameState((byte) 24);
                    }
                }
                return;


            case 24:

                // Each loading frame runs one Load step, redraws the splash and a progress bar,
                // then counts down; below 0 the loaded screen follows.
                if (mAnimCount >= 0) {

                    try {
                        Load();
                    } catch (Exception e) {
                        System.out.println("LoadException->" + mAnimCount);
                    }


                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(0, 0, 176, 204);
                    try {
                        if (mImageSplash == null) {
                            mImageSplash = Image.createImage("/splash.png");
                            System.out.println("createImage mImageSplash (paint, GS_LOADING) FreeMem: " + Runtime.getRuntime().freeMemory());
                        }
                    } catch (Exception e) {
                    }
                    mGraphics.drawImage(mImageSplash, 0, 0, mGraphics.TOP | mGraphics.LEFT);

                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(110, 101, 66, 15);
                    mGraphics.drawImage(mImageSpriteBnk[0], 110, 6, mGraphics.TOP | mGraphics.LEFT);



                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(0, 0, 176, 204);


                    mGraphics.setColor(0x00);
                    // The bar is 9 pixels per finished step: 0 wide at count 7 and 63 at count 0.
                    mGraphics.fillRect(111, 111, 9 * (mAnimTotal - mAnimCount), 3);


                    mAnimCount--;
                } else {
                    SetGameState((byte) 2);
                }
                break;

            case 2:
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(0, 0, 176, 204);
                try {
                    if (mImageSplash == null) {
                        mImageSplash = Image.createImage("/splash.png");
                        System.out.println("createImage mImageSplash (paint, GS_LOADED) FreeMem: " + Runtime.getRuntime().freeMemory());
                    }
                } catch (Exception e) {
                }
                mGraphics.drawImage(mImageSplash, 0, 0, mGraphics.TOP | mGraphics.LEFT);


                // The prompt bobs: the count runs between about -2 and 2, reversing once it leaves
                // -1 to 1.
                if (mGoingUp) {
                    mAnimCount++;
                } else {
                    mAnimCount--;
                }
                if (mAnimCount < -1 || mAnimCount > 1) {
                    mGoingUp = !mGoingUp;
                }


                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(167, 196 + mAnimCount, 7, 20);

                mGraphics.drawImage(mImageSpriteBnk[0], 147, 196 + mAnimCount - 78, mGraphics.TOP | mGraphics.LEFT);
                break;

            case 3:
                // The MIDlet updates the timer each running frame when the timer is on.
                if ((mMode & GameConstants.MODE_TIMER) != 0) {
                    mGameMIDlet.UpdateTimer();
                }
                if (_continueGame) {
                    ContinueGame();
                } else {
                    // The deck is repainted every running frame.
                    mDirtyPile = 7;

                    BoardPaint();
                    mDirtyPile = -1;
                }
                // Happy and unhappy faces last until the frame count goes below 0, then the
                // neutral face returns.
                if (mCurrentCroupier == 1 || mCurrentCroupier == 0) {
                    if (mCroupierFrameCount < 0) {
                        SetCroupier((byte) 2);
                    } else {
                        mCroupierFrameCount--;
                    }
                }
                break;

            case 4:
                mCroupierOffset = 0;
                // The deal animation resets the croupier to column 0 and, once finished, shows the
                // hand and starts play.
                if (mAnimCount >= 0) {
                    NewDealAnim();
                } else {
                    mDirtyPile = -1;
                    mDirtyHand = 1;
                    SetGameState((byte) 3);
                }
                break;

            case 6:
                if (mAnimCount >= 0) {
                    TurnBackDeckAnim();
                } else {
                    // When the deck has been turned back, cards are drawn from it straight away.
                    DrawNextFromDeck();
                }
                break;
            case 7:
                if (mAnimCount >= 0) {
                    MoveHandAnim();
                } else {

                    SetGameState((byte) 3);

                }
                break;

            case 30:
                if (mAnimCount >= 0) {
                    flipCardAnim();
                } else {
                    SetGameState((byte) 3);
                }
                break;
            case 27:
                if (mAnimCount >= 0) {
                    TurnCardFromStackAnim();
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 8:
                if (mAnimCount >= 0) {
                    PickCardAnim();
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 9:
                // After a drop, four kings on the suit piles mean the game is won.
                if (mAnimCount >= 0) {
                    DropCardAnim();
                } else {
                    // check if we won
                    if (((mSuit[0][12][0] & 1) != 0)
                            && (mSuit[1][12][0] & 1) != 0
                            && (mSuit[2][12][0] & 1) != 0
                            && (mSuit[3][12][0] & 1) != 0) {
                        // raise 'all suits' flag
                        SetGameState((byte) 15);

                    } else {
                        SetGameState((byte) 3);
                    }
                }
                break;

            case 10:
                if (mAnimCount >= 0) {
                    // The pick-one-more and drop-one animations only run at speeds 1 and 2.
                    switch (mAnimSpeed) {
                        case 1:
                            FastPickOneMoreCardAnim();
                            break;

                        case 2:
                            FastPickOneMoreCardAnim();
                            break;
                    }
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 11:
                if (mAnimCount >= 0) {
                    switch (mAnimSpeed) {
                        case 1:
                            FastDropOneCardAnim();
                            break;

                        case 2:
                            FastDropOneCardAnim();
                            break;
                    }
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 19:
                CashOutOrBetAgainAnim();
                break;

            case 12:

                // A pending help or high-score choice switches state by mMenuSelection; the
                // high-score views return at once so the menu isn't drawn.
                if (changeState) {
                    switch (mMenuSelection) {
                        case 16:
                            mCurrentMenu = 6;
                            SetGameState((byte) 55);
                            break;
                        case 17:
                            mCurrentMenu = 7;
                            SetGameState((byte) 21);
                            break;

                        case 18:
                            mCurrentMenu = 8;
                            SetGameState((byte) 22);
                            break;

                        case 19:
                            mCurrentMenu = 9;
                            mWhichHighscoreToDraw = 1;
                            SetGameState((byte) 23);
                            break;

                        case 20:
                            mCurrentMenu = 10;
                            mWhichHighscoreToDraw = 0;
                            SetGameState((byte) 23);
                            break;

                        // Selection 21 shows list 11 (standard scores) and 22 list 12 (Vegas
                        // scores).
                        case 21:
                            mCurrentMenu = 11;
                            mWhichHighscoreToDraw = 1;
                            SetGameState((byte) 17);
                            changeState = false;
                            return;

                        case 22:
                            mCurrentMenu = 12;
                            mWhichHighscoreToDraw = 0;
                            SetGameState((byte) 17);
                            changeState = false;
                            return;
                    }
                    changeState = false;
                    break;
                }
                // no pending menu change: animate the menu like states 17 and 18
            case 17:
            case 18:
                {
                    // Without a valid target the frame aims at y 103.
                    if (mTargetMenuSelPosY < 0) {
                        mTargetMenuSelPosY = 103;
                    }

                    // animate vertical movement of the selection box
                    int deltaY = (mTargetMenuSelPosY - mCurrMenuSelPosY);
                    // The frame moves faster the farther it is from its target: from 103 to 145 it
                    // steps 12, 8, 6, 6, 4, 2, 2, 1 and 1 pixels.
                    if (mCurrMenuSelPosY <= 0) {
                        mCurrMenuSelPosY = 0x67;

                    } else {
                        if (deltaY == 0) {
                            mCurrMenuSelPosY = mTargetMenuSelPosY;

                        } else {
                            // increase speed according to delta
                            if (Math.abs(deltaY) > 44) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 16;
                            } else if (Math.abs(deltaY) > 33) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 12;
                            } else if (Math.abs(deltaY) > 22) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 8;
                            } else if (Math.abs(deltaY) > 11) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 6;
                            } else if (Math.abs(deltaY) > 6) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 4;
                            } else if (Math.abs(deltaY) > 2) {
                                mCurrMenuSelPosY += (deltaY < 0 ? -1 : 1) * 2;
                            } else // final easing move
                            {
                                mCurrMenuSelPosY += deltaY < 0 ? -1 : 1;
                            }
                        }
                    }

                    // animate the size of the menu selection box
                    int deltaSizeX = (mTargetMenuSelSizeX - mCurrMenuSelSizeX);
                    // The frame width eases the same way with its own step table.
                    if (deltaSizeX == 0) {
                        mCurrMenuSelSizeX = mTargetMenuSelSizeX;

                    } else {
                        // increase speed according to delta
                        if (Math.abs(deltaSizeX) > 40) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 20;
                        } else if (Math.abs(deltaSizeX) > 30) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 15;
                        } else if (Math.abs(deltaSizeX) > 20) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 10;
                        } else if (Math.abs(deltaSizeX) > 10) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 7;
                        } else if (Math.abs(deltaSizeX) > 6) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 4;
                        } else if (Math.abs(deltaSizeX) > 2) {
                            mCurrMenuSelSizeX += (deltaSizeX < 0 ? -1 : 1) * 2;
                        } else // final easing move
                        {
                            mCurrMenuSelSizeX += deltaSizeX < 0 ? -1 : 1;
                        }
                    }


                    // The spade frame advances one step per menu paint and wraps after 3.
                    ++mSpinningSpadeAnimCounter;
                    if (mSpinningSpadeAnimCounter >= 4) {
                        mSpinningSpadeAnimCounter = 0;
                    }

                    // Both menu flags are forced each frame so MenuPaint redraws everything.
                    mDirtyMenuContent = 0x01;
                    mDirtyMenuBkg = 0x01;
                    try {
                        MenuPaint();
                    } catch (NullPointerException ne) {
                        System.out.println("Exceptie!");
                        ne.printStackTrace();
                    }
                }
                break;

            case 14:

                // The win screen runs until a key sets the count to 0 or below; Vegas then offers
                // cash out or bet again, a new high score asks for a name, a redeal deals again
                // and otherwise the menu opens.
                if (mAnimCount > 0) {
                    WinAnim();
                } else if ((mMode & GameConstants.MODE_VEGASSCORE) != 0) {
                    SetGameState((byte) 19);
                } else if (mHighScoreIdx >= 0) {
                    SetGameState((byte) 18);
                } else if (mRedeal) {
                    NewDeal(true);
                } else {
                    SetGameState((byte) 12);
                }
                break;

            case 15:
                if (mAnimCount >= 0) {
                    WinAllSuitsAnim();
                } else {

                    // All branches lead to the win screen; the standard-mode check only fills in
                    // the high-score rank used afterwards.
                    if ((mMode & GameConstants.MODE_VEGASSCORE) != 0) {
                        SetGameState((byte) 14);

                    } else {

                        IsHighScore();
                        if (mHighScoreIdx >= 0) {

                            SetGameState((byte) 14);
                        } else {

                            SetGameState((byte) 14);
                        }
                    }
                }
                break;

            case 16:
                if (mAnimCount >= 0) {
                    ImpossibleDropAnim();
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 20:
                if (mAnimCount >= 0) {
                    LoseVegasAnim();
                } else {
                    SetGameState((byte) 12);
                }
                break;


            case 25:
                // Drawn straight to the screen, bypassing mImage.
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 176, 204);
                g.setColor(0x00);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Quitter", 176, 204, Graphics.BOTTOM | Graphics.RIGHT);

                return;

            case 26:
                //Clear screen with WHITE Color
                mMIDlet = mGameMIDlet;

                // The warning is drawn into mImage only while mDaysLeft is non-negative and then
                // set to -1, so it is drawn once and stays until a key opens the menu.
                if (mMIDlet.mDaysLeft >= 0) {
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(0, 0, 176, 204);
                    mGraphics.setColor(0xFFFFFF);
                    mGraphics.fillRect(0, 0, 176, 204);

                    mGraphics.setColor(0x00);
                    mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    mGraphics.drawString("Warning!", 88, 0, mGraphics.TOP | mGraphics.HCENTER);
                    mGraphics.drawString("This is a time", 88, 12, mGraphics.TOP | mGraphics.HCENTER);
                    mGraphics.drawString("limited version.", 88, 24, mGraphics.TOP | mGraphics.HCENTER);

                    mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    mGraphics.drawString("Days Left: " + mMIDlet.mDaysLeft, 88, 40, mGraphics.TOP | mGraphics.HCENTER);
                    mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    mGraphics.drawString("Continue", 176, 204, mGraphics.BOTTOM | mGraphics.RIGHT);
                    mMIDlet.mDaysLeft = -1;
                }
                break;

            case 5:
                // State 5 turns one card per run: with three to turn at speed 1 the 5-frame
                // animation runs, mNbCardToTurn drops to 2 and state 5 restarts, until it reaches
                // 0.
                if (mAnimCount >= 0) {
                    switch (mAnimSpeed) {
                        case 0:
                            TurnCardFromDeckAnim();
                            break;

                        case 1:
                            FastTurnCardFromDeckAnim();
                            break;
                    }
                } else if (mNbCardToTurn > 0) {
                    SetGameState((byte) 5);
                } else {
                    SetGameState((byte) 3);
                }
                break;

            case 28:
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(0, 0, 176, 204);

                try {
                    // The board background is dropped before the redeal picture loads.
                    if (mImageDealAgain == null) {
                        mImageBackground = null;
                        System.gc();
                        mImageDealAgain = Image.createImage("/dealagain.png");
                        System.out.println("createImage mImageDealAgain (paint) FreeMem: " + Runtime.getRuntime().freeMemory());
                    }
                } catch (Exception e) {
                }

                mGraphics.drawImage(mImageDealAgain, 88, 102, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 29:
                if (mAnimCount >= 0) {
                    MoveCardToSuitAnim();
                } else {
                    // check if we won
                    if (((mSuit[0][12][0] & 1) != 0)
                            && (mSuit[1][12][0] & 1) != 0
                            && (mSuit[2][12][0] & 1) != 0
                            && (mSuit[3][12][0] & 1) != 0) {
                        // raise 'all suits' flag
                        SetGameState((byte) 15);

                    } else {


                        // When the flicked card came from the deck and no face-up deck card
                        // remains, the hand moves down to the stacks if the deck is empty, or left
                        // to the draw pile otherwise.
                        if (mOrigPile == 7) {
                            if ((mMode & GameConstants.MODE_TIMER) != 0) {
                                if (mTimer < 0) {
                                    mTimer = 0;
                                }
                            }

                            int iFirstFaceUp = 0;

                            for (iFirstFaceUp = 0; iFirstFaceUp < 24; ++iFirstFaceUp) {
                                if ((mDeck[iFirstFaceUp][0] & 2) != 0) {
                                    //this is the stop condition
                                    break;
                                }
                            }

                            if (iFirstFaceUp == 24) {
                                int iFirstCard = 0;
                                for (iFirstCard = 0; iFirstCard < 24; ++iFirstCard) {
                                    if ((mDeck[iFirstCard][0] & 1) != 0) {
                                        //this is the stop condition
                                        break;
                                    }
                                }

                                if (iFirstCard == 24) {
                                    MoveHand((short) 3);
                                    break;

                                } else {
                                    MoveHand((short) 1);
                                    break;
                                }
                            } else {

                                SetGameState((byte) 3);
                                break;
                            }

                        } else if ((mMode & GameConstants.MODE_TIMER) != 0) {
                            if (mTimer < 0) {
                                mTimer = 0;
                            }
                        }

                        // When the flicked card emptied its stack, the hand moves toward the
                        // nearest stack that still has cards, or to the deck if none do.
                        if ((mStack[mOrigPile][0][0] & 1) == 0) {
                            // move the hand to the nearest pile that has a top card
                            int minDist = 1000;
                            int newPile = mOrigPile;
                            boolean bFillMove = false;

                            for (int i = 0; i < 7; ++i) {
                                if ((mStack[i][0][0] & 1) != 0) {
                                    bFillMove = true;
                                    if (Math.abs(mOrigPile - i) < minDist) {
                                        minDist = Math.abs(mOrigPile - i);
                                        newPile = i;
                                    }
                                }
                            }

                            if (bFillMove) {
                                if (newPile < mOrigPile) {
                                    MoveHand((short) 1);
                                } else {
                                    MoveHand((short) 2);
                                }
                                break;
                            } else {
                                MoveHand((short) 8);
                                break;
                            }
                        } else {
                            SetGameState((byte) 3);
                        }
                    }
                }
                break;

        }

        // Counts every paint; the cash-out soft keys blink every 16 of these frames.
        mFrameCount++;

        // Static help pages draw a green background, the bottom strip and the croupier into
        // mImage; their text is added after the copy to the screen.
        if (mGameState == 22 || mGameState == 55 || mGameState == 23) {

            mDirtyMenuContent = 1;
            mDirtyMenuBkg = 1;
            // menu bkg
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(0, 0, 176, 204);
            mGraphics.setColor(0x00, 0x71, 0x00);
            mGraphics.fillRect(0, 0, 176, 204);

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(0, 194, 176, 10);
            mGraphics.drawImage(mImageSpriteBnk[0], 0, 132, Graphics.TOP | Graphics.LEFT);

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(0, 149, 46, 55);
            mGraphics.drawImage(mImageSpriteBnk[1], 0, 149, Graphics.TOP | Graphics.LEFT);

        } else if (mGameState == 21) {

            // The controls page spends one frame showing the loading label before
            // HelpControlsPaint loads the picture.
            if (mImageHelp[0] == null && bNotDrewLoading) {
                mImageMenuBkg = null;
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(0, 194, 70, 10);
                mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);
                bNotDrewLoading = false;
                g.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                return;
            }
            bNotDrewLoading = true;
            HelpControlsPaint();
        }

        // mImage becomes the visible frame.
        if (mGameState != 0) {
            g.setClip(0, 0, 176, 204);
            g.clipRect(0, 0, 176, 204);
            g.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Help text is drawn straight onto the screen after the copy, so it never enters mImage
        // and is redrawn on each frame while the content flag is set.
        if ((mGameState == 12 || mGameState == 17 || mGameState == 18 || mGameState == 22 || mGameState == 55 || mGameState == 23) && (mDirtyMenuContent == 1)) {

            g.setClip(0, 0, 176, 204);
            g.clipRect(0, 0, 176, 204);
            g.setColor(0xFFFFFF);


            // Menu 6 shows the about text, including the version from the MIDlet-Version
            // application property.
            if (mCurrentMenu == 6) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("ACMESOFT'S SOLITAIRE", 88, 20, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Version " + mGameMIDlet.getAppProperty("MIDlet-Version"), 88, 40, Graphics.HCENTER | Graphics.TOP);

                g.drawString("SUPPORT AND INFO", 88, 80, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.drawString("support@acmesoft.example", 88, 100, Graphics.HCENTER | Graphics.TOP);
                g.drawString("www.acmesoft.example", 88, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Acmesoft © 2004", 88, 160, Graphics.HCENTER | Graphics.TOP);

            } else if (mCurrentMenu == 8) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("OBJECTIVE", 88, 5, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("The goal is to create a pile", 13, 30, Graphics.TOP | Graphics.LEFT);
                g.drawString("for each suit from ace to", 13, 48, Graphics.TOP | Graphics.LEFT);
                g.drawString("king using all of the cards.", 13, 66, Graphics.TOP | Graphics.LEFT);
                g.drawString("Place cards alternately red", 13, 84, Graphics.TOP | Graphics.LEFT);
                g.drawString("and black from king to ace", 13, 102, Graphics.TOP | Graphics.LEFT);
                g.drawString("at the bottom stack", 13, 120, Graphics.TOP | Graphics.LEFT);
                g.drawString("temporarily until", 53, 138, Graphics.TOP | Graphics.LEFT);
                g.drawString("you can place them", 53, 156, Graphics.TOP | Graphics.LEFT);
                g.drawString("at the top suit.", 53, 174, Graphics.TOP | Graphics.LEFT);

            } else if (mCurrentMenu == 9) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("SCORING (STANDARD)", 88, 5, Graphics.HCENTER | Graphics.TOP);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.drawString("Move a card from:", 8, 25, Graphics.TOP | Graphics.LEFT);
                g.drawString("deck -> stack:", 18, 43, Graphics.TOP | Graphics.LEFT);
                g.drawString("deck -> suit:", 18, 61, Graphics.TOP | Graphics.LEFT);
                g.drawString("stack -> suit:", 18, 79, Graphics.TOP | Graphics.LEFT);
                g.drawString("suit -> stack:", 18, 97, Graphics.TOP | Graphics.LEFT);
                g.drawString("Turn deck:", 8, 115, Graphics.TOP | Graphics.LEFT);
                g.drawString("Reveal card in a stack:", 8, 133, Graphics.TOP | Graphics.LEFT);
                g.drawString("Timer:", 48, 153, Graphics.TOP | Graphics.LEFT);
                g.drawString("every 10 seconds.", 168, 170, Graphics.TOP | Graphics.RIGHT);

                // Penalty amounts are drawn in black, bonuses in yellow.
                g.setColor(0x00);

                g.drawString("-15 pts", 168, 97, Graphics.TOP | Graphics.RIGHT);
                g.drawString("-20 pts", 168, 115, Graphics.TOP | Graphics.RIGHT);
                g.drawString("-2 pts", 168, 153, Graphics.TOP | Graphics.RIGHT);

                g.setColor(0xFFFF00);
                g.drawString("5 pts", 168, 43, Graphics.TOP | Graphics.RIGHT);
                g.drawString("5 pts", 168, 133, Graphics.TOP | Graphics.RIGHT);
                g.drawString("10 pts", 168, 61, Graphics.TOP | Graphics.RIGHT);
                g.drawString("10 pts", 168, 79, Graphics.TOP | Graphics.RIGHT);

                g.setClip(0, 0, 176, 204);
                g.clipRect(0, 149, 46, 55);
                g.drawImage(mImageSpriteBnk[1], 0, 149, Graphics.TOP | Graphics.LEFT);

            } else if (mCurrentMenu == 10) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("SCORING (VEGAS)", 88, 5, Graphics.HCENTER | Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.drawString("Draw 1 card option:", 8, 25, Graphics.TOP | Graphics.LEFT);

                g.drawString("go through deck once", 8, 42, Graphics.TOP | Graphics.LEFT);
                g.drawString("Draw 3 cards option:", 8, 60, Graphics.TOP | Graphics.LEFT);
                g.drawString("go through deck 3 times", 8, 77, Graphics.TOP | Graphics.LEFT);
                g.drawString("Start:", 38, 95, Graphics.TOP | Graphics.LEFT);

                g.drawString("Move a card", 38, 115, Graphics.TOP | Graphics.LEFT);
                g.drawString("to a suit:", 38, 132, Graphics.TOP | Graphics.LEFT);
                g.drawString("Remove a card", 38, 150, Graphics.TOP | Graphics.LEFT);
                g.drawString("from a suit:", 38, 167, Graphics.TOP | Graphics.LEFT);

                g.setColor(0x00);

                g.drawString("-52$", 168, 95, Graphics.TOP | Graphics.RIGHT);
                g.drawString("-5$", 168, 167, Graphics.TOP | Graphics.RIGHT);

                g.setColor(0xFFFF00);

                g.drawString("+5$", 168, 132, Graphics.TOP | Graphics.RIGHT);

            }

            mDirtyMenuContent = 0;

        }

        // In these states a small 7x4 sprite region is drawn in the bottom-right corner unless a
        // loading label is pending.
        if ((mGameState == 17 || mGameState == 55 || mGameState == 21 || mGameState == 22 || mGameState == 23 || mGameState == 3 || mGameState == 20 || mGameState == 14 || mGameState == 15) && bNotDrewLoading) {
            g.setClip(0, 0, 176, 204);
            g.clipRect(167, 198, 7, 4);
            g.drawImage(mImageSpriteBnk[0], 147, 120, Graphics.TOP | Graphics.LEFT);
        }
    }



	/**
	 * Glyph height and widest glyph of the menu font in alphabet.png.
	 */
	static short  FONT_MAX_W=10;
	static short  FONT_H	=11;
	/**
	 * Width of each glyph, indexed as drawMenuText numbers them: 0 to 25 upper case, 26 to 51
	 * lower case, 52 colon, 53 slash, 54 dash, 55 to 64 digits, 65 apostrophe and 66 one accented
	 * letter.
	 */
	static short fontWidth[] 	= { 6, 6, 6, 6, 6, 6, 6, 6, 4,  6, 8, 6,10, 6, 6, 6,  7, 6, 6, 6, 7, 6, 8, 7, 8, 8, 6, 6, 6, 6, 6, 5,  6, 6, 3, 5, 6, 2, 9, 6, 6, 6,  6, 6, 6, 4, 6, 6, 7, 6, 6, 7,  4, 6, 6, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 4, 6};
	/**
	 * X of each glyph within its row of the font strip, in the same order; the row comes from posY
	 * in drawMenuText.
	 */
	static short fontPos[] 		= { 0, 6,12,18,24,30,36,42,48,52, 58,66,72,82,88,94,100,107,113,119,125, 132,138,146,153,161,   0, 6,12,18,24,30, 35,41,47,50,55,61,63,72,78,84,90, 96,102,108,112,118,124, 131,137,143,    0,111,150,118,124,128,134,140,146,152,158,164,170,156,59};

	/**
	 * Draws menu text glyph by glyph from the alphabet strip, left to right from x; each glyph
	 * takes its width plus one pixel and a space advances 4 pixels.
	 */
	private void drawMenuText (Graphics graphics,String text, int x, int y) {
		short posX,posY,textWidth;
		int iAbsPos = x;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int offset;
			// 'C', for example, is offset 2, so it is cut from x 12 of the first row and is 6
			// pixels wide.
			if (c >= 'A' && c <= 'Z') {
				posY=0;
				offset = c - 'A';
			} else if (c ==':') {
				posY=25;
				offset = 52;
			} else {
				if (c == ' ') {
					iAbsPos += 4;
					continue;
				}
				if (c =='/') {
					posY=27;
					offset = 53;
				}else {
					if (c =='-') {
						posY=FONT_H;
						offset = 54;
					}else {
						if (c =='\'') {
							posY=FONT_H;
							offset = 65;
						}else {
							if (c >= 'a' && c <= 'z') {
								posY=FONT_H;
								offset = c - 'a' + 26;
							} else {
								if (c >= '0' && c <= '9') {
									posY=28;
									offset = 55 + (c -'0' );
								} else {
									if (c=='\u010d') {
										posY=28;
										offset = 66;
									} else {
										// Any other character falls back to glyph 0.
										posY=0;
										offset = 0;
									}
								}
							}
						}
					}
				}
			}
			posX=fontPos[offset];
			textWidth=fontWidth[offset];
			graphics.setClip(  0,  0, 176, 204 );

			// clip to the glyph and draw the font strip shifted onto it
			graphics.clipRect(iAbsPos,y,textWidth,FONT_H);
			// The strip is shifted so the glyph at (posX, posY) lands on the clipped cell.
			graphics.drawImage(	mImageMenuOptions1,
					iAbsPos-posX,
					y-posY, 20);

			iAbsPos += textWidth+1;
		}
	}

	/**
	 * Maps a row of the current menu to the value text shown after it, or -1 for none: 0 Vegas, 1
	 * Standard, 2 three cards, 3 one card, 4 off (or not available for the timer in Vegas) and 5
	 * on.
	 */
	private int GetOptionIndex(int j) {
		int iOptionIndex=-1;
		// Values appear for every row of the options menu and for the pause menu's sound row: in
		// menu 1, row 2 equals 7 - 5, so it maps to the sound value.
		if (mCurrentMenu == 2 ||
				(mCurrentMenu == 1 && j ==7 - mMenuRanges[mCurrentMenu][0])) {
			if (j ==11 - mMenuRanges[mCurrentMenu][0]) {
				if ( (mMode & GameConstants.MODE_VEGASSCORE)!=0 ) iOptionIndex=0;else iOptionIndex=1;
			} else {
				if (j ==12 - mMenuRanges[mCurrentMenu][0]) {
					if ( (mMode & GameConstants.MODE_DRAW3)!=0 ) iOptionIndex=2;else iOptionIndex=3;
				} else {
					if (j ==13 - mMenuRanges[mCurrentMenu][0]) {
						if ( (mMode & GameConstants.MODE_VEGASSCORE)!=0 ) iOptionIndex=4;else {
							if ( (mMode & GameConstants.MODE_TIMER)!=0 ) iOptionIndex=5;else iOptionIndex=4;
						}
					}else {
						if (j ==14 - mMenuRanges[mCurrentMenu][0] || j ==7 - mMenuRanges[mCurrentMenu][0]) {
							if ( (mMode & GameConstants.MODE_SOUND)!=0 ) iOptionIndex=5;else iOptionIndex=4;
						}else {
							if (j ==14 - mMenuRanges[mCurrentMenu][0]) {
								iOptionIndex=6;
							}
						}
					}
				}
			}
		}
		return iOptionIndex;
	}

	static boolean bImageBackground=true;
	/**
	 * Repaints the board background within whatever clip the caller set, loading the two board
	 * pictures when missing and dropping menu pictures first to save memory.
	 */
	private void BackgroundPaint() {
		mImageMenuBkg = null;
		mImageMenuOptions1 = null;
		mImageDealAgain = null;
		if (mImageBackground == null) {
			try {
				mImageBackground = Image.createImage("/Background3.png");
				mImageBackgroundA = Image.createImage("/Background-u.png");
			} catch (Exception exception) {
			}
		}
		// Green fill, the two board pictures, and light and dark green arcs that draw the table
		// edge.
		mGraphics.setColor(4,134,4);
		mGraphics.fillRect(0, 0, 176, 204);
		mGraphics.drawImage(mImageBackground,33,88, 20);
		mGraphics.drawImage(mImageBackgroundA,78,0, 20);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, 38, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, 37, 196, 115, 0, -180);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, -11, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, -12, 196, 115, 0, -180);

		// The bottom strip is drawn through an intersected clip, and the clip is reset to the full
		// screen afterwards, so callers set their own clip before drawing again.
		mGraphics.clipRect( 0, 194, 176, 208 );
		mGraphics.drawImage(mImageSpriteBnk[0],  0,  132, 20);
		mGraphics.setClip (0,  0, 176, 204 );
	}

	/**
	 * Repaints only the bottom area from y 149, where the croupier sits, before the croupier moves
	 * to another column.
	 */
	private void BackgroundPaintBottom() {
		mImageMenuBkg = null;
		mImageMenuOptions1 = null;
		mImageDealAgain = null;
		if (mImageBackground == null) {
			try {
				mImageBackground = Image.createImage("/Background3.png");
			} catch (Exception exception) {
			}
		}
		mGraphics.clipRect(0,149,176,55);
		mGraphics.setColor(4,134,4);
		mGraphics.fillRect(0, 0, 176, 204);
		mGraphics.drawImage(mImageBackground,33,88, 20);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, 38, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, 37, 196, 115, 0, -180);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, -11, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, -12, 196, 115, 0, -180);

		mGraphics.clipRect( 0, 194, 176, 208 );
		mGraphics.drawImage(mImageSpriteBnk[0],  0,  132, 20);
		mGraphics.setClip (  0,  0, 176, 204 );
	}
	/**
	 * Shows the controls picture once; to make room it releases both card sheets and the backup
	 * image, which paint rebuilds when the page is left.
	 */
	void HelpControlsPaint() {
		if (mImageHelp[0] == null && !bShowControls) {
			bShowControls=true;
			// on libčre la mem utilisé et garder le min
			try {
				mImageCardSet[0]=null;
				mImageCardSet[1]=null;
				mImageBackup =null;
				mImageHelp [0]= Image.createImage("/V300.png");
				System.out.println("createImage mImageHelp[0] (HelpControlsPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
			} catch (Exception exception) {}
			mGraphics.setClip( 0, 0, 176, 204 );
			mGraphics.clipRect(0, 0, 176, 204 );
			mGraphics.drawImage(mImageHelp[0],0,0, 20);
		}
	}

	/**
	 * Set during the fast deck turn to the number of face-down cards at that moment.
	 */
	int iNbCardInDeckAtStartOfAnim;


	/**
	 * Pixel shift of the turning card, so it lines up with a thicker face-down pile.
	 */
	int iTurnOffset;

	/**
	 * Counter for blinking pictures on win screens: shown for 8 frames, hidden for 8.
	 */
	int mBlinkCounter;	

      
    /**
     * Draws the menu screens: the background and soft keys when the background is dirty, then for
     * menus 0 to 4 the labels, values, spades and the easing frame; for menus 11 and 12 the
     * high-score table with moving lights; for menu 7 the controls loading step.
     */
    private void MenuPaint() 
	{	
		if(mGameState == 12)
			drawSparkles();
		// The card sheets are dropped while a menu is shown and reloaded by paint in board states.
		mImageCardSet[0] = mImageCardSet[1] = null;

		
		if(mImageMenuOptions1 == null){
			if(mGameState != 17)
			{
				try {
					System.out.println("createImage mImageMenuOptions1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					mImageMenuOptions1 = Image.createImage("/alphabet.png");
				} catch (Exception e){}
			}
		}
		
		
		// The background is rebuilt only when dirty and, for the high-score lists, only during
		// name entry.
		if(mDirtyMenuBkg == 1 && (((mCurrentMenu != 12) && (mCurrentMenu != 11)) || mGameState == 18))
		{
			oldTime = System.currentTimeMillis();
			if(mGameState != 18)
			{
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0,0, 176, 204);
				if(mImageMenuBkg == null){
					if(mGameState != 17){
						mImageHighscore = null;
						mImageLightHorizontal = null;
						mImageLightVertical1 = null;
						mImageLightVertical2= null;
					}
					try{
						System.out.println("createImage mImageMenuBkg (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageMenuBkg = Image.createImage("/MenuBkg.png");
					}
					catch (Exception e){}
				}
				mGraphics.drawImage(mImageMenuBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
				// Outside the main menu state the background picture is dropped after it has been
				// drawn.
				if(mGameState != 12)
				mImageMenuBkg = null;
			}
			
			// left soft key: BACK
			if((mCurrentMenu == 2) || (mCurrentMenu == 12 && mGameState == 17) || (mCurrentMenu == 11 && mGameState == 17))
			{
				// A BACK label on the left soft key is drawn for the options menu, help menus and
				// high-score views.
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(0, 185, 38, 22);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(0, 195, 38, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], -143, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("BACK", 2 + 1, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			else if((mCurrentMenu == 3) || (mCurrentMenu == 4))
			{
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(0, 185, 38, 22);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(0, 195, 38, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], -143, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("BACK", 2 + 1, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			
			// right soft key: TOGGLE or SELECT
			if((mCurrentMenu == 2) || (mMenuSelection == 7))
			{
				// The right soft key reads TOGGLE in the options menu and on the pause-menu sound
				// line, SELECT in the other menus.
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(118, 185, 59, 19);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(118, 195, 75, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], +42, 90, Graphics.TOP | Graphics.LEFT);//toggle
		            mGraphics.fillRect(118, 195, 75, 19);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("TOGGLE", 118 + 8, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			else if(((mCurrentMenu == 0)||(mCurrentMenu == 1)||(mCurrentMenu == 3)||(mCurrentMenu == 4)) && bNotDrewLoading)
			{	
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {	         
		        	mGraphics.clipRect(131, 185, 46, 19);
		        	mGraphics.setColor(255, 255, 255);	
		        	mGraphics.fillRect(131, 195, 46, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], 55, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.fillRect(131, 195, 46, 19);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("SELECT", 131 + 6, 186, Graphics.TOP | Graphics.LEFT);
		        }	        
		        
		        if(mCurrentMenu == 0) 
		        drawSparkles();
			}
		  
		  // The finished background and soft keys are saved into the backup image, which the
		  // content pass draws back each frame.
		  mGraphicsBackup.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		  mDirtyMenuBkg = 0;
		  mDirtyMenuContent = 1;
      }
		  
      if(mDirtyMenuContent == 1){
			mGraphics.setColor(0);
			mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			mGraphics.setClip(0,0,176,204);
			mGraphics.clipRect(0,0, 176, 204);
      }
      
      if(mCurrentMenu <=  4)
		{
        	if(mDirtyMenuContent == 1)
        	{               
        		mGraphics.setClip(0,0,176,204);
        		mGraphics.clipRect(0,0, 176, 204);	          		   
         
         // Labels are redrawn over a clean copy of the background so old frames and spades
         // disappear.
         mGraphics.drawImage(mImageBackup, 0, 0, Graphics.TOP | Graphics.LEFT); 
              
         int aNextX = 0;
         int aNextY = 0;
         for(int i = 0; i < mMenuOptions[mCurrentMenu].length; i++)
         {
        	int aOption2Index = GetOptionIndex(i);
        	int aOption1Index = mMenuRanges[mCurrentMenu][0] + i;
        	String aStr = mMenuOptions[mCurrentMenu][i];
        	int aWidth, aWidth2 = 0;
        	if(aOption2Index != -1)
        	{
	        	// A label with a value is as wide as both texts plus 3 pixels, and is centred on x
	        	// 88.
	        	aWidth = mMenuOptions1Descriptor[aOption1Index] + mMenuOptions2Descriptor[aOption2Index] + 3;
        		aWidth2 = aWidth;
        	}
			else aWidth = aWidth2 = mMenuOptions1Descriptor[aOption1Index];
        		
        	aNextX = 88 - aWidth/2;
        	// Rows are 15 pixels apart from the menu's upper bound.
        	aNextY = mMenuUpperBound + i * 15;
      
	        long aBkgTools = 23317149L;
	               
	        switch(aOption2Index){
	        case 0:
	        	aStr += "Vegas";
	        	break;
	        case 1:
	        	aStr += "Standard";
	        	break;
	        case 2:
	        	aStr += "3";
	        	break;
	        case 3:
	        	aStr += "1";
	        	break;
	        case 4:
	        	if (((mMode & GameConstants.MODE_VEGASSCORE) != 0) && (aOption1Index == 13))
	        		aStr += "N/A";
	        	else
	        		aStr += "OFF" ;
	        	break;
	        case 5:
	        	aStr += "ON";
	        	break;
	        }
			drawMenuText(mGraphics, aStr, aNextX, aNextY);
			
			// Spades are drawn on both sides of the selected label at the frame's target y, not
			// the eased one.
			if(aOption1Index == mMenuSelection)
			{		
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(88 - aWidth2/2 - 4 - 9 - 2, mTargetMenuSelPosY + 2, 9, 9);
				mGraphics.drawImage(mImageMenuOptions1, 88 - aWidth2/2 - 4 - 9 - 2 - 6 - mSpinningSpadeAnimCounter * 9, mTargetMenuSelPosY-26+2, Graphics.TOP | Graphics.LEFT);
				
				mGraphics.setClip(0,0,176,204);				
				mGraphics.clipRect(88 + aWidth2/2 + 4 + 2, mTargetMenuSelPosY + 2, 9, 9);
				mGraphics.drawImage(mImageMenuOptions1, 88 + aWidth2/2 + 4 + 2 - 6 - mSpinningSpadeAnimCounter* 9, mTargetMenuSelPosY-26+2, Graphics.TOP | Graphics.LEFT);
			}
         }
         {
		     // The easing frame is drawn as two 4-pixel end caps from the alphabet strip plus a
		     // pale line above and below.
		     aNextX = 88 - mCurrMenuSelSizeX/2;
		     
		   	mGraphics.setClip(0,0,176,204);
		   	mGraphics.clipRect(aNextX - 4, mCurrMenuSelPosY, 4, 15);
		    mGraphics.drawImage(mImageMenuOptions1, aNextX - 43 - 4, mCurrMenuSelPosY - 24, Graphics.TOP | Graphics.LEFT);  
       
		    
		   	mGraphics.setClip(0,0,176,204);
		   	mGraphics.clipRect(aNextX + mCurrMenuSelSizeX, mCurrMenuSelPosY, 4, 15);		   	
		    mGraphics.drawImage(mImageMenuOptions1, aNextX + mCurrMenuSelSizeX - 43 - 4, mCurrMenuSelPosY - 24, Graphics.TOP | Graphics.LEFT);  
         }
         
         
         mGraphics.setClip(0,0,176,204);
         mGraphics.clipRect(0,0, 176, 204);			
	     mGraphics.setColor(245, 246, 206);
	     mGraphics.drawLine(aNextX, mCurrMenuSelPosY, (aNextX + mCurrMenuSelSizeX),mCurrMenuSelPosY);
	     mGraphics.drawLine(aNextX, mCurrMenuSelPosY + 15 - 1, (aNextX + mCurrMenuSelSizeX),mCurrMenuSelPosY + 15 -1);
	     
	     mDirtyMenuContent = 0;      
        }
      }
      else
      if(mCurrentMenu == 12 || mCurrentMenu == 11)
	  {
    	  try
    	  { 	   
    		  // The high-score picture takes two frames to show: the loading label first, then the
    		  // picture loads.
    		  if(mImageHighscore == null)
	        	{    			   
				try{
					if(bNotDrewLoading)
					{				
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(0,194, 70, 10);
						mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);//loading		
						bNotDrewLoading = false;
						return;
					}
					else
					{
						bNotDrewLoading = true;
					}
				}catch(Exception ex){System.out.println("dubi"+ex);}
				
					mImageMenuBkg = null;
					if(mImageHighscore == null){
						System.out.println("createImage mImageHighscore (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageHighscore = Image.createImage("/Highscore.png");
					}		
					if(mImageLightVertical1 == null){
						System.out.println("createImage mImageVertical1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightVertical1 = Image.createImage(6,45);
					}
					if(mImageLightVertical2 == null){
						System.out.println("createImage mImageVertical2 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightVertical2 = Image.createImage(6,45);
					}
					if(mImageLightHorizontal == null){
						System.out.println("createImage mImageHorizontal (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightHorizontal = Image.createImage(28,9);
					}

					// The three light strips are cut once from sprite bank 0 into their own small
					// images.
					Graphics g1 = mImageLightVertical1.getGraphics();
					Graphics g2 = mImageLightVertical2.getGraphics();
					Graphics g3 = mImageLightHorizontal.getGraphics();
					g1.drawImage(mImageSpriteBnk[0],-170,0, Graphics.TOP | Graphics.LEFT);
					g2.drawImage(mImageSpriteBnk[0],-176,0, Graphics.TOP | Graphics.LEFT);
					g3.drawImage(mImageSpriteBnk[0],-136,0, Graphics.TOP | Graphics.LEFT);
	        	 }
	        	 
	        	 mGraphics.setClip(0,0,176,204);	
			         mGraphics.clipRect(0,0, 176, 204);
			         mGraphics.drawImage(mImageHighscore, 0, 0, Graphics.TOP | Graphics.LEFT);
	
			         // The title shows which list, standard (11) or Vegas (12), is displayed.
			         if(mCurrentMenu != 12)
			         {			         
				         mGraphics.setClip(0,0,176,204);					       	
				         mGraphics.clipRect(59, 48, 55, 9);		         				
				         mGraphics.drawImage(mImageSpriteBnk[0], -27, 18, Graphics.TOP | Graphics.LEFT);
			         }
			         else
			         {
				         mGraphics.setClip(0,0,176,204);					       	
				         mGraphics.clipRect(59, 48, 43, 9);		    
				         mGraphics.drawImage(mImageSpriteBnk[0], -61, 39, Graphics.TOP | Graphics.LEFT);
			         }	     
					
		             // Each of the ten rows is drawn, and the new entry's row is drawn once more.
		             for(int i = 0; i < 10; i++)
		             {
		              //0 , 1 ... 9
		                 drawHighscoreLine(i);
		             }

		             //0 , 10----19
		             if(mHighScoreIdx >= 0 && mHighScoreIdx < 10)
		              drawHighscoreLine(mHighScoreIdx);
		             else
		             if(mHighScoreIdx >= 10 && mHighScoreIdx < 20)
		                 drawHighscoreLine(mHighScoreIdx-10);			         

		             {
		            	 if(mDirtyMenuContent == 1){
		            		 mDirtyMenuContent = 0;
		            	 }
		            	 
					       if (mImageLightVertical1 == null) {
		System.out.println("createImage mImageVertical1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightVertical1 = Image.createImage(6, 45);
					       }					       
					       if (mImageLightVertical2 == null) {
					System.out.println("createImage mImageVertical2 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightVertical2 = Image.createImage(6, 45);
					       }	
					       if (mImageLightHorizontal == null) {
					System.out.println("createImage mImageHorizontal (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightHorizontal = Image.createImage(28, 9);
					       }
					       
					       try{
						        {
				                    mGraphics.setClip(0,0,176,204);
				    	         	mGraphics.clipRect(15,62, 6, 124);
				    	         	// The vertical lights scroll 11 pixels per step in opposite
				    	         	// directions on the two sides and the bottom ones 7 pixels,
				    	         	// repeating every 45 and 28 pixels.
				    	         	for(int j = 3 - mLightCounter * 11; j < 124; j += 45)
				    	         	{//shifting position
				    	                 mGraphics.drawImage(mImageLightVertical1, 15, j + 59, Graphics.TOP | Graphics.LEFT);
				    	         	}
						        }
				    		    {
				    		     	mGraphics.setClip(0,0,176,204);
				    		     	mGraphics.clipRect(155,62, 6, 124);		
				    		     	for(int j = -42 + mLightCounter * 11; j < 124; j += 45)
				    		     	{//shifting position					    		     			
				    		             mGraphics.drawImage(mImageLightVertical2, 155, j + 59, Graphics.TOP | Graphics.LEFT);
				    		     	}
				    		    }						    		    
				    		    {
				    		     	mGraphics.setClip(0,0,176,204);
				    		     	mGraphics.clipRect(15,183, 146, 9);		
				    		     	for(int j = 8-mLightCounter*7 ; j < 153; j += 28)
				    		     	{//shifting position			    		     			
				    		             mGraphics.drawImage(mImageLightHorizontal, -7 + j + 14, 183, Graphics.TOP | Graphics.LEFT);

				    		     	}						    		     	
				    		    }
					       }catch(Exception ex){System.out.println("bbb");PrintState(true);ex.printStackTrace();}
					       mLightCounter++;
					       if(mLightCounter > 3)
					          mLightCounter = 0;						       
		            }			         
		      
		      
			
			         // During name entry a small corner sprite is drawn at the bottom right.
			         if(mGameState == 18)
			         {
				         mGraphics.setClip(0,0,176,204);
				         if(!bShowLoading)
				         {
					         mGraphics.setClip(0,0,176,204);					       	
					         mGraphics.clipRect(167, 198, 7, 20);		
					         mGraphics.drawImage(mImageSpriteBnk[0], 147, 120, Graphics.TOP | Graphics.LEFT);
				         }
			         }
    	  }
    	  catch(Exception ex)
    	  {
    		  System.out.println("exceptieeee");
    	  }
      }
      else if(mCurrentMenu == 7)
      {
	      // The controls page shows the menu background and loading label until its picture
	      // exists.
	      if(mDirtyMenuContent == 1)
	      {
	    	  	if(mImageHelp[0] == null)
	        	{
	    	  		bNotDrewLoading = false;
					mGraphics.setClip(0,0,176,204);					       	
					mGraphics.clipRect(0,194, 70, 10);
	    	  		if(mImageMenuBkg == null){
						try{
							mImageMenuBkg = Image.createImage("/MenuBkg.png");
System.out.println("createImage mImageMenuBkg (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						}
						catch (Exception e){}
					}
					mGraphics.drawImage(mImageMenuBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
					mImageMenuBkg = null;
					mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);			        
		        }
	    	  	else{
	    	  		bNotDrewLoading = true;
					mGraphics.setClip(0,0,176,204);
					mGraphics.clipRect(0,0, 176, 204);	
	    	  	}
	      }
      }
}
    /**
     * Draws one board frame: restores the board from the backup (or repaints it fully when dirty),
     * redraws the pile marked by mDirtyPile, the score and timer, saves the result as the new
     * backup and draws the hand on top, so the hand never enters the backup.
     */
    private void BoardPaint() 
	{
		// Restore background
        if(mDirtyBoardBkg == 1)      
        {
		        mGraphics.setClip(0,0,176,204);
		        mGraphics.clipRect(0,0, 176, 204);
                BackgroundPaint();
                mDirtyBoardBkg = 0;
        }
        else
        {
        	mGraphics.setClip(0,0,176,204);
        	mGraphics.clipRect(0,0, 176, 204);
        	mGraphics.drawImage(mImageBackup, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        
        // The croupier is drawn before the piles, and may move to a free column when a stack grows
        // over it.
        PaintCroupier();

        // no change
        if(mDirtyPile == -1)
        {
        }
        else
        // draw stack
        if(mDirtyPile < 7)
        {
        		for(int i = 0; i < 7; i++)      
                  if(i == (mDirtyPile & 7))
                  {
                  	StackPaint(i);
                  	break;
                  }
        }
        else
        // draw suit pile
        if(mDirtyPile > 7)
        {
            // Any suit pile code redraws all four suit piles.
            for(int i = 0; i < 4; i++)
                  SuitPaint(i);
        }
        else
        // draw deck
        if(mDirtyPile == 7)
        	DeckPaint();

        //score update

        PaintScore();
        PaintTimer();

        // The snapshot comes after the pile and score updates so later frames can restore them
        // cheaply.
        mGraphicsBackup.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Card Selection
        PaintHand();
	}
	
	/**
	 * Redraws one stack column: background, croupier for columns 0 to 4, then the cards from the
	 * bottom, face-down cards 2 pixels apart and face-up ones 8 pixels apart.
	 */
	private void StackPaint(int aStackIdx)
	{
		int aStackHeight = 130, aCardCount = 1;
		mGraphics.setClip(0,0,176,204);
		// The clip limits the background repaint to this column, 20 pixels wide from y 35.
		mGraphics.clipRect(3 + aStackIdx * 25, 35, 20, aStackHeight);
		BackgroundPaint();
		
		if(aStackIdx < 5)
			PaintCroupier();

		// An empty stack shows the empty slot picture (code 14).
		if((mStack[aStackIdx][0][0] & 1) == 0)// empty pile
		{
				CardPaint((byte)14, 3 + aStackIdx * 25, 35);
			return;
		}
		
		int aY_Pos = 35, aY_Offset = 0;
		// With 3 face-down and 2 face-up cards, backs go at y 35, 37 and 39 and the face-up cards
		// at 41 and 49.
		for(int aCardIdx = 0; aCardIdx < 21; aCardIdx++)
		{
			if((mStack[aStackIdx][aCardIdx][0] & 1) == 0)
				break;
			
			if((mStack[aStackIdx][aCardIdx][0] & 2) == 0)// face down
			{
				 CardPaint((byte)13, 3 + aStackIdx * 25, 35 + aCardIdx * 2);
				 aY_Pos += 2;
			}
			else
			{
				CardPaint((byte)(mStack[aStackIdx][aCardIdx][1] - 1), 3 + aStackIdx * 25, aY_Pos + aY_Offset);
				aY_Offset += 8;
			}
		}
	}
	
	/**
	 * Redraws one suit pile with only its top card, and records the card position when the hand is
	 * on it.
	 */
	private void SuitPaint(int aSuitIdx)
	{
		mGraphics.setClip(0,0,176,204);
		mGraphics.clipRect(78 + aSuitIdx * 25, 1, 20, 28);		
		BackgroundPaint();
		// paint the topmost card of the foundation
		for(int j = 12; j > -1; j--)
		{
			if((mSuit[aSuitIdx][j][0] & 1) != 0)
			{
				CardPaint((byte)(mSuit[aSuitIdx][j][1] - 1), 78 + aSuitIdx * 25, 1);
				break;
			}
		}
		if(mOrigPile == (aSuitIdx << 4) + 8)
		{
			mOrigCardX = 78 + aSuitIdx * 25;
			mOrigCardY = 1;
		}
	}


    /**
     * Redraws the deck area: the fanned face-up cards from x 26, and a face-down pile drawn one to
     * three layers thick, or the empty slot.
     */
    private void DeckPaint()
      {
        mGraphics.setClip(0, 0, 176, 204);
        mGraphics.clipRect(1, 1, 62, 30);

        BackgroundPaint();

        // While the deck is being turned back, or the very last card is turning, the slot is drawn
        // empty.
        if( mTurningBackDeck ==1 || (getNbRemainingCardsInDeck() + getNbFaceupCardsInDeck() == 1 && mGameState == 5 ) )
          CardPaint( (byte)14, 1, 1 );
        else
          {
            int i;
            int iTempCount;
            int iCardY = 0;
            mVisibleOnDeck = 0;
            iTempCount = 0;
            i = 24;
            while(--i >=0)
              {
              if((mDeck[i][0] & 2)!= 0)
                iTempCount ++;
              }

            mVisibleOnDeck = (byte)mNbFannedCards;

            // find the end of the run of fanned face-up cards
            int i2;
            int iFirst;
            int iCount = 0;
            i = 0;
            i2 = 0;
            // The run of face-up cards is walked from index 0 until the fan size is reached:
            // face-down 0 to 9, face-up 10 to 14 and a fan of 3 stop at index 12.
            while( i < 24 )
              {
              if(iCount >0 && (mDeck[i][0] & 2)== 0 )
                break;

              if( (mDeck[i][0] & 2) == 2 )
                {
                  if(iCount == 0)
                    iFirst = i+1;

                  iCount++;
                }
              if( iCount >= mVisibleOnDeck)
                {
                  i2 = i+1;
                  break;
                }
              i++;
              }

            i = i2;

            // Those cards are drawn backward, 12 at x 26, 11 at 34 and 10 at 42, so the newest
            // card is on top at the right.
            while(--i >= i2-iCount)
              CardPaint((byte)(mDeck[i][1] -1), 26
               + (iCardY++ * 8), 1);

            // index of the first face-up card
            i = 0;
            while( i < 24 )
              {
              if((mDeck[i][0] & 2)!= 0 )
                break;
              i++;
              }

            // A face-down pile exists when the first face-up card isn't at index 0 and slot 0 is
            // occupied.
            if( i != 0 && (mDeck[0][0] & 1) != 0 && mTurningLastCard != 1 )
              {
              // face-down stack, drawn thicker from 8 and 16 remaining cards
              int iTempCount2 = 0;
              i = 24;
              while(--i >=0)
                {
                if(((mDeck[i][0] & 2) == 0) && ((mDeck[i][0] & 1)!= 0) )
                  iTempCount2 ++;
                }

              CardPaint((byte)13, 1, 1);
              // A second layer appears from 8 face-down cards and a third from 16.
              if( iTempCount2 >=8 )
                CardPaint((byte)13, 2, 2);
              if( iTempCount2 >=16 )
                CardPaint((byte)13, 3, 3);
              }
            else
              {
              // An empty draw pile gets a black cross when the deck can't be turned back any more.
              CardPaint((byte)14, 1, 1);
              // cross over the empty deck slot
              if( (mMode & GameConstants.MODE_TURNDECK) == 0 && ((mMode & GameConstants.MODE_VEGASSCORE) == 0 || (mMode & GameConstants.MODE_DRAW3) == 0 || mTurnedDeck >= 2) )
                {
                mGraphics.setColor(0);
                mGraphics.drawLine(3, 3, 18, 26);
                mGraphics.drawLine(18, 3, 3, 26);
                }
              }
          }
      }


    /**
     * Draws card code value + 1 (13 for a card back, 14 for an empty slot) by shifting its sheet
     * under a 20x28 clip: bit 4 picks the sheet, the low three bits the column and bit 5 plus bit
     * 3 the row, so value 32 (the ace of suit 2) is column 0, row 2 of sheet 0.
     */
    private void CardPaint( byte iCardValue, int iPosX, int iPosY)
      {
      mGraphics.setClip(0, 0, 176, 204);
      mGraphics.clipRect(iPosX, iPosY, 20, 28);

      mGraphics.drawImage(mImageCardSet[(iCardValue & 0x10) >> 4],
          iPosX - (iCardValue & 7) * 20, iPosY - (((iCardValue & 0x20) >> 4) + ((iCardValue & 15) >> 3)) * 28,            Graphics.TOP | Graphics.LEFT);
      }

    /**
     * Slow turn of one deck card over 7 frames (count 6 to 0): the hand reaches the pile, the card
     * flips in stages and is marked face up at count 2.
     */
    private void TurnCardFromDeckAnim()
      {
      System.out.println("TurnCardFromDeckAnim");
      
       int nbRemainingCardsInDeck = getNbRemainingCardsInDeck();
       switch( mAnimCount )
         {
          case 0:
            mCurrentHandX -= 4;
            mCurrentHandY --;

          // The hand reaches 1 pixel further for each 8 face-down cards, matching the thicker pile
          // drawn by DeckPaint.
          mCurrentHandX -= (nbRemainingCardsInDeck / 8);
          mCurrentHandY -= (nbRemainingCardsInDeck / 8);


            iTurnOffset = 0;

            BoardPaint();

            mDirtyPile = -1;
            mNbCardToTurn--;
            mTurningLastCard = 0;
            break;

            case 1:   // Hand moved up left
                mCurrentHandX -= 4;
                mCurrentHandY --;

                BoardPaint();
                break;

            case 2:
              {
              int i = 0;
              // The face-down card just below the first non-face-down slot is turned face up.
              while( i < 24 && (mDeck[i][0] & 3) == 1 )
                i++;

              mDeck[i-1][0] |= 2;
              }

              incFannedCard();

              mCurrentHandX -= 4;
              mCurrentHandY += 2;

              mDirtyHand = 1;
              mDirtyPile = 0+7; // paint the deck for the last turned card

              BoardPaint();

              mDirtyPile = -1;


             break;

          case 3:
            BoardPaint();
            mCurrentHandX += 7;

            mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(12 + iTurnOffset, 1 + iTurnOffset, 20, 28);
          mGraphics.drawImage(mImageCardSet[mColorToTurn],
              -128 + iTurnOffset, -83+ iTurnOffset,
              Graphics.TOP | Graphics.LEFT);

                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
                mGraphics.drawImage(mImageCardSet[1],
                  mCurrentHandX - 164,
                  mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
            break;

      case 4:
        BoardPaint();

        mCurrentHandX += 6;

        mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(7 + iTurnOffset, 1 + iTurnOffset, 20, 28);
        mGraphics.drawImage(mImageCardSet[mColorToTurn],
          -113 + iTurnOffset, -83+ iTurnOffset,
            Graphics.TOP | Graphics.LEFT);


        mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
        mGraphics.drawImage(mImageCardSet[1],
          mCurrentHandX - 164,
          mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
        break;

        case 5:
          mDirtyPile = 0+7;

          BoardPaint();

          mCurrentHandX += 2;

          mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(2 + iTurnOffset, 1 + iTurnOffset, 20, 28);
          mGraphics.drawImage(mImageCardSet[mColorToTurn],
          -98 + iTurnOffset, -83+ iTurnOffset,
            Graphics.TOP | Graphics.LEFT);

          mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
          mGraphics.drawImage(mImageCardSet[1],
          mCurrentHandX - 164,
          mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
          break;

          case 6:
            {
            if ((mMode & GameConstants.MODE_SOUND) != 0)
              SoundPlay(6);

            mCurrentHandX += nbRemainingCardsInDeck / 8;
            mCurrentHandY += nbRemainingCardsInDeck / 8;
            iTurnOffset += nbRemainingCardsInDeck / 8;

            mDirtyHand = 0;

            BoardPaint();

            // index of the first face-up card
            int i = 0;
            while( i < 24 && (mDeck[i][0] & 2) == 0 )
              i++;
            // The colour of the card about to turn picks the sheet for its flip frames; reaching
            // index 1 means the last face-down card is turning.
            mColorToTurn = (byte)((mDeck[i-1][1] & 0x10) >> 4);
            if(i== 1)
              mTurningLastCard = 1;

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(1 + iTurnOffset, 1 + iTurnOffset, 20, 28);
           
            mGraphics.drawImage(mImageCardSet[mColorToTurn],
            -139 + iTurnOffset, -27+ iTurnOffset,
               Graphics.TOP | Graphics.LEFT);

            mCurrentHandX-=3;

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);

            mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
            mCurrentHandY - 23,
              Graphics.TOP | Graphics.LEFT);
            break;
            }

          default:
            break;
           }
        mAnimCount--;
      }

    /**
     * Turns the deck back over 9 frames (count 8 to 0): every card goes face down at count 1, the
     * fan is emptied and the hand moves back.
     */
    private void TurnBackDeckAnim()
    {
    switch( mAnimCount )
      {
        case 0:
          mCurrentHandX+=2;
          BoardPaint();
        break;

      case 1:
        {
      int i = 0;
        while(i < 24)
          {
            if( (mDeck[i][0] & 1) == 0 )
              break;
          // The face-up bit is cleared on every occupied slot from 0 up.
          mDeck[i][0] &= ~2;
          i++;
          }
        }
          mDirtyPile = 0+7;

          mTurningBackDeck = 0;
        mDirtyHand = 1;
        mCurrentHandX++;

        BoardPaint();
        break;
    case 2:
      BoardPaint();
      mGraphics.setClip(0, 0, 176, 204);
      mGraphics.clipRect(1, 1, 20, 28);

      mGraphics.drawImage(mImageCardSet[mColorToTurn],
        -139, -27,
        Graphics.TOP | Graphics.LEFT);

      mCurrentHandX -= 2;
          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
          mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
            mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
    break;

    case 3:
      BoardPaint();
      mGraphics.setClip(0, 0, 176, 204);
      mGraphics.clipRect(2, 1, 20, 28);

      mGraphics.drawImage(mImageCardSet[mColorToTurn],
        -98, -83,
            Graphics.TOP | Graphics.LEFT);

          mCurrentHandX -= 6;
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
            mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
              mCurrentHandY - 23,
              Graphics.TOP | Graphics.LEFT);
          break;

        case 4:

          BoardPaint();
          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(7, 1, 20, 28);
          mGraphics.drawImage(mImageCardSet[mColorToTurn],
            -113, -83,
            Graphics.TOP | Graphics.LEFT);

          mCurrentHandX -= 7;
          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
          mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
            mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
          break;

       case 5:
          mTurningBackDeck = 1;
          mDirtyPile = 0+7;
          BoardPaint();
          mDirtyPile = -1;

          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(12, 1, 20, 28);

          mGraphics.drawImage(mImageCardSet[mColorToTurn],
            -128, -83,
            Graphics.TOP | Graphics.LEFT);

          mCurrentHandX -= 4;
          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
          mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
            mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
          break;

      case 6:

        mDirtyHand = 0;
        BoardPaint();

        mCurrentHandX += 5;
        mGraphics.setClip(0, 0, 176, 204);
        mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
        mGraphics.drawImage(mImageCardSet[1],
          mCurrentHandX - 164,
          mCurrentHandY - 23,
          Graphics.TOP | Graphics.LEFT);
        break;

         case 7:
           mCurrentHandX += 6;
           BoardPaint();
           break;

        case 8:
           if((mMode & GameConstants.MODE_SOUND)!= 0)
            SoundPlay(6);
            
           // With every card face down again no fan is shown.
           mNbFannedCards = 0;
           mColorToTurn = (byte)((mDeck[0][1] & 0x10) >> 4);

           mCurrentHandX += 5;

           BoardPaint();

           break;

        default:
           break;
          }

         mAnimCount--;
    }

    /**
     * Fast turn of one deck card over 5 frames (count 4 to 0), used at speed 1; the card is marked
     * face up on the last frame.
     */
    private void FastTurnCardFromDeckAnim()
      {
       int nbRemainingCardsInDeck = getNbRemainingCardsInDeck();
       mOverrideIncFannedCard = false;

    switch( mAnimCount )
      {
          case 0:
            {
              int i = 0;
              while( i < 24 && (mDeck[i][0] & 3) == 1 )
                i++;
              
              // As in the slow turn, the last face-down card becomes face up.
              mDeck[i-1][0] |= 2;

              // The hand is pulled back by one fan step per fanned card before the fan grows, so
              // it ends on the new card.
              mCurrentHandX -= 7 * (mNbFannedCards - 1);

              incFannedCard();

              mCurrentHandX -= 4;
              mCurrentHandY += 2;

              mCurrentHandX -= 4;
              mCurrentHandY --;

              mCurrentHandX -= 4;
              mCurrentHandY --;

              mNbCardToTurn--;
              mTurningLastCard = 0;

              mDirtyHand = 1;
              mDirtyPile = 0+7; // paint the deck for the last turned card

              BoardPaint();
              mDirtyPile = -1;
              }
             break;

          case 1:
            BoardPaint();

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(12, 1, 20, 28);
            mGraphics.drawImage(mImageCardSet[mColorToTurn],
            -128, -83,
            Graphics.TOP | Graphics.LEFT);


          mCurrentHandX += 7 * mNbFannedCards;
          mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
            mGraphics.drawImage(mImageCardSet[1],
              mCurrentHandX - 164,
              mCurrentHandY - 23,
             Graphics.TOP | Graphics.LEFT);

          break;
                     
          case 2:
            BoardPaint();
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(7, 1, 20, 28);

            mGraphics.drawImage(mImageCardSet[mColorToTurn],
              -113, -83,
              Graphics.TOP | Graphics.LEFT);

            mCurrentHandX += 6;
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
            mGraphics.drawImage(mImageCardSet[1],
              mCurrentHandX - 164,
              mCurrentHandY - 23,
              Graphics.TOP | Graphics.LEFT);

            break;

          case 3:
            mDirtyPile = 0+7;
            BoardPaint();

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(2, 1, 20, 28);
            mGraphics.drawImage(mImageCardSet[mColorToTurn],
              -98, -83,
              Graphics.TOP | Graphics.LEFT);

            mCurrentHandX += 2;
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
            mGraphics.drawImage(mImageCardSet[1],
            mCurrentHandX - 164,
            mCurrentHandY - 23,
            Graphics.TOP | Graphics.LEFT);
            break;

          case 4:
            {
            if ((mMode & GameConstants.MODE_SOUND) != 0)
              SoundPlay(6);

            mDirtyHand = 0;

            iNbCardInDeckAtStartOfAnim = nbRemainingCardsInDeck;

            BoardPaint();

            {
            // index of the first face-up card
            int i = 0;
                while( i < 24 && (mDeck[i][0] & 2) == 0 )
                  i++;
                mColorToTurn = (byte)((mDeck[i-1][1] & 0x10) >> 4);
                if(i == 1)
                  mTurningLastCard = 1;
            }

            // offset of the top of the face-down stack
            int iOffset = 0;
                {
              int iCount = 0;
              int i = 24;
              while(--i >= 0)
            {
            if( (mDeck[i][0] & 2 )== 0 && (mDeck[i][0] & 1 )!= 0 )
                iCount ++;
            }
                // The flip starts 1 pixel lower for 8 face-down cards and 2 for 16.
                if(iCount >= 8 )
                  iOffset = 1;
                if(iCount >= 16 )
                  iOffset = 2;
                }

            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(1 + iOffset, 1 + iOffset, 20, 28);
          mGraphics.drawImage(mImageCardSet[mColorToTurn],
            iOffset+1-140, iOffset+1-28,
            Graphics.TOP | Graphics.LEFT);

            mCurrentHandX -= 3;

                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23);
                mGraphics.drawImage(mImageCardSet[1],
                mCurrentHandX - 164,
                mCurrentHandY - 23,
                Graphics.TOP | Graphics.LEFT);
            break;
            }

          default:
            break;
            }
    mAnimCount--;

    }

    
  
	
	
	/**
	 * Turns over the face-down top card of the stack under the hand in 7 frames (count 6 to 0),
	 * standard scoring earning 5 points on the last frame.
	 */
	private void TurnCardFromStackAnim()
	{
		switch(mAnimCount)
		{
			case 0:
				mCurrentHandX -= 2; 
				mCurrentHandY += 3;
				mDirtyHand = 1;
				if( (mMode & GameConstants.MODE_VEGASSCORE) == 0 )
				{
					mScore+=5;
					SetCroupier((byte)0);
					mDirtyScore = 1;
				}
				BoardPaint();
				break;
			case 1:
				BoardPaint();
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-23, Graphics.TOP | Graphics.LEFT );
				break;
			case 2:
				// The card becomes face up; its value byte was kept while the slot was blanked, so
				// only the flags change.
				mStack[mOrigPile][mCardToTurnIdx][0] = 3;
				mDirtyPile=mOrigPile;
				BoardPaint();
				mDirtyPile = -1;
				mCurrentHandX += 3; 
				mCurrentHandY -= 1; 
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-46, Graphics.TOP | Graphics.LEFT );
				break;
			case 3:
				BoardPaint();
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(3+mOrigPile*25, 35+mCardToTurnIdx*2, 20, 28 );
				mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mOrigPile*25-140, 35+mCardToTurnIdx*2-84, Graphics.TOP | Graphics.LEFT );			
				mCurrentHandX--; 
				mCurrentHandY-=1; 
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-46, Graphics.TOP | Graphics.LEFT );			
				if( (mMode & GameConstants.MODE_SOUND) != 0 )
					SoundPlay(6);
				break;
			case 4:
				BoardPaint();
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(3+mOrigPile*25, 35+mCardToTurnIdx*2, 20, 28 );
				mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mOrigPile*25-120, 35+mCardToTurnIdx*2-84, Graphics.TOP | Graphics.LEFT );			
				mCurrentHandX++; 
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-23, Graphics.TOP | Graphics.LEFT );
				break;
			case 5:
				// The slot is blanked for the flip frames so the repainted pile doesn't show the
				// back underneath.
				mStack[mOrigPile][mCardToTurnIdx][0] = 0;
				mDirtyPile=mOrigPile;
				BoardPaint();
				mDirtyPile = -1;
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(3+mOrigPile*25, 35+mCardToTurnIdx*2, 20, 28 );
				mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mOrigPile*25-100, 35+mCardToTurnIdx*2-84, Graphics.TOP | Graphics.LEFT );
				mCurrentHandX += 2; 
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-23, Graphics.TOP | Graphics.LEFT );			
				break;
			case 6:
				mDirtyHand=0;
				BoardPaint();

				// Find the topmost visible card of the pile
				mCardToTurnIdx=20;
				// The top occupied slot is the card to flip, and its colour picks the flip frames.
				while( (mCardToTurnIdx>=0) && ((mStack[mOrigPile][mCardToTurnIdx][0] & 0x1) == 0) )
				{
					mCardToTurnIdx--;
				}			
				mColorToTurn=(byte)((mStack[mOrigPile][mCardToTurnIdx][1] & 0x10) >> 4);

				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(3+mOrigPile*25, 35+mCardToTurnIdx*2, 20, 28 );
				mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mOrigPile*25-140, 35+mCardToTurnIdx*2-28, Graphics.TOP | Graphics.LEFT );			
				mCurrentHandX-=3; 
				mCurrentHandY-=1; 
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 16, 23 );
				mGraphics.drawImage(mImageCardSet[1], mCurrentHandX-164, mCurrentHandY-23, Graphics.TOP | Graphics.LEFT );	
				break;
		}
		mAnimCount--;
	}

//==============================	
	private void WinAnim()
	{
		// Shows the win picture with a blinking figure for about ten frames, then counts the
		// displayed score up one point per frame and holds the screen until a key sets the count
		// to -1.
		int i,j,temp2;
		
		// Counts above 989 build the screen; returning before the decrement while the loading pass
		// runs gives that pass an extra frame.
		if( mAnimCount > (mAnimTotal-11) )
		{
			mImageMenuBkg = null;
			mImageBackground = null;
			mImageCardSet[0] = null;
			mImageCardSet[1] = null;
			System.gc();
			
			mGraphics.setClip(0,0,176,204);
			mGraphics.clipRect(0,0,176,204);
			
			if( mImageWinBkg == null && bNotDrewLoading )
			{
				bNotDrewLoading = false;
				return;
			}
			else
			{
				bNotDrewLoading = true;
				if( mImageWinBkg == null )
				{
					try 
					{
						mImageWinBkg = Image.createImage("/win-bkg.png");
						System.out.println("createImage mImageWinBkg (WinAnim) FreeMem: "+Runtime.getRuntime().freeMemory());						
						if( mImageJackWin == null )
							mImageJackWin = Image.createImage("/jackwin.png");
					}
					catch (Exception e) 
					{
					}
				}
				mGraphics.drawImage(mImageWinBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				if( (mMode & GameConstants.MODE_SOUND) != 0 )
					SoundPlay(8);
				
				// The figure is visible while bit 3 of the counter is set: 8 frames on, 8 off.
				if( (((++mBlinkCounter) >> 3) & 0x1) == 1 )
				{
					mGraphics.setClip(92,24,60,32);				
					mGraphics.drawImage(mImageJackWin,92,24, Graphics.TOP | Graphics.LEFT);
				}			
			}
		}
		else
			if( mAnimCount == (mAnimTotal-11) )
			{
				// Digit width is 13 pixels per digit, up to four: a score of 125 gives 39.
				i=Math.abs(mScore);
				
				mScoreWidth = 0;
				for( temp2=0; temp2<4; temp2++ )
				{
					mScoreWidth+=13;
					i=(i-(i%10))/10;
					if(i==0)
						break;
				}
				
				mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
				
				mScoreTemp=0;
			}
			else
				if( mAnimCount == (mAnimTotal-12) )
				{
					// At count 988 the count-up runs, raising mScoreTemp by one and undoing the
					// frame's decrement until it reaches mScore.
					if( mScoreTemp < mScore )
					{
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(0,0,176,204);
						mGraphics.drawImage(mImageBackup,0,0, Graphics.TOP | Graphics.LEFT);
						if( (((++mBlinkCounter) >> 3) & 0x1) == 1 )
						{
							mGraphics.setClip(0,0,176,204);
							mGraphics.clipRect(92,24,60,32);				
							mGraphics.drawImage(mImageJackWin,92,24, Graphics.TOP | Graphics.LEFT);
						}				
						// Digits are drawn right to left, 13 pixels apart: 125 puts 5 at x 142, 2
						// at 129 and 1 at 116.
						i=39;
						
						j = Math.abs(mScoreTemp);
						
						for(temp2=0; temp2<4; temp2++)
						{
							i-=13;
							
							{
								mGraphics.setClip(0,0,176,204);
								mGraphics.clipRect(115+i+1, 62, 12, 15);				
								mGraphics.drawImage(mImageSpriteBnk[0],115+i+1-(0+12*(j%10)),47, Graphics.TOP | Graphics.LEFT);
							}
							
							
							j=(j-(j%10))/10;
							if(j==0)
								break;
						}
						
						// Count the shown score up one step and stay on this frame
						mScoreTemp++;
						mAnimCount++;
					}
					else
					{
						// When the count-up is done the frame is saved and the count moves past
						// 988.
						mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
					}
				}
		else
			if( mAnimCount >0 )
			{
				// Below 988 the final score is redrawn each frame and the count is held, so the
				// screen waits for a key.
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0,0,176,204);
				mGraphics.drawImage(mImageWinBkg,0,0, Graphics.TOP | Graphics.LEFT);
				if( (((++mBlinkCounter) >> 3) & 0x1) == 1 )
				{
					mGraphics.setClip(0,0,176,204);
					mGraphics.clipRect(92,24,60,32);				
					mGraphics.drawImage(mImageJackWin,92,24, Graphics.TOP | Graphics.LEFT);
				}				
				i=39;
				
				j = Math.abs(mScoreTemp);

				for(temp2=0; temp2<4; temp2++)
				{

					i-=13;
					
					{
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(115+i+1, 62, 12, 15);				
						mGraphics.drawImage(mImageSpriteBnk[0],115+i+1-(0+12*(j%10)),47, Graphics.TOP | Graphics.LEFT);
					}
					
					j=(j-(j%10))/10;
					if(j==0)
						break;
				}
				mAnimCount++;
			}
			else
			{
				mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
			}
		mAnimCount--;
	}
	
//==============================	
	private void LoseVegasAnim()
	{
		// Shows the Vegas loss on the first frame only: a loading pass, then the picture, sound
		// and the lost amount; the count then drops once and the screen waits for a key.
		int i,temp2,j;
		mImageMenuBkg = null;
		System.gc();
		if( mAnimCount == mAnimTotal )
		{
			mGraphics.setClip(0,0,176,204);
			mGraphics.clipRect(0,0,176,204);
			if( mImageLoseBkg == null && bNotDrewLoading )
			{
				bNotDrewLoading = false;
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0, 194, 70, 10 );
				mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);				
				return;
			}
			else
			{
				if( mImageLoseBkg == null )
				{
					mImageCardSet[0] = null;
					mImageCardSet[1] = null;
					System.gc();
					
					try 
					{
						mImageLoseBkg = Image.createImage("/lose-bkg.png");
					}
					catch (Exception e) 
					{
					}
				}
				mGraphics.drawImage(mImageLoseBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
				// The picture is freed right after drawing because the frame is saved into the
				// backup.
				mImageLoseBkg = null;
				System.gc();
				
				if( (mMode & GameConstants.MODE_SOUND) != 0 )
					SoundPlay(7);
				
				bNotDrewLoading = true;

				i=39;
				
				// The amount is drawn without its sign, right to left like the win score.
				j = Math.abs(mScore);
				
				for(temp2=0; temp2<4; temp2++)
				{			
					i-=13;
					
					{
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(105+i+1, 69, 12, 15);				
						mGraphics.drawImage(mImageSpriteBnk[0],105+i+1-(0+12*(j%10)),54, Graphics.TOP | Graphics.LEFT);
					}
					
					j=(j-(j%10))/10;
					if(j==0)
						break;
				}
				mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
				mAnimCount--;
				return;
			}				
		}
	}
	
//==============================	
	private void CashOutOrBetAgainAnim()
	{
		// Shows the cash-out or bet-again screen after a loading pass, freeing the card sheets and
		// board picture first; every 16 frames the soft-key hints alternate.
		if( mImageCashOutOrBetAgainBkg==null && bNotDrewLoading )
		{
			{
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0, 194, 70, 10 );
				mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);				
			}
			bNotDrewLoading = false;
			return;
		}
		else
		{
			bNotDrewLoading = true;
			
			mGraphics.setClip(0,0,176,204);
			mGraphics.clipRect(0,0,176,204);
			
			mImageCardSet[0] = null;
			mImageCardSet[1] = null;
			mImageBackground = null;

			System.gc();
			
			if( mImageCashOutOrBetAgainBkg==null )
			{
				try 
				{
					mImageCashOutOrBetAgainBkg = Image.createImage("/cooba-bkg.png");
						System.out.println("createImage mImageCashOutOrBetAgainBkg (CashOutOrBetAgainAnim) FreeMem: "+Runtime.getRuntime().freeMemory());
				}
				catch (Exception e) 
				{
				}
			}
			mGraphics.drawImage(mImageCashOutOrBetAgainBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
			{
				if( (((mFrameCount) >> 4) & 0x1) == 0 )
				{
					mGraphics.setClip(0,0,176,204);
					mGraphics.clipRect(2, 179, 45, 23 );
					mGraphics.drawImage( mImageSpriteBnk[0], -38, 149, Graphics.TOP | Graphics.LEFT);				
				}
				else
					if( mRedeal )
					{
						// With a redeal pending one hint is shown, otherwise another.
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(81, 179, 92, 23 );
						mGraphics.drawImage( mImageSpriteBnk[0], 81, 69, Graphics.TOP | Graphics.LEFT);				
					}
					else
					{
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(133, 179, 40, 23 );
						mGraphics.drawImage( mImageSpriteBnk[0], 133, 149, Graphics.TOP | Graphics.LEFT);				
					}
			}
		}
	}
	
//==============================
	private void WinAllSuitsAnim()
	{
		// Starts the all-suits win on its first frames (loading pass, then picture, figure, sound
		// and 40 confetti), then leaves the confetti animation to run on every later frame.
		if(mAnimCount==mAnimTotal)
		{
			if( bNotDrewLoading )
			{
				{
					mGraphics.setClip(0,0,176,204);
					mGraphics.clipRect(0, 194, 70, 10 );
					mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);				
				}
				bNotDrewLoading = false;
				return;
			}
			else
			{
				bNotDrewLoading = true;
								
				mRand = null;
				aiConfetyStats = null;

				System.gc();
				mRand = new Random(System.currentTimeMillis());

				// Each confetti piece is reset to a random start above the screen.
				aiConfetyStats= new int[40][9];
				int i=40;
				while( --i>=0 )
				{
					resetConfety(i);
				}
				
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0,0,176,204);
				
				mImageCardSet[0] = null;
				mImageCardSet[1] = null;
				mImageBackground = null;
				
				try 
				{
					if( mImageWinAllSuitsBkg==null )
					{	
						mImageWinAllSuitsBkg = Image.createImage("/was-bkg.png");
						System.out.println("createImage mImageWinAllSuitsBkg (WinAllSuitsAnim) FreeMem: "+Runtime.getRuntime().freeMemory());
					}
					if( mImageJackWin == null )
						mImageJackWin = Image.createImage("/jackwin.png");
				}
				catch (Exception e) 
				{
				}
				mGraphics.drawImage(mImageWinAllSuitsBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
				// The background is freed after drawing; updateConfety reloads it when needed.
				mImageWinAllSuitsBkg = null;
				System.gc();
				
				if( (mMode & GameConstants.MODE_SOUND) != 0 )
					SoundPlay(8);
				
				mGraphics.setClip(65, 87, 60, 39);				
				mGraphics.drawImage(mImageJackWin,65,55, Graphics.TOP | Graphics.LEFT);					
				
				mAnimCount--;
				
				// The confetti timer starts now so its first step is short.
				oldTime = System.currentTimeMillis();
				return;
			}				
		}		
		updateConfety();
	}


    /**
     * Enters a new state: performs the state's setup, such as loading mAnimCount, playing a sound
     * or resetting menu data, then stores the number; some cases chain into another move and
     * return before storing it.
     */
    public void SetGameState(final byte newGameState) {
        switch (newGameState) {
            // Refused move: unhappy croupier, 8 blink frames and sound 1.
            case 16: {
                this.SetCroupier((byte) 1);
                cGameCanvas.mAnimCount = 8;
                if ((cGameCanvas.mMode & GameConstants.MODE_SOUND) != 0x0) {
                    SoundPlay(1);
                    break;
                }
                break;
            }
            case 2: {
                if ((cGameCanvas.mMode & GameConstants.MODE_SOUND) != 0x0) {
                    SoundPlay(5);
                }
                cGameCanvas.mImageGameloft = null;
                System.gc();
                break;
            }
            case 1: {
                // The intro holds the logo for 30 frames after it has been drawn.
                cGameCanvas.mAnimCount = 30;
                break;
            }
            case 21: {
                cGameCanvas.mDirtyMenuBkg = 1;
                break;
            }
            case 22:
            case 23:
            case 55: {
                cGameCanvas.mDirtyMenuBkg = 1;
                break;
            }
            case 17: {
                cGameCanvas.mDirtyMenuBkg = 1;
                // High-score views start with the loading pass.
                cGameCanvas.bNotDrewLoading = true;
                break;
            }
            case 18: {
                // Name entry shows the list of the current scoring mode.
                if ((cGameCanvas.mMode & GameConstants.MODE_VEGASSCORE) != 0x0) {
                    cGameCanvas.mCurrentMenu = 12;
                } else {
                    cGameCanvas.mCurrentMenu = 11;
                }
                cGameCanvas.mDirtyMenuBkg = 1;
                break;
            }
            case 4: {
                cGameCanvas.mInGame = true;
                // The deal runs 40 steps plus a final one.
                cGameCanvas.mAnimTotal = 40;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 5: {
                // The timer starts at the first move of a deal, turning here, picking, flipping or
                // flicking.
                if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                // Slow speed turns a card in 7 frames, fast speed in 5.
                switch (cGameCanvas.mAnimSpeed) {
                    case 2: {
                        cGameCanvas.mAnimCount = 1;
                        break;
                    }
                    case 1: {
                        cGameCanvas.mAnimCount = 4;
                        break;
                    }
                    case 0: {
                        cGameCanvas.mAnimCount = 6;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 7: {
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 6: {
                cGameCanvas.mAnimCount = 8;
                break;
            }
            // Entering play chains the next step of a pending action, in this order: the next drop
            // of a take-all run, the next pick of a take-all run, cards requested from the deck,
            // and the hand move away from a spent deck; each chained call sets its own state and
            // returns before the assignment at the end.
            case 3: {
                cGameCanvas.mInGame = true;
                if (this.mGameState == 11) {
                    if (cGameCanvas.mTakeAll == 1) {
                        TakeCard();
                        return;
                    }
                } else if (this.mGameState == 8 || this.mGameState == 10) {
                    if (cGameCanvas.mTakeAll == 1) {
                        this.SelectMoreOfStack(true);
                        return;
                    }
                } else if (this.mGameState == 7 && cGameCanvas.mDrawCardRequest == 1) {
                    cGameCanvas.mDrawCardRequest = 0;
                    DrawNextFromDeck();
                    return;
                }
                if (cGameCanvas.mMoveHandRightRequest == 1) {
                    cGameCanvas.mMoveHandRightRequest = 0;
                    MoveHand((short) 2);
                    return;
                }
                break;
            }
            // A drop onto a suit pile makes the croupier happy.
            case 9: {
                if (cGameCanvas.mDestPile > 7) {
                    this.SetCroupier((byte) 0);
                }
                cGameCanvas.mAnimCount = 5;
                // Each drop lowers the hand 8 pixels back while cards remain held.
                --cGameCanvas.iDropCardCounter;
                if (cGameCanvas.iDropCardCounter > 0) {
                    cGameCanvas.mCurrentHandY += 8;
                }
                break;
            }
            case 8: {
                if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                cGameCanvas.mAnimCount = 5;
                // Each pick beyond the first raises the hand 8 pixels to sit on the growing run.
                ++cGameCanvas.iDropCardCounter;
                if (cGameCanvas.iDropCardCounter > 1) {
                    cGameCanvas.mCurrentHandY -= 8;
                }
                break;
            }
            case 10: {
                if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                switch (cGameCanvas.mAnimSpeed) {
                    case 2: {
                        cGameCanvas.mAnimCount = 1;
                        break;
                    }
                    case 1: {
                        cGameCanvas.mAnimCount = 2;
                        break;
                    }
                    case 0: {
                        cGameCanvas.mAnimCount = 7;
                        break;
                    }
                    default:
                        break;
                }
                ++cGameCanvas.iDropCardCounter;
                if (cGameCanvas.iDropCardCounter > 1) {
                    cGameCanvas.mCurrentHandY -= 8;
                }
                break;
            }
            case 11: {
                switch (cGameCanvas.mAnimSpeed) {
                    case 2: {
                        cGameCanvas.mAnimCount = 1;
                        break;
                    }
                    case 1: {
                        cGameCanvas.mAnimCount = 2;
                        break;
                    }
                    case 0: {
                        cGameCanvas.mAnimCount = 6;
                        break;
                    }
                    default:
                        break;
                }
                --cGameCanvas.iDropCardCounter;
                cGameCanvas.mCurrentHandY -= 8;
                break;
            }
            // Entering the menu picks which menu to show from the state being left.
            case 12: {
                cGameCanvas.mInGame = false;
                if (cGameCanvas.mImageSplash != null) {
                    cGameCanvas.mImageSplash = null;
                    cGameCanvas.mImageGameloft = null;
                    System.gc();
                }
                System.gc();
                // On the first launch the splash or trial warning leads straight to the controls
                // page (state 21) rather than the menu.
                if ((this.mGameState == 2 || this.mGameState == 26) && cGameCanvas.mFirstLaunch == 1) {
                    cGameCanvas.mCurrentMenu = 0;
                    this.mGameState = 21;
                    cGameCanvas.mMenuSelection = 0;
                    cGameCanvas.mCurrMenuSelPosY = 103;
                    cGameCanvas.mTargetMenuSelPosY = 103;
                    return;
                }
                // High-score views return to the high-score choice menu.
                if (this.mGameState == 17) {
                    cGameCanvas.mCurrentMenu = 4;
                } else if (this.mGameState == 55 || this.mGameState == 21 || this.mGameState == 22 || this.mGameState == 23) {
                    // Help pages return to the help menu, except on the first launch, which goes
                    // on to the main menu.
                    if (cGameCanvas.mFirstLaunch == 1) {
                        cGameCanvas.mFirstLaunch = 0;
                        cGameCanvas.mCurrentMenu = 0;
                    } else {
                        cGameCanvas.mCurrentMenu = 3;
                    }
                } else {
                    if (this.mGameState == 3) {
                        // Leaving play remembers state 3 as the one to resume.
                        cGameCanvas.mOldGameState = 3;
                    }
                    if (cGameCanvas.mPlayingAGame) {
                        cGameCanvas.mCurrentMenu = 1;
                        cGameCanvas.mMenuSelection = 5;
                    } else {
                        cGameCanvas.mCurrentMenu = 0;
                        cGameCanvas.mMenuSelection = 0;
                    }
                }
                // Menus 0 to 3 get their frame target computed here; menu 4 keeps the values set
                // when it was chosen.
                if (cGameCanvas.mCurrentMenu < 4) {
                    cGameCanvas.mMenuUpperBound = 145 - (cGameCanvas.mMenuOptions[cGameCanvas.mCurrentMenu].length + 1) / 2 * 13;
                    cGameCanvas.mTargetMenuSelPosY = -3 + cGameCanvas.mMenuUpperBound + (cGameCanvas.mMenuSelection - cGameCanvas.mMenuRanges[cGameCanvas.mCurrentMenu][0]) * 15;
                    cGameCanvas.mTargetMenuSelSizeX = cGameCanvas.mMenuOptions1Descriptor[cGameCanvas.mMenuSelection];
                }
                cGameCanvas.mDirtyMenuBkg = 1;
                break;
            }
            case 20: {
                cGameCanvas.mPlayingAGame = false;
                cGameCanvas.mInGame = false;
                // Win and lose screens use 1000 frames so the animations can count against the
                // total until a key ends them.
                cGameCanvas.mAnimTotal = 1000;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 15: {
                cGameCanvas.mInGame = false;
                if ((cGameCanvas.mMode & GameConstants.MODE_VEGASSCORE) == 0x0) {
                    cGameCanvas.mPlayingAGame = false;
                }
                cGameCanvas.mAnimTotal = 1000;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 14: {
                cGameCanvas.mPlayingAGame = false;
                cGameCanvas.mInGame = false;
                cGameCanvas.mAnimTotal = 1000;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 24: {
                // Loading runs 8 frames, counts 7 to 0.
                cGameCanvas.mAnimTotal = 7;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 27: {
                if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                cGameCanvas.mAnimCount = 6;
                break;
            }
            case 28: {
                cGameCanvas.mInGame = false;
                break;
            }
            case 29: {
                if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                // The flick starts from hand frame 0 and runs 11 frames.
                this.mFlickAnimCurrFrame = 0;
                cGameCanvas.mAnimCount = 10;
                cGameCanvas.mAnimTotal = 10;
                break;
            }
            case 30: {
                cGameCanvas.mAnimCount = 4;
                break;
            }
        }
        this.mGameState = newGameState;
    }
    
    /**
     * Counts occupied face-down deck cards.
     */
    int getNbRemainingCardsInDeck()
    {
        int retValue = 0;
        for (int i = 24; --i >= 0;) {
            if ((cGameCanvas.mDeck[i][0] & 0x2) == 0x0) {
                if ((cGameCanvas.mDeck[i][0] & 0x1) != 0x0) {
                    ++retValue;
                }
            }
        }
        return retValue;
    }

    /**
     * Counts occupied face-up deck cards.
     */
    int getNbFaceupCardsInDeck() {
        int retValue = 0;
        for (int i = 24; --i >= 0;) {
            if ((cGameCanvas.mDeck[i][0] & 0x2) != 0x0) {
                if ((cGameCanvas.mDeck[i][0] & 0x1) != 0x0) {
                    ++retValue;
                }
            }
        }
        return retValue;
    }

    /**
     * Draws the hand over the board: an empty hand rests or plays its idle animation, a full hand
     * shows up to two held cards under the gripping hand; jitter only applies when no animation is
     * running.
     */
    void PaintHand() {
        if (cGameCanvas.mDirtyHand == 1) {
            if (cGameCanvas.mAnimCount > 0) {
                cGameCanvas.mJitterX = 0;
                cGameCanvas.mJitterY = 0;
            } else {
                cGameCanvas.mJitterX = cGameCanvas.HAND_JITTER[cGameCanvas.mFrameCount >> 2 & 0x7][0];
                cGameCanvas.mJitterY = cGameCanvas.HAND_JITTER[cGameCanvas.mFrameCount >> 2 & 0x7][1];
            }
            if (cGameCanvas.mNbCardToMove == 0) {
                // The plain hand shows for the first 30 idle frames.
                if (cGameCanvas.mWaitFrame < 30) {
                    cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
                    cGameCanvas.mGraphics.clipRect(cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY, 16, 23);
                    cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageCardSet[1], cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX - 164, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY - 0, 20);
                } else {
                    if (cGameCanvas.mWaitFrame > 100) {
                        // After 100 idle frames the croupier switches between faces 3 and 4 every
                        // 32 frames: wait 101 gives (91 >> 5) & 1 = 0, face 3.
                        if ((cGameCanvas.mWaitFrame - 10 >> 5 & 0x1) == 0x0) {
                            this.SetCroupier((byte) 3);
                        } else {
                            this.SetCroupier((byte) 4);
                        }
                    }
                    if (cGameCanvas.mImageIdleHandAnim == null) {
                        try {
                            cGameCanvas.mImageIdleHandAnim = Image.createImage("/idlehand.png");
                            System.out.println("createImage mImageIdleHandAnim (PaintHand) FreeMem: " + Runtime.getRuntime().freeMemory());
                        }
                        catch (final Exception ex) {}
                    }
                    cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
                    cGameCanvas.mGraphics.clipRect(cGameCanvas.mCurrentHandX, cGameCanvas.mCurrentHandY, 16, 23);
                    // Six idle frames of 16 pixels, each shown for two paints.
                    cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageIdleHandAnim, cGameCanvas.mCurrentHandX - 16 * ((cGameCanvas.mWaitFrame >> 1) % 6), cGameCanvas.mCurrentHandY, 20);
                }
                ++cGameCanvas.mWaitFrame;
            } else {
                if (cGameCanvas.mNbCardToMove > 1) {
                    // The second held card is drawn 2 pixels lower and under the first, which
                    // shows the deepest card of the run on top.
                    this.CardPaint((byte) (cGameCanvas.mCardToMove[1] - 1), cGameCanvas.mCurrentHandX + cGameCanvas.mJitterX - 10, cGameCanvas.mCurrentHandY + cGameCanvas.mJitterY - 4 + 2);
                }
                this.CardPaint((byte) (cGameCanvas.mCardToMove[0] - 1), cGameCanvas.mCurrentHandX + cGameCanvas.mJitterX - 10, cGameCanvas.mCurrentHandY + cGameCanvas.mJitterY - 4);
                cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
                cGameCanvas.mGraphics.clipRect(cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY, 16, 23);
                cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageCardSet[1], cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX - 164, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY - 46, 20);
            }
        }
    }


    /**
     * Destination saved by MoveCardToSuit and restored when the flick ends or fails.
     */
    byte iOldDest;
    int mOrigCardPosX;
    int mOrigCardPosY;
    /**
     * Current position of the flicked card; the increments below move it toward the suit pile in 7
     * steps.
     */
    int mCurrCardPosX;
    int mCurrCardPosY;
    int mDestCardPosX;
    int mDestCardPosY;
    int mCardIncX;
    int mCardIncY;
    int mFlickAnimCurrFrame;
    /**
     * True when the hand should go back down after the flick, set in the flick's frame 6 from what
     * lies under the removed card.
     */
    boolean mFlickHandReturnsToOrigin;
    /**
     * Stack picked by attemptOriginFlipCard for the automatic flip (state 30).
     */
    static int mStackToAutoFlip;

    /**
     * Finds the column for the croupier, scanning from its current column with wrap-around for a
     * stack whose slot 10 is empty; returns 0 when every stack reaches slot 10.
     */
    int getFreePositionForCroupier(){
        for (int i = mCroupierOffset / 25; i < 7 + mCroupierOffset / 25; i++){
            if ((cGameCanvas.mStack[i % 7][10][0] & 0x1) == 0) {
                return i%7;
            }
        }
        return 0;
    }
    
    /**
     * Same test, scanning from column 0.
     */
    int getFreePositionForCroupier2(){
        for (int i = 0; i < 7; i++){
            if ((cGameCanvas.mStack[i][10][0] & 0x1) == 0) {
                return i;
            }
        }
        return 0;
    }    

    /**
     * Draws the croupier in its 46x55 box; when a stack reaches into its column it moves to the
     * first free column and everything under it is repainted.
     */
    void PaintCroupier() {

        // The current column counts as free when its slot 10 is empty; stack 0 reaching 11 cards
        // gives column 1, 25 differs from 0 and the croupier moves to offset 25.
        if (getFreePositionForCroupier() * 25 != mCroupierOffset) {
            // The offset is set before repainting the stacks, so the nested PaintCroupier calls
            // made by StackPaint find the columns agree and don't move it again.
            mCroupierOffset = getFreePositionForCroupier2() * 25;

            BackgroundPaintBottom();
            // new position for croupier.
            StackPaint(0);
            StackPaint(1);
            StackPaint(2);
            StackPaint(3);
            StackPaint(4);
            StackPaint(5);
            StackPaint(6);
        }
        mGraphics.setClip(0, 0, 176, 204);
        mGraphics.clipRect(0 + mCroupierOffset, 149, 46, 55);
        mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[1], 0 + mCroupierOffset, 149, 20);

        // expression overlay, skipped for expression 2
        if ((mCurrentCroupier < GameConstants.CROUPIERSTATE_NORMAL || mCurrentCroupier > GameConstants.CROUPIERSTATE_NORMAL)) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(15 + mCroupierOffset, 158, 13, 13);
            mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[1], -31 + mCroupierOffset, 158 - 13 * mCurrentCroupier, 20);
        }

        // second overlay for expressions above 2
        if (mCurrentCroupier > GameConstants.CROUPIERSTATE_NORMAL) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(8 + mCroupierOffset, 174, 17, 18);
            mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[1], 8 + mCroupierOffset - 0 - 17 * (mCurrentCroupier - 3), 119, 20);
        }
        mDirtyCroupier = 0;
    }

    /**
     * Redraws the score box at the bottom right: wider for the Vegas balance, then the number
     * right-aligned in the small digit font.
     */
    void PaintScore() {
        // score
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(0, 0, 176, 204);

        if ((cGameCanvas.mMode & GameConstants.MODE_VEGASSCORE) != 0x0) {
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(126, 191, 38, 13);
            cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[0], 71, 119, 0x14);
            // A balance of -52 is 3 characters, so it starts at 153 - 15 = 138, the dash cut from
            // digit slot 10.
            this.drawString(cGameCanvas.mGraphics, String.valueOf(mScore), 153, 197, 0x10 | 0x8, 1);
        } else {
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(136, 191, 28, 13);
            cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[0], 22, 151, 0x14);
            this.drawString(cGameCanvas.mGraphics, String.valueOf(mScore), 158, 197, 0x10 | 0x8, 1);
        }
        cGameCanvas.mDirtyScore = 0;
    }

    /**
     * Redraws the timer box when the timer is on; a negative timer means not started and shows no
     * digits.
     */
    void PaintTimer() {
        if ((cGameCanvas.mMode & GameConstants.MODE_TIMER) != 0x0) {
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(74, 191, 28, 13);
            cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[0], -40, 151, 0x14);
            if (cGameCanvas.mTimer >= 0) {
                this.drawString(cGameCanvas.mGraphics, Integer.toString(cGameCanvas.mTimer), 96, 197, 0x8 | 0x10, 1);
            }
            if (cGameCanvas.mDirtyTimer == 1) {
                cGameCanvas.mDirtyTimer = 0;
            }
        }
    }

    /**
     * Sends the card under the hand to its suit pile if CanMoveCard accepts it, starting the flick
     * (state 29); on refusal it restores the held and destination state and frowns.
     */
    boolean MoveCardToSuit() {
        if (mNbCardToMove != 0) {
            return false;
        }
        if (mOrigPile == 7) {
            if (mNbCardToMove != 0) {
                return false;
            }
            int i;
            // From the deck the candidate is the lowest face-up card, the newest one turned.
            for (i = 0; i < 24; i++) {
                // first face-up card in the deck
                if ((cGameCanvas.mDeck[i][0] & 0x2) != 0x0) {
                    break;
                }
            }
            if (i >= 24) {
                this.SetCroupier((byte) 1);
                return false;
            }
            mNbCardToMove = 1;
            mCardToMove[0] = cGameCanvas.mDeck[i][1];
            int n = (cGameCanvas.mCardToMove[0] & 0x30) >> 4;

            // The real destination is kept so the flick can restore it.
            iOldDest = mDestPile;
            mDestPile = (byte) ((n << 4) + 8);
            if (CanMoveCard() > 0) {
                SetGameState((byte) 29);
                mDestCardPosX = 78 + n * 25;
                mDestCardPosY = 1;

                // A deck card leaves the deck at once, closing the gap; a stack card is removed
                // later, in the flick's frame 6.
                for (; i < 23; i++) {
                    cGameCanvas.mDeck[i][1] = cGameCanvas.mDeck[i + 1][1];
                    cGameCanvas.mDeck[i][0] = cGameCanvas.mDeck[i + 1][0];
                }
                cGameCanvas.mDeck[23][1] = 0;
                cGameCanvas.mDeck[23][0] = 0;
                decFannedCard();
                return true;
            }

            cGameCanvas.mCardToMove[0] = 0;
            mDestPile = iOldDest;

            cGameCanvas.mNbCardToMove = 0;
            this.SetCroupier((byte) 1);
            return false;
        } else if (cGameCanvas.mOrigPile >= 0 && cGameCanvas.mOrigPile < 7) {
            int i;
            // From a stack only a face-up top card can be flicked.
            for (i = 20; i >= 0; i--) {
                // topmost occupied slot of the pile
                if ((cGameCanvas.mStack[cGameCanvas.mOrigPile][i][0] & 0x1) != 0x0) {
                    break;
                }
            }

            if (i < 0 || (cGameCanvas.mStack[cGameCanvas.mOrigPile][i][0] & 0x2) == 0x0) {
                return false;
            }

            cGameCanvas.mNbCardToMove = 1;
            cGameCanvas.mCardToMove[0] = cGameCanvas.mStack[cGameCanvas.mOrigPile][i][1];
            int n = (cGameCanvas.mCardToMove[0] & 0x30) >> 4;

            iOldDest = mDestPile;
            mDestPile = (byte) ((n << 4) + 8);
            if (CanMoveCard() > 0) {
                SetGameState((byte) 29);

                mDestCardPosX = 78 + n * 25;
                mDestCardPosY = 1;
                return true;
            }

            cGameCanvas.mCardToMove[0] = 0;
            mDestPile = iOldDest;

            cGameCanvas.mNbCardToMove = 0;
            this.SetCroupier((byte) 1);
            return false;
        } else {
            return false;
        }
    }


    /**
     * Flicks one card to its suit pile over 11 frames (count 10 to 0): the hand winds up, the card
     * leaves the hand, flies in steps and is placed in the suit pile on the last frame, after
     * which the hand settles.
     */
    void MoveCardToSuitAnim() {
        switch (mAnimCount) {
            case  0:
                //Move hand up
                mCurrentHandX--;
                mCurrentHandY-= 2;

                if (!mFlickHandReturnsToOrigin) mCurrentHandY--;


                //Lets put our revealed card in the corresponding suit, yeah!
                int ySuitIdx = (mCardToMove[0] & 0x30) >> 4;
                int xSuitIdx;
                // The card goes one slot above the top of its suit pile, found by searching from
                // slot 11 down.
                for (xSuitIdx = 11; xSuitIdx > -1 && (mSuit[ySuitIdx][xSuitIdx][0] & 1)==0; xSuitIdx--);
                mSuit[ySuitIdx][xSuitIdx+1][0] = 3;
                mSuit[ySuitIdx][xSuitIdx+1][1] = mCardToMove [0];
                mCardToMove [0] = 0;
                mDirtyPile=mDestPile;
                BoardPaint();
                mDestPile=-1;
                mNbCardToMove=0;
                //Empty card, signal that card has been moved.

                mCurrCardPosY=mCurrCardPosY-8;

                // The destination saved before the flick is restored.
                mDestPile=iOldDest;


                SetCroupier((byte) 0);
                // From the deck, a fan that still shows cards shifts the hand back one fan step in
                // draw-3 mode; with no fanned card left, the hand moves to the deck.
                if (mOrigPile==7) {

                    if ((mNbFannedCards>0)) {
                        if (((mMode & GameConstants.MODE_DRAW3)==0x01)&&(mOldNbFannedCards>0)) mCurrentHandX-=7;
                        mCurrentHandY+=2;
                    }
                    if ((mNbFannedCards==0)) MoveHand((short) 8);
                }
                break;


            case  1:
                //Move hand up + elapsed
                mCurrentHandX--;
                mCurrentHandY-= 2;

                if (!mFlickHandReturnsToOrigin) mCurrentHandY-= 2;

                //Blit card (old position)
                BoardPaint();

                //Move card
                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);
                break;

            case  2:
                //Move hand up + elapsed
                mCurrentHandX--;
                mCurrentHandY--;
                if (!mFlickHandReturnsToOrigin) mCurrentHandY--;

                //Blit card (old position)
                BoardPaint();

                //Move card
                 mCurrCardPosX += mCardIncX;
                 mCurrCardPosY += mCardIncY;
                 CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);

                break;

            case  3:
                //Move hand up + elapsed
                mCurrentHandX--;
                mCurrentHandY--;
                if (!mFlickHandReturnsToOrigin) mCurrentHandY--;

                //Blit card (old position)
                BoardPaint();

                //Move card
                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);
                break;

            case  4:
                //Move hand up and left + elapsed
                mCurrentHandX--;
                mCurrentHandY--;
                if (!mFlickHandReturnsToOrigin) mCurrentHandY--;

                //Blit card (old position)
                BoardPaint();

                //Move card
                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);
                break;


            case  5:
                //Everybody knows what hand and card is at this point, let's fire hand up, hand right and move card fast enough to allow flick movement
                mDirtyHand = 1;
                // Frame 5 moves the card two steps so the flick speeds up.
                mCurrentHandX--;
                mCurrentHandY-= 2;
                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;

                //Blit card (old position) and hand is at start position to come back.
                BoardPaint();
                //Fire card.
                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);
                break;

            case  6:
                //Let's reset slowly hand and card to origin.
                BoardPaint();
                //Move hand now to origin
                mCurrentHandX--;

                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                // The hand frame steps back one place here, then is drawn again after the card.
                mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((--mFlickAnimCurrFrame) * 11), mCurrentHandY, 20);


                //If we moved from the drawing pile, do not toggle hand back.
                if (mOrigPile<7) {
                    int xDestIdx;
                    // A stack card is removed now; the hand returns to its start if the card below
                    // is face down or the stack is empty.
                    for (xDestIdx = 20; xDestIdx >= 0 && (mStack[mOrigPile][xDestIdx][0] & 0x01) == 0; xDestIdx--);
                    mStack[mOrigPile][xDestIdx][0] = 0;
                    mStack[mOrigPile][xDestIdx][1] = 0;
                    


                    //If destination card revealed is already on face, do not invert origin flag.
                    if (xDestIdx > 0) {
                        if ((mStack[mOrigPile][xDestIdx - 1][0] & 0x02) == 0x00) mFlickHandReturnsToOrigin = true;
                        else mFlickHandReturnsToOrigin = false;
                    } else mFlickHandReturnsToOrigin = true;
                } else mFlickHandReturnsToOrigin = true;

                mCurrCardPosX += mCardIncX;
                mCurrCardPosY += mCardIncY;
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);

                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((mFlickAnimCurrFrame * 11)), mCurrentHandY, 20);

                break;

            case  7:
                BoardPaint();

                //Make sure card is FINISHED.
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);

                mCurrentHandX+= 4;
                mCurrentHandY-= 3;
                 mGraphics.setClip(0, 0, 176, 204);
                 mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                 mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((mFlickAnimCurrFrame++) * 11), mCurrentHandY, 20);
                 // Sound 2 plays as the hand snaps forward, when sound is on.
                 if ((mMode & GameConstants.MODE_SOUND)!=0) SoundPlay (2);
                break;

            case  8:
                BoardPaint();

                //Make sure card is FINISHED.
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);

                mCurrentHandX+= 2;
                mCurrentHandY+= 6;
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((mFlickAnimCurrFrame++) * 11), mCurrentHandY, 20);

                break;

            case  9:
                BoardPaint();

                //Make sure card is FINISHED.
                CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);

                mCurrentHandX++;
                mCurrentHandY+= 4;
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((mFlickAnimCurrFrame++) * 11), mCurrentHandY, 20);
                break;

                case 10:
                    mNbCardToMove=0;
                mDirtyPile = mOrigPile;     //Might has to been blitted after hand reset.
                mDirtyHand = 0;             //It has been done previously.
                BoardPaint();

                    // The card starts 5 pixels left and 7 above the hand; at (60, 50) it starts at
                    // (55, 43), and for suit 2 at (128, 1) it moves (73 / 7, -42 / 7) = (10, -6)
                    // per step.
                    mOrigCardPosX = mCurrCardPosX = mCurrentHandX-5;
                    mOrigCardPosY = mCurrCardPosY = mCurrentHandY - 7;

                    //Calc the increments to reach the destination in 7 steps
                    mCardIncX = (mDestCardPosX - mOrigCardPosX) / 7;
                    mCardIncY = (mDestCardPosY - mOrigCardPosY) / 7;
                    CardPaint((byte) (mCardToMove[0] - 1), mCurrCardPosX, mCurrCardPosY);
                     mGraphics.setClip(0, 0, 176, 204);
                     mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                     mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((mFlickAnimCurrFrame++) * 11), mCurrentHandY, 20);
                    break;

            default: break;
        }           //Done with switch.


    mAnimCount--;

    return;     //All purposes done.
    }

/////////////////////////
// DRAW STRING FUNC    //
/////////////////////////
    public final void drawString(Graphics g, String str, int x, int y, int anchor, int font) {
        // Draws text from sprite bank 0 with one of two fixed-width fonts, 7x9 for font 0 and 5x6
        // for font 1; only capitals, digits, space and dash are drawn, and the anchor bits match
        // the Graphics constants.
        char [] chstr=str.toCharArray();
        int strlen=chstr.length;
        int cx=0,cy=0,sx=0,sy=0,w=0,h=0;
        byte cc;

        // Font 0 takes letters from y 53 and digits from x 66; font 1 takes digits from y 72.
        if (font==0) {cx=0;cy=53;sx=66;sy=0;w=7;h=9;}
        else {cx=0;cy=0;sx=0;sy=72;w=5;h=6;}

        // A right anchor shifts by the full text width: "125" at x 158 in font 1 starts at 143.
        if ((anchor&0x08)!=0){x-=strlen*w;}               //RIGHT OF TEXT
        if ((anchor&0x20)!=0){y-=strlen*h;}               //BOTTOM OF TEXT
        if ((anchor&0x02)!=0){y-=strlen*(h>>1);}            //VCENTER OF TEXT
        if ((anchor&0x01)!=0){x-=strlen*(w>>1);}            //HCENTER OF TEXT

        for (int i=0;i<strlen;i++) {
            cc=(byte) chstr[i];
            g.setClip(0, 0, 176, 204);
            g.clipRect(x, y, w, h);
            if (cc>='A'&&cc<='Z') g.drawImage(mImageSpriteBnk[0], x-cx-(cc-'A')*w, y-cy, 20);
            else if (cc>='0'&&cc<='9') g.drawImage(mImageSpriteBnk[0], x-sx-(cc-'0')*w, y-sy, 20);
            else if (cc==' ') x-=2;
            else if (cc=='-') g.drawImage(mImageSpriteBnk[0], x-sx-(10)*w, y-sy, 20);
            // A space moves back 2 before the step, so it is 3 pixels wide in font 1.
            x+=w;
        }
    }

    /**
     * Draws one high-score row 11 pixels high: rank, initials, score and two mode icons, with the
     * new entry highlighted and its current letter blinking.
     */
    void drawHighscoreLine(int iScoreNum) {
        int iListOffset,iLineHeight,iTableTop,iLineY;
        if (mCurrentMenu==12) iListOffset=0;
        else iListOffset=10;

        iLineHeight=11;
        iTableTop=59;
        // Row 0 is at y 59 + 0 + 11 = 70 and row 9 at 169.
        iLineY=iTableTop+iScoreNum*iLineHeight+iLineHeight;

        if (mHighScoreIdx==iScoreNum) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(21,iLineY-1,134,iLineHeight);
            mGraphics.setColor(241, 224, 116);
            mGraphics.fillRect(21,iLineY-1,134,iLineHeight);
        }

        drawString(mGraphics, Integer.toString(iScoreNum+1),48,iLineY,0x10|0x08,0);
        drawString(mGraphics, mHighScoreName[iScoreNum+iListOffset],59,iLineY,0x10|0x04,0);
        // The cursor shows while bit 1 of the incremented count is set, blinking every two frames.
        if ((mHighScoreIdx==iScoreNum)&&(((mAnimCount++)&0x2)==0x2)) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(45+mHighScoreNameCurrentChar*7+14,iLineY,7,9);
            mGraphics.setColor(241, 224, 116);
            mGraphics.fillRect(45+mHighScoreNameCurrentChar*7+14,iLineY,7,9);
        }
        drawString(mGraphics, Integer.toString(mHighScoreValue[iScoreNum+iListOffset]),109,iLineY,0x10|0x08,0);

        // Bit 0x01 of the stored mode picks one of two icons at x 116.
        if ((mHighScoreMode[iScoreNum+iListOffset]&0x01) == 0x01) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(116, iLineY, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -4,iLineY-18, 20);
        } else {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(116, iLineY, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -14,iLineY-18, 20);
        }
        // Bit 0x04 picks the icon at x 131; without it the Vegas list (12) leaves that place
        // empty.
        if ((mHighScoreMode[iScoreNum+iListOffset]&0x04) == 0x04) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(131, iLineY, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -9,iLineY-18, 20);
        } else {
            if (mCurrentMenu!=12) {
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(131, iLineY, 10, 9);
                mGraphics.drawImage(mImageSpriteBnk[0], -19,iLineY-18, 20);
            }
        }
    }

    /**
     * Starts the automatic flip (state 30) when the given stack's top card is face down; returns
     * false for other stacks or an empty stack.
     */
    boolean attemptOriginFlipCard(int iPileToFlip) {
        if (iPileToFlip<0||iPileToFlip>6) return false;

        //Let's scan for covered card (if card isnt there, do not flip)
        int xIdx;
        // The loop starts at 21 and pre-decrements, so it checks slots 20 down to 0.
        for (xIdx = 21; --(xIdx) >= 0 && (mStack[iPileToFlip][xIdx][0] & 0x01) != 0x01; );
        if (xIdx>=0 && (mStack[iPileToFlip][xIdx][0] & 0x02) != 0x02) {       //We found a covered card, revealed one exist now.
            SetGameState((byte) 30);
            mStackToAutoFlip=iPileToFlip;
            return true;
        }

        return false;
    }


    /**
     * Flips the stack picked by attemptOriginFlipCard in 5 frames (count 4 to 0), standard scoring
     * earning 5 points on the last frame.
     */
    void flipCardAnim() {
        switch (mAnimCount) {
            case  0:
                    if ((mMode & GameConstants.MODE_VEGASSCORE)==0x00){ mScore+=5;
                    SetCroupier((byte) 0);}
                    BoardPaint();
                    break;

            case  1:
                    // The card is marked face up once its flip frames have run.
                    mStack[mStackToAutoFlip][mCardToTurnIdx][0] = 3;
                    mDirtyPile=(byte) mStackToAutoFlip;
                    BoardPaint();
                    mDirtyPile = -1;
                    break;

            case  2:
                    BoardPaint();
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(3+mStackToAutoFlip*25,35 + mCardToTurnIdx*2, 20,28);
                    mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mStackToAutoFlip*25-120,35 + mCardToTurnIdx*2-84, 20);
                    break;

            case  3:
                    mStack[mStackToAutoFlip][mCardToTurnIdx][0] = 0;
                    mDirtyPile=(byte) mStackToAutoFlip;
                    BoardPaint();
                    mDirtyPile = -1;
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(3+mStackToAutoFlip*25,35 + mCardToTurnIdx*2, 20,28);
                    mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mStackToAutoFlip*25-100,35 + mCardToTurnIdx*2-84, 20);
                    break;

            case  4:
                    //Let's find the card.
                    for (mCardToTurnIdx=20;mCardToTurnIdx>=0&&(mStack[mStackToAutoFlip][mCardToTurnIdx][0]&0x01)==0;mCardToTurnIdx--);
                    // The top occupied card of that stack is found, and its colour picks the flip
                    // frames.
                    mColorToTurn=(byte) ((mStack[mStackToAutoFlip][mCardToTurnIdx][1] & 0x10) >> 4);
                    mGraphics.setClip(0, 0, 176, 204);
                      mGraphics.clipRect(3+mStackToAutoFlip*25,35 + mCardToTurnIdx*2, 20,28);
                    mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mStackToAutoFlip*25-140,35 + mCardToTurnIdx*2-28, 20);
                    break;
            default: break;
        }

    mAnimCount--;
    }


    /**
     * Moves and draws the confetti, redrawing the all-suits picture each frame and blinking the
     * figure.
     */
    void updateConfety() {
        int iElapsed;
        long currentTime=System.currentTimeMillis();
        // Elapsed time as seconds in 20.12 fixed point: 40 ms gives 40 * 4096 / 1000 = 163.
        iElapsed = ((int) (currentTime - oldTime) << 12) / 1000;

        mGraphics.setClip(0, 0, 176, 204);
        mGraphics.clipRect(0,0,176,204);

        mImageCardSet[0]=null;
        mImageCardSet[1]=null;
        mImageBackground=null;

        if (mImageWinAllSuitsBkg==null) {
            try {
                mImageWinAllSuitsBkg = Image.createImage("/was-bkg.png");
                System.out.println("createImage mImageWinAllSuitsBkg (updateConfety) FreeMem: "+Runtime.getRuntime().freeMemory());
            } catch (Exception e) {}
        }
        mGraphics.drawImage(mImageWinAllSuitsBkg, 0, 0, 20);

        if (((++mBlinkCounter>>3)&0x01)==0x01) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(65,87,60,39);
            mGraphics.drawImage(mImageJackWin, 65,87-32, 20);
        }

        for (int i=40;--i>=0;) {
                // Position grows by speed times elapsed time: an x speed of 8 pixels per second
                // over 163 units adds 1304, about a third of a pixel.
                aiConfetyStats[i][0] += (aiConfetyStats[i][2] * iElapsed) >> 12;
                aiConfetyStats[i][1] += (aiConfetyStats[i][3] * iElapsed) >> 12;
                aiConfetyStats[i][5] += (currentTime - oldTime);
                    
                // Every 200 ms the colour frame advances, wrapping after 4.
                if (aiConfetyStats[i][5] >= aiConfetyStats[i][6]) {
                        if ((++aiConfetyStats[i][4]) >= 5) {aiConfetyStats[i][4] = 0;}
                        aiConfetyStats[i][5] -= aiConfetyStats[i][6];
                }

             // Pieces are drawn only while inside the screen; ones still above the top keep
             // falling unseen, and once y is at least 0 a piece that left the screen is reset.
             if (aiConfetyStats[i][1] > 0 && aiConfetyStats[i][1] < (204 << 12) && aiConfetyStats[i][0] > 0 && aiConfetyStats[i][0] < (176 << 12)){
                 int blt_x=aiConfetyStats[i][0] >> 12;
                 int blt_y=aiConfetyStats[i][1] >> 12;

                 // Small pieces are 4x4 sprites and large ones 7x7, each row picked by the colour
                 // row and frame.
                 if (aiConfetyStats[i][8]==0) {
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(blt_x,blt_y,4,4);
                    mGraphics.drawImage(mImageSpriteBnk[0],blt_x-93-20*aiConfetyStats[i][7]-aiConfetyStats[i][4]*4,blt_y-78, 20);
                 } else if (aiConfetyStats[i][8]==1) {
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(blt_x,blt_y,7,7);
                    mGraphics.drawImage(mImageSpriteBnk[0],blt_x-0-7*5*aiConfetyStats[i][7]-aiConfetyStats[i][4]*5*7/5,blt_y-85, 20);
                 }

             } else if (aiConfetyStats[i][1] >= 0) {
                 resetConfety(i);
             }
        }

        oldTime=currentTime;
        return;
   }

void resetConfety(int iResetNum) {
    // X starts anywhere from -175 to 175 pixels, since the remainder keeps the sign of the random
    // number; pieces starting to the left stay unseen.
    aiConfetyStats[iResetNum][0]=mRand.nextInt() % 176 << 12;    //x starting
    // Y starts 0 to 24 pixels above the top.
    aiConfetyStats[iResetNum][1]=-(Math.abs(mRand.nextInt())%25 << 12);    //y starting
    // Horizontal speed is a multiple of 4 from -16 to 16 pixels per second.
    aiConfetyStats[iResetNum][2]=((mRand.nextInt()%5)*4) << 12; //DX
    // Falling speed is 18 to 42 pixels per second.
    aiConfetyStats[iResetNum][3]=(Math.abs(mRand.nextInt())%5+3) * 6 << 12;    //DY
    aiConfetyStats[iResetNum][3]=(aiConfetyStats[iResetNum][3]<0)?-aiConfetyStats[iResetNum][3]:aiConfetyStats[iResetNum][3];
    aiConfetyStats[iResetNum][4]=Math.abs(mRand.nextInt())%5;    //Color
    aiConfetyStats[iResetNum][5]=0;    //Time To Blit (accumulated)
    aiConfetyStats[iResetNum][6]=200 ;    //Time To (flick color)
    aiConfetyStats[iResetNum][7]=Math.abs(mRand.nextInt())%3;    //Internal Color
    // About 40% of pieces are small; the others are large and 1.5 times faster.
    if (Math.abs(mRand.nextInt())%100<40) aiConfetyStats[iResetNum][8]=0;
    else {
       aiConfetyStats[iResetNum][8]=1;
       aiConfetyStats[iResetNum][2]=aiConfetyStats[iResetNum][2]*3/2;
       aiConfetyStats[iResetNum][3]=aiConfetyStats[iResetNum][3]*3/2;
    }
    
    return;
}

/**
 * Advances and draws the menu sparkles: each waits its idle limit, then shows three 100 ms frames
 * and starts waiting again.
 */
void drawSparkles() {
    int iElapsed;

    long currentTime=System.currentTimeMillis();
    iElapsed=(int) (currentTime-oldTime);
    // Steps are capped at 200 ms so a stale timestamp doesn't jump the animation.
    if (iElapsed>200) iElapsed=200;

    for (int i=aiSparkleStats.length;--i>=0;) {
       aiSparkleStats[i][5]+=iElapsed;
       // Only sparkles past their idle limit are drawn; after frame 2 both the frame and the idle
       // timer restart.
       if (aiSparkleStats[i][5]>aiSparkleStats[i][6]) {
           aiSparkleStats[i][3]+= iElapsed;
           if (aiSparkleStats[i][3]>aiSparkleStats[i][4]) {aiSparkleStats[i][3]=0;
            if ((++aiSparkleStats[i][2]) > 2) {aiSparkleStats[i][2]=0;aiSparkleStats[i][5]=0;}}

          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(aiSparkleStats[i][0], aiSparkleStats[i][1], 9,9);
          mGraphics.drawImage(mImageSpriteBnk[0],aiSparkleStats[i][0]-86-9*aiSparkleStats[i][2],aiSparkleStats[i][1]-39, 20);
       }
    }

    oldTime = currentTime;
    return;
}

/*****************************/
/*       SOUND STUFF         */
/*****************************/

    static final int [] sndSizes = {
            24, 27, 44,
            121, 130, 18,
            21, 24
    };

    /**
     * One player slot per sound id 0 to 8; only the last played one is kept open.
     */
    static Player[] _sndPlayers = {null,null,null,null,null,null,null,null,null};
    /**
     * Id of the open player, or -1 when idle.
     */
    static int _nLastSound = -1;
    static int _nSoundType = 0;

    static void SoundLoad()
    {
    }

    static void StopSoundForced()
    {
        StopSound();
    }
    
    
    public static final boolean   LOGO_LOOP = false; // LOOP flag
  
    public static final int LOGO_FRAME_TIME = 20;
    public static final int LOGO_G_COLORS = 4;
    public static final int LOGO_G_LINES  = 10;
    
    public static final int LOGO_G_Y =  92;
    public static final int LOGO_F_Y = 122;

    public static final int LOGO_T1 =  1;
    public static final int LOGO_T2 =  5;
    public static final int LOGO_T3 = 29;
    public static final int LOGO_MAX_TIMER = LOGO_T3 + 3;
    public static final int LOGO_WIDTH = 142;
    



    /**
     * Plays sound i from "/i.mid" at volume 60; the same id as last time rewinds and restarts its
     * open player, a different id closes the old player and builds a new one, and any failure is
     * ignored.
     */
    static void SoundPlay(int i) {


   // Ids 1, 2, 4 and 6 are played as id 0, sharing one file and player.
   if (i == 1 || i == 2 || i == 4 || i == 6) {
            i = 0;
            //stopSound aici nu
        }

        try
        {
            if (i == _nLastSound) 
			{
                 try {
                _sndPlayers[i].setMediaTime(0);
            } catch(Exception e) {
            System.out.println("Exceptie sunet: " + e);
            }
            } 
			else
            {
                //daca am pornit muzica a nu merge idle, oprim si pornim efect
                StopSound();

                String sFile = "/" + i + ".mid";
                String sMimeType = "audio/midi";

                InputStream fisier = "a".getClass().getResourceAsStream(sFile);

                // A new player is realized and prefetched before starting, so it is ready when
                // start is called.
                _sndPlayers[i] = Manager.createPlayer(fisier, sMimeType);
                _sndPlayers[i].realize();
                _sndPlayers[i].prefetch();
                VolumeControl vc = (VolumeControl)_sndPlayers[i].getControl("VolumeControl");
                vc.setLevel(60);
            }

            _sndPlayers[i].start();

            _nLastSound = i;
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Closes the player of the last sound and marks sound as idle; closing errors are ignored.
     */
    public static void StopSound()
    {
        if (_nLastSound < 0) return;    //idle
        try
        {
            if (_sndPlayers[_nLastSound] != null)
            {
                	_sndPlayers[_nLastSound].close();
                _sndPlayers[_nLastSound] = null;
            }
        }
        catch (Exception ex)
        {
            //Ignore
        }
        _nLastSound = -1;
    }

    /**
     * Eight stripe colours for the intro effect, the last four white.
     */
    public static int[]  logo_g_colors = {0x333300, 0x663300, 0xcc6600, 0xff6633, 0xffffff, 0xffffff, 0xffffff, 0xffffff};
    /**
     * Two x values per stripe line: 8 colours by 20 lines by 2.
     */
    public static int[]  logo_g_pos_x = new int[320];
    public static Random _rand = new Random( System.currentTimeMillis() );
    /**
     * Fills the intro stripe positions: line j of colour band i starts at a random 0 to 49 plus 20
     * i plus (j - 10) squared, so lines bow outward around the middle.
     */
    static void InitGameloftEffect()
    {
        int i, j, k, nV;
        k = 0;
        for (i = 0; i < 8; i++)
        {
            for (j = 0; j < 20; j++)
            {
                nV = j - 10;
                if (nV < 0) nV = -nV;
                nV *= nV;
                logo_g_pos_x[k++] = Math.abs(_rand.nextInt() % 50) + i * 20 + nV;
                logo_g_pos_x[k++] = Math.abs(_rand.nextInt() % 50) + i * 20 + nV;
            }
        }
    }

    /**
     * Draws the first nEnd colour bands, each as 20 horizontal lines from y 92, pulled 10 nDx
     * pixels from each side; a line is drawn only while its left end is left of its right end.
     */
    void PaintGameloftEffect(int nEnd, int nDx)
    {
        int i, j, k, nX1, nX2;
        k = 0;
        
        for (i = 0; i < nEnd; i++)
        {
            	mGraphics.setColor(logo_g_colors[i]);
            for (j = 0; j < 20; j++)
            {
		nX1 = logo_g_pos_x[k++] - nDx * 10;
                nX2 = 176 - logo_g_pos_x[k++] + nDx * 10;
                if (nX1 < nX2) mGraphics.drawLine(nX1, 92 + j, nX2, 92 + j);
            }
        }
    }
    /**
     * Draws one intro frame: creates the frame buffer on the first call, clears on frame 1, plays
     * the stripe effect on frames 2 to 9 and draws the logo picture on frame 10.
     */
    void PaintGameloftLogo()
    {
        _frameCounter++;
        if (mGraphics == null) 
		{ 
			mImage = Image.createImage(176, 204);
			System.out.println ("createImage mImage (Load) FreeMem: " + Runtime.getRuntime().freeMemory() ) ;
    		    mGraphics = mImage.getGraphics();

			if (mGraphics != null) System.out.println ("mGraphics " +  mAnimCount ); 
		      	else  System.out.println ("NOT mGraphics" +  mAnimCount ); 
		}
        if (_frameCounter == 1)
        {
            mGraphics.setColor(0);
            mGraphics.fillRect(0, 0, 176, 204);
            InitGameloftEffect();
        }
        if (_frameCounter >= 2 && _frameCounter <= 10)
        {
            mGraphics.setColor(0);
            mGraphics.fillRect(0, 82, 176, 40);
        }

        if (_frameCounter >= 2 && _frameCounter <= 5)
        {
            // Frames 2 to 5 give nEnd 2, 4, 6 and 8 with nDx 14, 10, 6 and 2, so more bands appear
            // as they close in; frames 6 to 9 then use nDx equal to nEnd.
            int nEnd = (_frameCounter - 1) << 1;
            PaintGameloftEffect(nEnd, (9 - nEnd) << 1);
        }
        if (_frameCounter >= 6 && _frameCounter <= 9)
        {
            int nEnd = (_frameCounter - 5) << 1;
            PaintGameloftEffect(nEnd, nEnd);
        }
        if (_frameCounter == 10)
		mGraphics.drawImage(mImageGameloft, 17, 82, 0);

    }


    /**
     * Frame loop of the game: enters the intro state, then repaints about every 40 ms until the
     * state becomes 13, skipping repaints while paused.
     */
    public void run()
    {
        System.out.println("Total available memory: " + Runtime.getRuntime().totalMemory());
        SetGameState((byte) 1);
        long dwTime;
        // 1000 / 25 = 40 ms per frame.
        long nTimeToSleep = 1000 / 25;
     
        while (mGameState != 13)
        {
            dwTime = System.currentTimeMillis();
            if (_paused == false)
            {
                    repaint();
                    // serviceRepaints makes paint finish before the frame timing is checked.
                    serviceRepaints();

            }
            // The thread yields until 40 ms have passed since the frame began: a 15 ms paint
            // leaves about 25 ms of yielding.
            while ((System.currentTimeMillis() - dwTime) < nTimeToSleep)
            {
                Thread.yield();
            }
        }
    }
}
