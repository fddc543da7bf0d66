import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// ---------------------------------------------------------------------------
// cGameMIDlet
// Point d'entree principal de l'application :
// cree la cGameCanvas, gere le cycle de vie de l'application,
// et assure la sauvegarde / restauration de l'etat de partie via des
// buffers statiques (lus par la cGameCanvas et par la persistance RMS).
// ---------------------------------------------------------------------------
public class cGameMIDlet extends MIDlet
{
	// buffer de la sauvegarde de la partie
	public static byte[] mSaveStatusBuffer;
	private static byte[] mSaveScoreBuffer;

	private static RecordStore mSaveGameStore = null;  // data de la sauvegarde du progress du jeu

	private cGameCanvas mGameCanvas = null;

	/**
	 * This is set once in the constructor so other classes can reach the MIDlet.
	 */
	static cGameMIDlet mMIDlet = null;

	private Display mDisplay = null;  // gestion de l'affichage

	public static int mDaysLeft;

	private static long mCurrentTime;
	private static long mLastTimeTick;

	public static char[] mCharBuffer;

    /**
     * Constructeur defaut.
     */
    public cGameMIDlet() {
		System.out.println("Vlad> cGameMIDlet.cGameMIDlet");
		// recupere la reference vers le MIDLet
		mMIDlet = this;
		// cree la cGameCanvas
		mGameCanvas = new cGameCanvas();
	}

	/**
	 * Demarre l'application.
	 */
	public void startApp() {
		System.out.println("Vlad> cGameMIDlet.start");
		// charge et lance l'execution de la cGameCanvas
		mGameCanvas.start();
	}

	/**
	 * Appele lorsque l'application se met en "halt".
	 */
	protected void pauseApp() {
		// This only reports the paused state to the platform. Nothing is saved here.
		notifyPaused();
	}
	
	/**
	 * Appele lorsque l'application se ferme.
	 */
	protected void destroyApp(boolean unconditional) {
		System.out.println("destroyApp");

		// at death, save the game (if there is one up)
		if (cGameCanvas.mPlayingAGame) SaveGameWrite((byte) 1);  // au moins la partie

		// cleanup (close the save files!)
		try {
			mSaveGameStore.closeRecordStore();
		}
		catch(Exception e) {}

		// save the settings and the state of the current card move
		try {
			// false means the record store must already exist. If it is missing, or record 1 is
			// absent, the RecordStoreException is caught and no settings are saved.
			RecordStore rsd = RecordStore.openRecordStore("Settings", false);

			if (rsd != null) {
				byte b[] = new byte[45];

				b[0] = (byte) cGameCanvas.mAnimSpeed;
				b[1] = (byte) cGameCanvas.mLastHighscoreEntry[0];
				b[2] = (byte) cGameCanvas.mLastHighscoreEntry[1];
				b[3] = (byte) cGameCanvas.mLastHighscoreEntry[2];
				b[4] = (byte) (cGameCanvas.mPlayingAGame ? 1 : 0);
				b[5] = (byte) cGameCanvas.mNbFannedCards;
				b[6] = (byte) cGameCanvas.mNbCardToMove;
				b[7] = (byte) cGameCanvas.mTakingLastCardOfStack;
				b[8] = (byte) cGameCanvas.mTakeAll;
				b[9] = (byte) cGameCanvas.mOrigPile;
				b[10] = (byte) cGameCanvas.mDestPile;
				b[11] = (byte) cGameCanvas.mOrigCardX;
				b[12] = (byte) cGameCanvas.mOrigCardY;
				b[13] = (byte) cGameCanvas.mDestCardX;
				b[14] = (byte) cGameCanvas.mDestCardY;
				b[15] = (byte) cGameCanvas.mCardToTurnIdx;
				b[16] = (byte) cGameCanvas.mCurrentHandX;
				b[17] = (byte) cGameCanvas.mCurrentHandY;
				b[18] = (byte) cGameCanvas.mJitterX;
				b[19] = (byte) cGameCanvas.mJitterY;
				b[20] = (byte) cGameCanvas.mOrigHandX;
				b[21] = (byte) cGameCanvas.mOrigHandY;
				b[22] = (byte) cGameCanvas.mDestHandX;
				b[23] = (byte) cGameCanvas.mDestHandY;
				b[24] = (byte) cGameCanvas.mOrigPileOfMovingCard;
				b[25] = (byte) cGameCanvas.mVisibleOnDeck;
				b[26] = (byte) cGameCanvas.mHandOnDraw;
				b[27] = (byte) cGameCanvas.iDropCardCounter;
				b[28] = (byte) 0;
				b[29] = (byte) 0;
				b[30] = (byte) 0;
				b[31] = (byte) 0;
				b[32] = (byte) 0;
				b[33] = (byte) 0;
				b[34] = (byte) 0;
				b[35] = (byte) 0;
				b[36] = (byte) 0;
				b[37] = (byte) 0;
				b[38] = (byte) 0;
				b[39] = (byte) 0;
				b[40] = (byte) 0;
				b[41] = (byte) 0;
				b[42] = (byte) cGameCanvas.mAnimCount;
				b[43] = (byte) cGameCanvas.mNbCardToTurn;
				b[44] = (byte) cGameCanvas.mGameState;

				// This overwrites the zeros starting at byte 28. mCardToMove must hold at most 14
				// entries, or it spills into bytes 42-44.
				System.arraycopy(cGameCanvas.mCardToMove, 0, b, 28, cGameCanvas.mCardToMove.length);

				rsd.setRecord(1, b, 0, b.length);
				rsd.closeRecordStore();
			}
		}
		catch (RecordStoreException rse) {
			// nothing needed
		}

		cGameCanvas.StopSound();

		// notifyDestroyed does not call destroyApp again, so all saving must be done above.
		notifyDestroyed();  // inchide midlet-ul
	}

