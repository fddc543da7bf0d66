import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

public class cGameCanvas extends GameCanvas implements Runnable {
static Image []     mImageSpriteBnk;
static int          mOldNbFannedCards;
static Image []     mImageCardSet;
static Image        mImageWinAllSuitsBkg;
static Image        mImageHandAnim;
static Image        mImageJackWin;
static Graphics     mGraphics;
        static Image        mImageBackground;
        
        ////////////////////
        //Game Vars       //
        static byte [][][]  mStack;    //Current Status of Stack (Main Game Stack)
        static byte [][][]  mSuit;     //Current Status of Suit (Needed to Finish Wave)
        static byte []      mCardToMove;                          //Used for forming cards that move with cursor and recall.
        static byte         mColorToTurn;
        static byte         mDirtyHand;                     //Indicates that also hand has to be repainted (and hand image coords)
        static int          mDirtyPile;                  //Indicates that the stack where a card is going has to be repainted (storage index of stack)
        static byte         mNbCardToMove;                    //Used for moving multiple cards
        static byte         mOrigPile;                    //Used for moving cards (origin pile)
        static byte         mDestPile;                    //Used for moving cards (destination pile)
        static byte         mCardToTurnIdx;
        
        ///////////////////////////////////
        //animation vars                  //
        static int         mAnimCount;                     //Counter for animations weve got around
        static int  mCurrentHandX;                //used for arrow key movement also  
        static int  mCurrentHandY;                  //used for arrow key movement also  
        
        ////////////////////      
        // Game Params     //
        static int      mScore;
        static byte         mMode;                    //Gameplay mode flags
        
        ////////////////////      
        // Menu Purposes   //
        static byte         mCurrentMenu;            
        static String []    mHighScoreName;
        static int [] mHighScoreValue;
        static byte []    mHighScoreMode;
        static byte         mHighScoreIdx;            
        static byte         mHighScoreNameCurrentChar;
        
        static int          mNbFannedCards;
        
        static int [][]         aiConfetyStats;   //0-1 pixel x-y coordinates w/12bit precision | 2-3 pixel xinc/yinc w/ 12bit precision | 4 Bitmap ID | 5 Time-to-Blit
        
        static Random       mRand;           //Our Random set for vaious stuff
        int                 mBlinkCounter;
        byte  iOldDest;
        static long     oldTime;
               int                  mOrigCardPosX;          /** Moving Card Animation: X where card started */
               int                  mOrigCardPosY;          /** Moving Card Animation: Y where card started */
               int                  mCurrCardPosX;          /** Moving Card Animation: X where card is */
               int                  mCurrCardPosY;          /** Moving Card Animation: Y where card is */
               int                  mDestCardPosX;          /** Moving Card Animation Dest-X */
               int                  mDestCardPosY;          /** Moving Card Animation Dest-Y */
               int                  mCardIncX;              /** Increment to be added to curr position at every animation cycle */
               int                  mCardIncY;              /** Increment to be added to curr position at every animation cycle */
               int                  mFlickAnimCurrFrame;
               boolean              mFlickHandReturnsToOrigin;
        static int                  mStackToAutoFlip;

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
                for (xSuitIdx = 11; xSuitIdx > -1 && (mSuit[ySuitIdx][xSuitIdx][0] & 1)==0; xSuitIdx--);
                mSuit[ySuitIdx][xSuitIdx+1][0] = 3;
                mSuit[ySuitIdx][xSuitIdx+1][1] = mCardToMove [0];
                mCardToMove [0] = 0;
                mDirtyPile=mDestPile;
                BoardPaint();
                mDestPile=-1;
                mNbCardToMove=0;
                //Empty card, signal that card has been moved.

                mCurrCardPosX=mCurrCardPosX+0;mCurrCardPosY=mCurrCardPosY-8;

                mDestPile=iOldDest;


