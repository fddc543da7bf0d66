import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable
{

	static boolean _continueGame = false;

	public static byte mOldGameState = 3;				// Use 3 so the game will run if we follow the intro first

	public static int mInGameAnimCount;

	public long mLastTimeMillis = 0;

	static boolean changeState;

	// width in pixels of the selection of each menu option
	static int[] mMenuOptions1Descriptor =
		{
			55, 42, 22, 69, 22, 44, 53, 38, 23, 69, 22, 49, 31, 37, 38, 37, 32, 48, 30,
			102, 83, 102, 83, 27, 27, 41, 27, 27, 111
		};

	// extra selection width for the options that show a value
	static int[] mMenuOptions2Descriptor =
		{
			33, 52, 6, 4, 20, 13, 27, 27, 41, 27, 27, 100
		};

	static byte [][] mMenuRanges =
	{ {0,4},	// Main menu
	  {5,10},	// Pause menu
	  {11,14},	// Options menu
	  {16,20},
	  {21,22},
	  {23,23}
	};

	static byte mGameState = 0;
	static cGameMIDlet mGameMIDlet;		// To access the destroyApp method

	static byte mMenuSelection;

	// Piles content
	static byte mSuit[][][];

	static int mFrameCount;				// Frame count
	static int mAnimCount;

	static int mWaitFrame;				// Idle time waiting count

	static byte mTurningBackDeck;
	static byte mDrawCardRequest;

	static int mDirtyPile;						// Id of the pile to repaint
	static byte mDirtyBoardBkg;							// Does the whole screen need to be repainted
	static byte mDirtyScore;
	static byte mDirtyTimer;
	static byte mDirtyHand;
	static byte mDirtyCroupier;							// Is the croupier dirty? ie does he need to switch to another anim, or a pause

	static byte mCurrentCroupier;
	static byte mCroupierFrameCount;		// How long is the croupier animation paused

	static byte mNbCardToMove;
	static byte mTakingLastCardOfStack;
	static byte mTakeAll;

	static byte mOrigPile;
	static byte mDestPile;

	static int mCurrentHandX;
	static int mCurrentHandY;
	static int mOrigPileOfMovingCard;

	static byte mHandOnDraw;

	static int mScore;
	static int mScoreTemp;
	static int mTimer;

	static byte mTurnedDeck;

	static byte mDirtyMenuBkg;				// full menu background repaint
	static byte mDirtyMenuContent;			// only selection repaint

	// mMode bits:
	// 0x4 : timer
	// 0x8 : vegas mode
	// 0x10 : sound on/off
	static byte mMode;

	static byte mCurrentMenu;
	static String [] mHighScoreName;
	static byte mHighScoreIdx;
	static byte mHighScoreNameCurrentChar;

	static byte mFirstLaunch = 0;

	static byte mCheat = 0; // in-game cheat menu
	static int iDropCardCounter = 0;

	static boolean mRedeal = false;
	static char []mLastHighscoreEntry = new char[3]; //3 first character of highscore name entry
	private static boolean returnToMenu1 = false;

	static boolean mPlayingAGame = false;

	static int mTargetMenuSelPosY;
	static int mTargetMenuSelSizeX;
	static int mMenuUpperBound;
	static int mNbFannedCards;

	boolean timerSwitch = true;
	int iKeyCode;
	static long oldTime;

	protected void keyPressed(int keyCode)
	{
		System.out.println("keyCode="+keyCode);
		iKeyCode = keyCode;
		switch ( mGameState )
		{
			case 2:
				if ((keyCode != 22) && (keyCode != 20))
				{
					break;
				}
				// any other key press falls through to the menu

			case 26:
				SetGameState((byte)12);
				oldTime = System.currentTimeMillis();
				break;

			case 3:
				mWaitFrame = 0;

				if (mCurrentCroupier != 2)
				{
					SetCroupier((byte)2);
				}

				switch (keyCode)
				{
					case Canvas.UP:
					case Canvas.KEY_NUM2:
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
						SetGameState((byte) 28);
						break;

					case 22:
						SetGameState((byte) 12);
						mMenuSelection = 5;
						mCurrentMenu = 1;
						if (mCurrentMenu < 4) {
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}
						break;

					case Canvas.KEY_POUND:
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
						if(mCheat!=0)
						{
							mScore+=100;
							SetGameState((byte) 15);  // cheat mode only
						}
						break;

					case Canvas.KEY_STAR:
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
							mDrawCardRequest = 1;
							MoveHand((short) 6);
						}
						break;

					case Canvas.KEY_NUM1:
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
				switch (keyCode)
				{
					case Canvas.UP:
					case Canvas.KEY_NUM2:
						if (mMenuSelection == mMenuRanges[mCurrentMenu][0]) {
							mMenuSelection = mMenuRanges[mCurrentMenu][1];
						}
						else {
							mMenuSelection--;
						}
						if (mMenuSelection == 13 && (mMode&0x8)!=0){
							mMenuSelection--;
						}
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
						if (mMenuSelection == 13 && (mMode&0x8)!=0){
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
						StopSoundForced();
						switch (mMenuSelection) {
							case 0:
								NewDeal(true);
								mPlayingAGame = true;
								break;
							case 1:
								mMenuSelection = 11;
								mCurrentMenu = 2;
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
								SetGameState((byte) 13);
								mGameMIDlet.destroyApp(false);
								break;
							case 5: // RETURN TO GAME
								if ((mSuit[0][12][0] & 1) != 0 && (mSuit[1][12][0] & 1) != 0
										&& (mSuit[2][12][0] & 1) != 0 && (mSuit[3][12][0] & 1) != 0)
								{
									SetGameState((byte) 15);
									break;
								}
								SetGameState((byte) 3);
								_continueGame = true;
								break;
							case 6: // NEW GAME
								mPlayingAGame = false;

								if ((mMode&0x8)!=0)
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
								if ((mMode&0x10)!=0)
								{
									mMode &= ~0x10;
								}
								else
								{
									mMode |= 0x10;
								}
								if ((mMode&0x10)==0)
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
								if ((mMode&0x8)!=0)
								{
									mMode &= ~0x8;
									mMode |= 0x2;
									if (timerSwitch){mMode |= 0x4;}
									else{mMode &= ~0x4;}
								}
								else
								{
									mMode |= 0x8;
									mMode &= ~0x2;
									mMode &= ~0x4;
								}
								mDirtyMenuContent = 1;
								break;
							case 12:
								if ((mMode&0x1)!=0)
								{
									mMode &= ~0x1;
								}
								else
								{
									mMode |= 0x1;
								}
								mDirtyMenuContent = 1;
								break;
							case 13: // TIMER
								if ((mMode&0x8)==0)	// no timer in vegas mode
								{
									if ((mMode&0x4)!=0)
									{
										mMode &= ~0x4;
										timerSwitch = false;
									}
									else
									{
										mMode |= 0x4;
										timerSwitch = true;
									}
									mDirtyMenuContent = 1;
								}
								break;
							case 16:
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
						if (mFirstLaunch == 1)
						{
							return;
						}
						else if (returnToMenu1)
						{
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
							mMenuSelection = 0;
							mCurrentMenu = 0;
							mDirtyMenuBkg = 1;
							mMenuUpperBound = 145 - ((mMenuOptions[mCurrentMenu].length+1)/2) * 13;
							mTargetMenuSelPosY = mMenuUpperBound + (mMenuSelection -mMenuRanges[mCurrentMenu][0])*15 - 3;
							mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]);
						}

						mGameMIDlet.SaveGameWrite((byte)1);
						break;

					default:
						break;
				}

				if (mCurrentMenu >= 0 && mCurrentMenu <= 4){
					int i = GetOptionIndex(mMenuSelection -mMenuRanges[mCurrentMenu][0]);
					if (i>=0)
						mTargetMenuSelSizeX = (mMenuOptions1Descriptor[mMenuSelection]+mMenuOptions2Descriptor[i]+3);
				}
				break;

			case 14:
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
						if ((mMode&0x8)!=0){iHScoreMode = 0;}else{iHScoreMode = 10;}
						mHighScoreName[mHighScoreIdx+iHScoreMode].getChars(0, 3, chars, 0);
						int iNewIndex = chars[mHighScoreNameCurrentChar] + 1;
						if (iNewIndex > (int)'Z')
						{
							iNewIndex = (int)'@';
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
						if ((mMode&0x8)!=0){iHScoreMode = 0;}else{iHScoreMode = 10;}
						mHighScoreName[mHighScoreIdx+iHScoreMode].getChars(0, 3, chars, 0);
						int iNewIndex = chars[mHighScoreNameCurrentChar] - 1;
						if (iNewIndex < (int)'@')
						{
							iNewIndex = (int)'Z';
						}
						System.out.println("iNewIndex = " + iNewIndex + ", char = " + ((char)iNewIndex));
						chars[mHighScoreNameCurrentChar] = (char)iNewIndex;
						mHighScoreName[mHighScoreIdx+iHScoreMode] = new String(chars);
					}
						break;
					case 22:
					{
						int mHighScoreMode;
						if ((mMode&0x8)!=0){mHighScoreMode = 0;}else{mHighScoreMode = 10;}
						mHighScoreName[mHighScoreIdx+mHighScoreMode].getChars(0, 3, mLastHighscoreEntry, 0);
						mHighScoreIdx = -1;
						mGameMIDlet.SaveGameWrite((byte)2);
						mCurrentMenu = 1;
						mMenuSelection = 0;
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
						mGameMIDlet.GetHighScoreChar(keyCode);
						break;

					default:
						break;
				}
				break;

			case 19:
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
				if (keyCode == 22)
				{
					SetGameState((byte)12);
				}
				break;

			case 25:
				SetGameState((byte)13);
				mGameMIDlet.destroyApp(true);
				return;

			case 28:
				switch (keyCode)
				{
					case 21:
						SetGameState((byte) 3);
						break;
					case 22:
						if (mNbCardToMove == mNbCardToMove)
						{
							if ((mMode&0x8)!=0 && mScore>0)
							{
								mRedeal = true;
								SetGameState((byte)14);
							}
							else if ((mMode&0x8)!=0 && mScore<0)
							{
								mRedeal = true;
								SetGameState((byte)20);
							}
							else if ((mMode&0x8)==0)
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
						}
						break;
					default:
						break;
				}
				break;

			case 29:
				return;

			default:
				break;
		}

	}

	private void NewDeal(boolean firstDeal)
	{
		mFrameCount = 0;
		mAnimCount = -1;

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

		if((mMode&0x8)==0)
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
		if((mMode&0x4)!=0)
		{
			mDirtyTimer = 1;
		} else {
			mDirtyTimer = 0;
		}

		SetGameState((byte)4);
	}

	private void ContinueGame()
	{
		mFrameCount = 0;
		mAnimCount = -1;
		mDirtyBoardBkg = 1;
		mDirtyScore = 1;
		SetCroupier((byte)2);
		mDirtyCroupier = 1;

		if((mMode&0x4)!=0)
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
			mDirtyPile = 8+(i<<4);
			BoardPaint();
		}

		mDirtyPile = 7;
		BoardPaint();

		mDirtyPile = -1;    // Yes, the hand should be the top layer
		mDirtyHand = 1;

		if (((mOldGameState>=5)&&(mOldGameState<=11)) || (mOldGameState == 27) || (mOldGameState == 29) || (mOldGameState == 16))
		{
			mGameState = mOldGameState;
		}

		mAnimCount = mInGameAnimCount;
		_continueGame = false;
	}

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

}
