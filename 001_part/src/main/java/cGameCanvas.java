import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

public class cGameCanvas extends GameCanvas implements Runnable{

	static int pOldSoundId = -1 ; 
	static boolean _continueGame = false;
	
	public static byte mOldGameState 		= 3 ;
	public static int mInGameAnimCount;
	public static boolean mInGame;
	public long mLastTimeMillis = 0 ;
	static boolean changeState;
	static int mOldNbFannedCards;
	static Image mImageGameloft;
	static Image mImageSplash;
	static Image mImageWinBkg;
	static Image mImageLoseBkg;
	static Image mImageWinAllSuitsBkg;
	static Image mImageJackWin;
	static Image mImageCashOutOrBetAgainBkg;
	static Image[] mImageHelp;
	static Image[] mImageSpriteBnk;
	static Image mImageBackground;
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
	static Image mImage;
	static Image mImageBackup;
	static Graphics mGraphics;
	static Graphics mGraphicsBackup;
	static int[][] aiSparkleStats = {{18, 20, 0, 0, 100, 0, 5000}, {20, 60, 0, 0, 100, 0, 4000},
			{109, 55, 0, 0, 100, 0, 3000}, {60, 60, 0, 0, 100, 0, 2000}, {80, 20, 0, 0, 100, 0, 1500},
			{149, 17, 0, 0, 100, 0, 5000}, {169, 65, 0, 0, 100, 0, 4000}, {143, 70, 0, 0, 100, 0, 3000},
			{119, 28, 0, 0, 100, 0, 2000}, {137, 36, 0, 0, 100, 0, 1500}};
	static byte[] FONT11_XOFFSET = {0, 6, 10, 16, 22, 29, 35, 41, 47, 53, 59, 65};
	static int[] mMenuOptions1Descriptor = {55, 42, 22, 69, 22, 44, 53, 38, 23, 69, 22, 49, 31, 37, 38, 37, 32, 48, 30,
			102, 83, 102, 83, 27, 27, 41, 27, 27, 111};
	static int[] mMenuOptions2Descriptor = {33, 52, 6, 4, 20, 13, 27, 27, 41, 27, 27, 100};
	static int mSpinningSpadeAnimCounter;
	static String[][] mMenuOptions = {{"New Game", "Options", "Help", "High Scores", "Exit"},
			{"Resume", "End Game", "Sound:", "Help", "High Scores", "Exit"}, {"Scoring:", "Draw:", "Timer:", "Sound:"},
			{"About", "Controls", "Rules", "Scoring Standard", "Scoring Vegas"}, {"Scoring Standard", "Scoring Vegas"}};
	static byte[][] mMenuRanges = {{0, 4}, {5, 10}, {11, 14}, {16, 20}, {21, 22}, {23, 23}};
	static byte[] CARDSET = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
			29, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61};
	static byte[][] HAND_JITTER = {{0, 0}, {0, 0}, {0, -1}, {0, -1}, {0, -1}, {0, 0}, {0, 0}, {0, 0}};
	static byte mGameState = 0;
	static cGameMIDlet mGameMIDlet;
	static byte mMenuSelection;
	static boolean[] mCardSetAvailable;
	static byte[][] mDeck;
	static byte[][][] mStack;
	static byte[][][] mSuit;
	static byte[] mCardToMove;
	static Random mRand;
	static byte mCardsLeft;
	static int mFrameCount;
	static int mAnimTotal;
	static int mAnimCount;
	static int mWaitFrame;
	static byte mColorToTurn;
	static byte mNbCardToTurn;
	static byte mTurningLastCard;
	static byte mTurningBackDeck;
	static byte mDrawCardRequest;
	static int mDirtyPile;
	static byte mDirtyBoardBkg;
	static byte mDirtyScore;
	static byte mDirtyTimer;
	static byte mDirtyHand;
	static byte mDirtyCroupier;
	static byte mCurrentCroupier;
	static byte mCroupierFrameCount;
	static byte mNbCardToMove;
	static byte mTakingLastCardOfStack;
	static byte mTakeAll;
	static byte mOrigPile;
	static byte mDestPile;
	static int mOrigCardX;
	static int mOrigCardY;
	static int mDestCardX;
	static int mDestCardY;
	static byte mCardToTurnIdx;
	static int mCurrentHandX;
	static int mCurrentHandY;
	static int mJitterX;
	static int mJitterY;
	static int mOrigHandX;
	static int mOrigHandY;
	static int mDestHandX;
	static int mDestHandY;
	static int mOrigPileOfMovingCard;
	static byte mVisibleOnDeck;
	static byte mHandOnDraw;
	static int mScore;
	static int mScoreTemp;
	static byte mScoreWidth;
	static int mTimer;
	static byte mTurnedDeck;
	static byte mDirtyMenuBkg;
	static byte mDirtyMenuContent;
	static byte mMode;
	static byte mCurrentMenu;
	static String mMenuString;
	static String[] mHighScoreName;
	static int[] mHighScoreValue;
	static byte[] mHighScoreMode;
	static byte mHighScoreIdx;
	static byte mHighScoreNameCurrentChar;
	static byte mFirstLaunch = 0;
	static byte mCheat = 0;
	static int iDropCardCounter = 0;
	static boolean mRedeal = false;
	static byte mMoveHandRightRequest;
	static int mAnimSpeed = 1;
	static char[] mLastHighscoreEntry = new char[3];
	static int mWhichHighscoreToDraw;
	private static boolean returnToMenu1;
	static boolean mPlayingAGame;
	static int mCurrMenuSelPosY;
	static int mCurrMenuSelSizeX;
	static int mTargetMenuSelPosY;
	static int mTargetMenuSelSizeX;
	static int mMenuUpperBound;
	static boolean mRequestTurnBackDeck;
	static int mNbFannedCards;
	static boolean mOverrideIncFannedCard;
	static int mLightCounter;
	static int mOriginStack;
	static boolean mGoingUp;
	static int[][] aiConfetyStats;
	static boolean _paused = false;
	boolean bShowLoading = false;

	public void start()
	{
		

		if(_paused)
		{
			_paused = false ;
			Display.getDisplay(cGameMIDlet.mMIDlet).setCurrent(this) ;
		}

		this.repaint() ;
	}
	
	cGameCanvas()
	{	
		super(false);
		
		this.setFullScreenMode(true) ;
		
		Display.getDisplay(cGameMIDlet.mMIDlet).setCurrent(this);
		
		(new Thread(this)).start();						
	}
	void incFannedCard()
	{
		if((mMode & 1)==1 && !mOverrideIncFannedCard)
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
	public void Init()
	{
		cGameCanvas.mGameMIDlet = cGameMIDlet.mMIDlet;
		try{
		Manager.createPlayer("/title.mid").start();
		}catch(Exception e){};
		SetGameState((byte)1);
	}	
	public void Load()
	{
		System.gc();
		aiSparkleStats = aiSparkleStats;
		if(mAnimCount==mAnimTotal)
		{
			System.out.println("mAnimCount -0");
			mImageCardSet=new Image[2];
			mImageSpriteBnk=new Image[2];
			try{mImageSpriteBnk[0] = Image.createImage("/sprite-bnk0.png");
			System.out.println("createImage mImageSpritebnk[0] (Load)  FreeMem: " + Runtime.getRuntime().freeMemory());
			
			}catch(Exception e){};
		}else if(mAnimCount ==mAnimTotal-1)
		{
			System.out.println("mAnimCount -1");
			mSuit = new byte[4][13][2];
		}
		else if(mAnimCount ==mAnimTotal-2)
		{
			System.out.println("mAnimCount -2");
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
			mHighScoreValue=new int[20];
			mHighScoreMode=new byte[20];	
			cGameMIDlet.mCharBuffer = new char[3]; 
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
			mFrameCount = 0;
			mImageGameloft=null;
			System.gc();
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
			cGameCanvas.mGameMIDlet.SaveGameRead((byte)3);
			if((mMode & 4)!=0)
				this.timerSwitch=true;
			else
				this.timerSwitch=false;
			try{
				RecordStore rs = RecordStore.openRecordStore("Settings", /* create if necessary */ true);				
				byte b[];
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
					b = new byte[45]; 
					rs.getRecord(1,b,0);		
				}				
	           rs.closeRecordStore();           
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
	           cGameCanvas.mInGameAnimCount= b[b.length-3];
	           cGameCanvas.mNbCardToTurn= b[b.length-2];
               cGameCanvas.mOldGameState= b[b.length-1];
	           
	           
	           System.arraycopy(b,ii,mCardToMove,0,mCardToMove.length);
	           b=null;
	        }catch(Exception e){
	    	 System.out.println("rs exception!!!!!");
	         } 	        
			mHighScoreIdx=-1;
			SoundLoad();
			
		}
	}

	boolean timerSwitch = true;
	int iKeyCode;
}