	// transf din string in long
	static long StringToLong(String s) {
		long l = 0;
		if (s != null)
			for (int i = 0; i < s.length(); i++)
				if (s.charAt(i) >= '0' && s.charAt(i) <= '9') l = 10 * l + (byte)(s.charAt(i)-'0');
		return (l);
	}

	// initializeaza rs-ul pentru jocul actual, daca el exista
	// si completeaza continutul initial al highscore-urilor daca nu exista
	public void InitSaveGame () {
		// aloca bufferul pentru statusul partidei
		// 412 = 1 octet info (mMode) + 2 octeti scor + 1 octet semn scor + 2 octeti timer + 1 octet pachet carti intoarse
		// + 7 stive (18 carti) * 2 octeti + 4 stive (13 carti) * 2 octeti + 24 carti pachet * 2 octeti
		// + 1 octet boolean mPlayingAGame
		mSaveStatusBuffer = new byte[412];
		
		// There are 20 rows of 6 bytes: score low digits, score high digits, 3 name bytes, and the
		// mode.
		mSaveScoreBuffer = new byte[120];  // 20 linii * 6 octeti

		System.out.println("Entering InitSaveGame()...");	

		int i;

		// detecteaza daca exista date in store; daca nu, le creeaza cu valori implicite
		try {
			// open record store
			try {
				// If opening fails, mSaveGameStore stays null. The next line then throws, the
				// outer catch swallows it, and no defaults are written.
				mSaveGameStore = RecordStore.openRecordStore("Solitaire.sav", true);
			}
			catch(Exception e) {
				System.out.println("Exceptie rs: " + e);
			}

			// This branch runs only on the very first launch. A fresh store numbers records from
			// 1, so the status record must be added before the score record to get IDs 1 and 2
			// used by every setRecord/getRecord.
			if (mSaveGameStore.getNumRecords() == 0) {
				// create default score RecordStore
				mSaveGameStore.addRecord(mSaveStatusBuffer, 0, mSaveStatusBuffer.length);

				for (i = 0; i < mSaveStatusBuffer.length; i++) mSaveStatusBuffer[i] = 0;
				// Byte 0 holds the mode, and 18 is the default mode for a new store.
				mSaveStatusBuffer[0] = 18;
				mSaveGameStore.setRecord(1, mSaveStatusBuffer, 0, mSaveStatusBuffer.length);

				cGameCanvas.mPlayingAGame = false;

				// create an empty highscore RecordStore
				mSaveGameStore.addRecord(mSaveScoreBuffer, 0, mSaveScoreBuffer.length);

				// fill the highscore table with score 0, name "AAA" and the mode of each line
				for (i = 0; i < 20; i++) {
					mSaveScoreBuffer[i * 6] = (byte) 0;  // zeci si unitati scor
					mSaveScoreBuffer[i * 6 + 1] = (byte) 0;  // mii si sute scor
					cGameCanvas.mHighScoreName[i] = "AAA";
					byte b[] = cGameCanvas.mHighScoreName[i].getBytes();
					mSaveScoreBuffer[i * 6 + 2] = b[0];
					mSaveScoreBuffer[i * 6 + 3] = b[1];
					mSaveScoreBuffer[i * 6 + 4] = b[2];
					// Rows 0-9 get mode 8 and rows 10-19 get mode 7. GetHighScoreChar picks the
					// half by MODE_VEGASSCORE.
					if (i < 10) {
						mSaveScoreBuffer[i * 6 + 5] = (byte) 8;
					}
					else {
						mSaveScoreBuffer[i * 6 + 5] = (byte) 7;
					}
				} // for i
				mSaveGameStore.setRecord(2, mSaveScoreBuffer, 0, mSaveScoreBuffer.length);

				cGameCanvas.mFirstLaunch = 1;
			}
		}
		catch(Exception eex) {}  // nu are nevoie

		System.out.println("Exiting InitSaveGame()...");	
	} // InitSaveGame()