                SetCroupier((byte) 0);
                if (mOrigPile==7) {

                    if ((mNbFannedCards>0)) {
                        if (((mMode & 0x01)==0x01)&&(mOldNbFannedCards>0)) mCurrentHandX-=7;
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
                mCurrentHandY+= 0;

                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(mCurrentHandX, mCurrentHandY, 11, 15);
                mGraphics.drawImage(mImageHandAnim, mCurrentHandX - ((--mFlickAnimCurrFrame) * 11), mCurrentHandY, 20);


                //If we moved from the drawing pile, do not toggle hand back.
                if (mOrigPile<7) {
                    int xDestIdx;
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
                 if ((mMode & 0x10)!=0) SoundPlay (2);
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

                int iCurrCardPosXO=mCurrentHandX-5;
                    mOrigCardPosX = mCurrCardPosX = iCurrCardPosXO;
                    mOrigCardPosY = mCurrCardPosY = mCurrentHandY - 7;

                    mCurrCardPosX = iCurrCardPosXO;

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
        char [] chstr=str.toCharArray();
        int strlen=chstr.length;
        int cx=0,cy=0,sx=0,sy=0,w=0,h=0;
        byte cc;

        if (font==0) {cx=0;cy=53;sx=66;sy=00;w=7;h=9;}
        else {cx=0;cy=0;sx=00;sy=72;w=5;h=6;}

        if ((anchor&0x08)!=0){x-=strlen*w;}               //RIGHT OF TEXT
        if ((anchor&0x20)!=0){y-=strlen*h;}               //BOTTOM OF TEXT
        if ((anchor&0x02)!=0){y-=strlen*(h>>1);}            //VCENTER OF TEXT
        if ((anchor&0x01)!=0){x-=strlen*(w>>1);}            //HCENTER OF TEXT

        for (int i=0;i<strlen;i++) {
            cc=(byte) chstr[i];
            g.setClip(0, 0, 176, 204);
            g.clipRect(x, y, w, h);
            if (cc>=(byte) 'A'&&cc<=(byte) 'Z') g.drawImage(mImageSpriteBnk[0], x-cx-(cc-(byte) 'A')*w, y-cy, 20);
            else if (cc>=(byte) '0'&&cc<=(byte) '9') g.drawImage(mImageSpriteBnk[0], x-sx-(cc-(byte) '0')*w, y-sy, 20);
            else if (cc==(byte) ' ') x-=2;
            else if (cc==(byte) '-') g.drawImage(mImageSpriteBnk[0], x-sx-(10)*w, y-sy, 20);
            x+=w;
        }
    }

    void drawHighscoreLine(int iScoreNum) {
        int o,s,ei,fo;
        if (mCurrentMenu==12) o=0;
        else o=10;

        s=11;
        ei=59;
        fo=ei+iScoreNum*s+s;

        if (mHighScoreIdx==iScoreNum) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(21,fo-1,134,s);
            mGraphics.setColor(241, 224, 116);
            mGraphics.fillRect(21,fo-1,134,s);
        }

        drawString(mGraphics, Integer.toString(iScoreNum+1),48,fo,0x10|0x08,0);
        drawString(mGraphics, mHighScoreName[iScoreNum+o],59,fo,0x10|0x04,0);
        if ((mHighScoreIdx==iScoreNum)&&(((mAnimCount++)&0x2)==0x2)) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(45+mHighScoreNameCurrentChar*7+14,fo,7,9);
            mGraphics.setColor(241, 224, 116);
            mGraphics.fillRect(45+mHighScoreNameCurrentChar*7+14,fo,7,9);
        }
        drawString(mGraphics, Integer.toString(mHighScoreValue[iScoreNum+o]),109,fo,0x10|0x08,0);

        if ((mHighScoreMode[iScoreNum+o]&0x01) == 0x01) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(116, fo, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -4,fo-18, 20);
        } else {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(116, fo, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -14,fo-18, 20);
        }
        if ((mHighScoreMode[iScoreNum+o]&0x04) == 0x04) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(131, fo, 10, 9);
            mGraphics.drawImage(mImageSpriteBnk[0], -9,fo-18, 20);
        } else {
            if (mCurrentMenu!=12) {
                mGraphics.setClip(0, 0, 176, 204);
                mGraphics.clipRect(131, fo, 10, 9);
                mGraphics.drawImage(mImageSpriteBnk[0], -19,fo-18, 20);
            }
        }
    }

    boolean attemptOriginFlipCard(int iPileToFlip) {
        if (iPileToFlip<0||iPileToFlip>6) return false;

        //Let's scan for covered card (if card isnt there, do not flip)
        int xIdx;
        for (xIdx = 21; --(xIdx) >= 0 && (mStack[iPileToFlip][xIdx][0] & 0x01) != 0x01; );
        if (xIdx>=0 && (mStack[iPileToFlip][xIdx][0] & 0x02) != 0x02) {       //We found a covered card, revealed one exist now.
            SetGameState((byte) 30);
            mStackToAutoFlip=iPileToFlip;
            return true;
        }

        return false;
    }


    void flipCardAnim() {
        switch (mAnimCount) {
            case  0:
                    if ((mMode & 0x08)==0x00){ mScore+=5;
                    SetCroupier((byte) 0);}
                    BoardPaint();
                    break;

            case  1:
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
                    mColorToTurn=(byte) ((mStack[mStackToAutoFlip][mCardToTurnIdx][1] & 0x10) >> 4);
                    mGraphics.setClip(0, 0, 176, 204);
                      mGraphics.clipRect(3+mStackToAutoFlip*25,35 + mCardToTurnIdx*2, 20,28);
                    mGraphics.drawImage(mImageCardSet[mColorToTurn], 3+mStackToAutoFlip*25-140,35 + mCardToTurnIdx*2-28, 20);
                    break;
            default: break;
        }

    mAnimCount--;
    }


    void updateConfety() {
        int iFPS;
        long currenTime=System.currentTimeMillis();
        iFPS = ((int) (currenTime - oldTime) << 12) / 1000;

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
        mGraphics.drawImage(mImageWinAllSuitsBkg, 00, 00, 20);

        if (((++mBlinkCounter>>3)&0x01)==0x01) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(65,87,60,39);
            mGraphics.drawImage(mImageJackWin, 65,87-32, 20);
        }

        for (int int_I=40;--int_I>=0;) {
                aiConfetyStats[int_I][0] += (aiConfetyStats[int_I][2] * iFPS) >> 12;
                aiConfetyStats[int_I][1] += (aiConfetyStats[int_I][3] * iFPS) >> 12;
                aiConfetyStats[int_I][5] += (currenTime - oldTime);
                    
                if (aiConfetyStats[int_I][5] >= aiConfetyStats[int_I][6]) {
                        if ((++aiConfetyStats[int_I][4]) >= 5) {aiConfetyStats[int_I][4] = 0;}
                        aiConfetyStats[int_I][5] -= aiConfetyStats[int_I][6];
                }

             if (aiConfetyStats[int_I][1] > 0 && aiConfetyStats[int_I][1] < (204 << 12) && aiConfetyStats[int_I][0] > 0 && aiConfetyStats[int_I][0] < (176 << 12)){
                 int blt_x=aiConfetyStats[int_I][0] >> 12;
                 int blt_y=aiConfetyStats[int_I][1] >> 12;

                 if (aiConfetyStats[int_I][8]==0) {
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(blt_x,blt_y,4,4);
                    mGraphics.drawImage(mImageSpriteBnk[0],blt_x-93-20*aiConfetyStats[int_I][7]-aiConfetyStats[int_I][4]*4,blt_y-78, 20);
                 } else if (aiConfetyStats[int_I][8]==1) {
                    mGraphics.setClip(0, 0, 176, 204);
                    mGraphics.clipRect(blt_x,blt_y,7,7);
                    mGraphics.drawImage(mImageSpriteBnk[0],blt_x-0-7*5*aiConfetyStats[int_I][7]-aiConfetyStats[int_I][4]*5*7/5,blt_y-85, 20);
                 }

             } else if (aiConfetyStats[int_I][1] >= 0) {
                 resetConfety(int_I);
             }
        }

        oldTime=currenTime;
        return;
   }