	// scrie in rs partile indicate de index (bit 1 -> partida, bit 2 -> highscore)
	public void SaveGameWrite (byte index) {
		int i, j, k;

		System.out.println("Entering SaveGameWrite()... (mAnimCount = " + cGameCanvas.mAnimCount + ")");	

		if ((index & GameConstants.SAVEGAME_STATUS) != 0) {
			// copiaza in status buffer

			mSaveStatusBuffer[0] = mGameCanvas.mMode;
			// The score is stored as two base-100 digits plus a sign byte. For example, -1234
			// gives [1]=34, [2]=12, [3]=-1. Magnitudes above 9999 lose their high digits: 12345
			// reads back as 2345.
			mSaveStatusBuffer[1] = (byte) (Math.abs(mGameCanvas.mScore) % 100);
			mSaveStatusBuffer[2] = (byte) ((Math.abs(mGameCanvas.mScore) - Math.abs(mGameCanvas.mScore) % 100) / 100 % 100);
			if (mGameCanvas.mScore < 0)
				mSaveStatusBuffer[3] = (byte) -1;
			else mSaveStatusBuffer[3] = (byte) 1;

			// The timer uses the same two-digit scheme. UpdateTimer keeps it within 0..999.
			mSaveStatusBuffer[4] = (byte) (mGameCanvas.mTimer % 100);
			mSaveStatusBuffer[5] = (byte) ((mGameCanvas.mTimer - mGameCanvas.mTimer % 100) / 100 % 100);

			mSaveStatusBuffer[6] = (byte) mGameCanvas.mTurnedDeck;

			// Layout after the 7-byte header: 7 stacks x 18 cards x 2 bytes fill 7..258, 4 suits x
			// 13 x 2 fill 259..362, 24 deck cards x 2 fill 363..410, and the playing flag sits at
			// 411, which gives the 412-byte total. SaveGameRead walks the same order, so both
			// loops must change together.
			i = 7;  // index in buf

			// copiaza stivele de 18 carti
			for (j = 0; j < 7; j++)
				for (k = 0; k < 18; k++) {
					// Each card is written as byte [1] first, then byte [0]. The read side undoes
					// this order.
					mSaveStatusBuffer[i++] = mGameCanvas.mStack[j][k][1];
					mSaveStatusBuffer[i++] = mGameCanvas.mStack[j][k][0];
				} // for k
	
			// copiaza cele 4 stive de culori (13 carti)
			for (j = 0; j < 4; j++)
				for (k = 0; k < 13; k++) {
					mSaveStatusBuffer[i++] = mGameCanvas.mSuit[j][k][1];
					mSaveStatusBuffer[i++] = mGameCanvas.mSuit[j][k][0];
				} // for k
	
			// copiaza pachetul de 24 carti
			for (j = 0; j < 24; j++) {
				mSaveStatusBuffer[i++] = mGameCanvas.mDeck[j][1];
				mSaveStatusBuffer[i++] = mGameCanvas.mDeck[j][0];
			} // for j

			// copiaza status de PLAYING A GAME 1 SAU 0
			mSaveStatusBuffer[i] = (mGameCanvas.mPlayingAGame ? (byte) 1 : (byte) 0);
			try {
				mSaveGameStore.setRecord(1, mSaveStatusBuffer, 0, mSaveStatusBuffer.length);
			}
			catch(Exception e) {}  // nu are nevoie
		}

		if ((index & GameConstants.SAVEGAME_SCORE) != 0) {
			// copiaza in score buffer

			for (i = 0; i < 20; i++) {
				mSaveScoreBuffer[i * 6] = (byte) (Math.abs(mGameCanvas.mHighScoreValue[i]) % 100);
				mSaveScoreBuffer[i * 6 + 1] = (byte) ((Math.abs(mGameCanvas.mHighScoreValue[i]) - Math.abs(mGameCanvas.mHighScoreValue[i]) % 100) / 100 % 100); 
				// The name must be at least 3 bytes long, or the indexing below throws.
				byte b[] = cGameCanvas.mHighScoreName[i].getBytes();
				mSaveScoreBuffer[i * 6 + 2] = b[0];
				mSaveScoreBuffer[i * 6 + 3] = b[1];
				mSaveScoreBuffer[i * 6 + 4] = b[2];
				mSaveScoreBuffer[i * 6 + 5] = cGameCanvas.mHighScoreMode[i];
			} // for i

			try {
				mSaveGameStore.setRecord(2, mSaveScoreBuffer, 0, mSaveScoreBuffer.length);
			}
			catch(Exception e) {}  // nu are nevoie
		}

		System.out.println("Exiting SaveGameWrite()...");	
	} // SaveGameWrite()

	// citeste din rs partile indicate de index (bit 1 = game state, bit 2 = highscore)
	public void SaveGameRead (byte index) {
		int i, j, k;

		System.out.println("Entering SaveGameRead()...");	

		// Bit SAVEGAME_STATUS selects the game record (ID 1) and SAVEGAME_SCORE the high-score
		// record (ID 2). Both may be set at once.
		if ((index & GameConstants.SAVEGAME_STATUS) != 0) {
			try {
				// If reading fails, the previous buffer contents are decoded instead.
				mSaveStatusBuffer = mSaveGameStore.getRecord(1);
			}
			catch(Exception e) {}  // nu are nevoie
			mGameCanvas.mMode = mSaveStatusBuffer[0];
			mGameCanvas.mScore = mSaveStatusBuffer[1];
			mGameCanvas.mScore += mSaveStatusBuffer[2] * 100;
			// The sign byte is a multiplier. A record still holding only zeros in byte 3 reads
			// back as score 0.
			mGameCanvas.mScore *= mSaveStatusBuffer[3];
			mGameCanvas.mTimer = mSaveStatusBuffer[4];
			mGameCanvas.mTimer += mSaveStatusBuffer[5] * 100;
			mGameCanvas.mTurnedDeck = mSaveStatusBuffer[6];
			i = 7;  // index in buf
			// copiaza stivele de 18 carti
			for (j = 0; j < 7; j++)
				for (k = 0; k < 18; k++) {
					mGameCanvas.mStack[j][k][1] = mSaveStatusBuffer[i++];
					mGameCanvas.mStack[j][k][0] = mSaveStatusBuffer[i++];
				} // for k
	
			// copiaza cele 4 stive de culori (13 carti)
			for (j = 0; j < 4; j++)
				for (k = 0; k < 13; k++) {
					mGameCanvas.mSuit[j][k][1] = mSaveStatusBuffer[i++];
					mGameCanvas.mSuit[j][k][0] = mSaveStatusBuffer[i++];
				} // for k
	
			// copiaza pachetul de 24 carti
			for (j = 0; j < 24; j++) {
				mGameCanvas.mDeck[j][1] = mSaveStatusBuffer[i++];
				mGameCanvas.mDeck[j][0] = mSaveStatusBuffer[i++];
			} // for j

			cGameCanvas.mPlayingAGame = (mSaveStatusBuffer[i] == 1);
		}

		if ((index & GameConstants.SAVEGAME_SCORE) != 0) {
			try {
				mSaveScoreBuffer = mSaveGameStore.getRecord(2);
			}
			catch(Exception e) {}  // nu are nevoie
			for (i = 0; i < 20; i++) {
				// High scores are stored without a sign, so a negative value reads back as its
				// absolute value.
				mGameCanvas.mHighScoreValue[i] = mSaveScoreBuffer[i * 6];
				mGameCanvas.mHighScoreValue[i] += mSaveScoreBuffer[i * 6 + 1] * 100;
				// The name is rebuilt from exactly 3 bytes using the platform default encoding.
				mGameCanvas.mHighScoreName[i] = new String(mSaveScoreBuffer, i * 6 + 2, 3);
				mGameCanvas.mHighScoreMode[i] = mSaveScoreBuffer[i * 6 + 5];
			}
		}

		cGameCanvas.mAnimCount = mSaveStatusBuffer[41];

		System.out.println("Exiting SaveGameRead()... (mAnimCount = " + cGameCanvas.mAnimCount + ")");	
	} // SaveGameRead()