void a() {}

void b() {    
}

void resetConfety(int iResetNum) {
    aiConfetyStats[iResetNum][0]=mRand.nextInt() % 176 << 12;    //x starting
    aiConfetyStats[iResetNum][1]=-(Math.abs(mRand.nextInt())%25 << 12);    //y starting
    aiConfetyStats[iResetNum][2]=((mRand.nextInt()%5)*4) << 12; //DX
    aiConfetyStats[iResetNum][3]=(Math.abs(mRand.nextInt())%5+3) * 6 << 12;    //DY
    aiConfetyStats[iResetNum][3]=(aiConfetyStats[iResetNum][3]<0)?-aiConfetyStats[iResetNum][3]:aiConfetyStats[iResetNum][3];
    aiConfetyStats[iResetNum][4]=Math.abs(mRand.nextInt())%5;    //Color
    aiConfetyStats[iResetNum][5]=0;    //Time To Blit (accumulated)
    aiConfetyStats[iResetNum][6]=200 ;    //Time To (flick color)
    aiConfetyStats[iResetNum][7]=Math.abs(mRand.nextInt())%3;    //Internal Color
    if (Math.abs(mRand.nextInt())%100<40) aiConfetyStats[iResetNum][8]=0;
    else {
       aiConfetyStats[iResetNum][8]=1;
       aiConfetyStats[iResetNum][2]=aiConfetyStats[iResetNum][2]*3/2;
       aiConfetyStats[iResetNum][3]=aiConfetyStats[iResetNum][3]*3/2;
    }
    
    return;
}

void drawSparkles() {
    int iFPS;

    long currenTime=System.currentTimeMillis();
    iFPS=(int) (currenTime-oldTime);
    if (iFPS>200) iFPS=200;

    for (int int_I=aiSparkleStats.length;--int_I>=0;) {
       aiSparkleStats[int_I][5]+=iFPS;
       if (aiSparkleStats[int_I][5]>aiSparkleStats[int_I][6]) {
           aiSparkleStats[int_I][3]+= iFPS;
           if (aiSparkleStats[int_I][3]>aiSparkleStats[int_I][4]) {aiSparkleStats[int_I][3]=0;
            if ((++aiSparkleStats[int_I][2]) > 2) {aiSparkleStats[int_I][2]=0;aiSparkleStats[int_I][5]=0;}}

          mGraphics.setClip(0, 0, 176, 204);
          mGraphics.clipRect(aiSparkleStats[int_I][0], aiSparkleStats[int_I][1], 9,9);
          mGraphics.drawImage(mImageSpriteBnk[0],aiSparkleStats[int_I][0]-86-9*aiSparkleStats[int_I][2],aiSparkleStats[int_I][1]-39, 20);
       }
    }

    oldTime = currenTime;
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

    static Player[] _sndPlayers = {null,null,null,null,null,null,null,null,null};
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
    
}