	// avanseaza timer-ul la fiecare secunda
	public void UpdateTimer () {
		// A negative timer turns the clock off entirely.
		if (cGameCanvas.mTimer >= 0) {
			mCurrentTime = System.currentTimeMillis();
			// A tick needs more than 1000 ms since the last one. mLastTimeTick starts at 0, so the
			// first call always ticks. Time beyond the second is dropped, not carried over.
			if (mCurrentTime > mLastTimeTick + 1000) {
				mGameCanvas.mTimer++;
				// The timer wraps from 999 to 0. Since 0 is a multiple of 10, the wrap also costs
				// 2 points.
				if (mGameCanvas.mTimer > 999) mGameCanvas.mTimer = 0;
				if (mGameCanvas.mTimer % 10 == 0) {  // la fiecare 10 secunde
					mGameCanvas.mScore -= 2;
					// Score is clamped at 0 here. For example, a score of 1 drops to 0, not -1.
					if (mGameCanvas.mScore < 0) mGameCanvas.mScore = 0;
					mGameCanvas.mDirtyScore = 1;
				}
				mGameCanvas.mDirtyTimer = 1;
				mLastTimeTick = mCurrentTime;
			}
		}
	}  // UpdateTimer()

	// editare caractere din highscore cu tastele 2-9
	public void GetHighScoreChar (int keyCode) {
		// offset in tabela de highscore dupa mod
		int iHScoreMode;
		// Rows 0-9 belong to MODE_VEGASSCORE and rows 10-19 to the other mode.
		if ((mGameCanvas.mMode & GameConstants.MODE_VEGASSCORE) != 0) iHScoreMode = 0; else iHScoreMode = 10;

		// extrage caracterele din string
		mGameCanvas.mHighScoreName[mGameCanvas.mHighScoreIdx + iHScoreMode].getChars(0, 3, mCharBuffer, 0);

		// Each key cycles through its keypad letters. Any other current character resets to the
		// key's first letter. Keys 7 and 9 have four letters. Other keys leave the character
		// unchanged, but the name is still rebuilt below.
		switch (keyCode){
			case Canvas.KEY_NUM2:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'A') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'B';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'B') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'C';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'A';
				break;
			case Canvas.KEY_NUM3:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'D') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'E';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'E') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'F';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'D';
				break;
			case Canvas.KEY_NUM4:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'G') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'H';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'H') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'I';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'G';
				break;
			case Canvas.KEY_NUM5:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'J') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'K';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'K') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'L';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'J';
				break;
			case Canvas.KEY_NUM6:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'M') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'N';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'N') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'O';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'M';
				break;
			case Canvas.KEY_NUM7:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'P') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'Q';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'Q') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'R';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'R') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'S';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'P';
				break;
			case Canvas.KEY_NUM8:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'T') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'U';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'U') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'V';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'T';
				break;
			case Canvas.KEY_NUM9:
				if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'W') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'X';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'X') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'Y';
				else if (mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] == 'Y') mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'Z';
				else mCharBuffer[mGameCanvas.mHighScoreNameCurrentChar] = 'W';
				break;
		} // switch (keyCode)
		// inserare string in highscore corespunzator
		mGameCanvas.mHighScoreName[mGameCanvas.mHighScoreIdx + iHScoreMode] = new String(mCharBuffer);
	} // GetHighScoreChar()

} // class cGameMIDlet
