import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable {
    public static byte mOldGameState = 3;
    public static boolean mInGame;
    static Image mImageGameloft;
    static Image mImageSplash;
    static Image[] mImageSpriteBnk;
    static Image[] mImageCardSet;
    static Image mImageIdleHandAnim;
    static Graphics mGraphics;
    static int[] mMenuOptions1Descriptor = new int[] {
        55,
        42,
        22,
        69,
        22,
        44,
        53,
        38,
        23,
        69,
        22,
        49,
        31,
        37,
        38,
        37,
        32,
        48,
        30,
        102,
        83,
        102,
        83,
        27,
        27,
        41,
        27,
        27,
        111
    };
    static byte[][] mMenuRanges = new byte[][] {
        new byte[] {
            0,
            4
        },
        new byte[] {
            5,
            10
        },
        new byte[] {
            11,
            14
        },
        new byte[] {
            16,
            20
        },
        new byte[] {
            21,
            22
        },
        new byte[] {
            23,
            23
        }
    };
    static byte[][] HAND_JITTER = new byte[][] {
        new byte[] {
            0,
            0
        },
        new byte[] {
            0,
            0
        },
        new byte[] {
            0,
            -1
        },
        new byte[] {
            0,
            -1
        },
        new byte[] {
            0,
            -1
        },
        new byte[] {
            0,
            0
        },
        new byte[] {
            0,
            0
        },
        new byte[] {
            0,
            0
        }
    };
    static byte mGameState = 0;
    static byte mMenuSelection;
    static byte[][] mDeck;
    static byte[][][] mStack;
    static byte[] mCardToMove;
    static int mFrameCount;
    static int mAnimTotal;
    static int mAnimCount;
    static int mWaitFrame;
    static byte mDrawCardRequest;
    static byte mDirtyScore;
    static byte mDirtyTimer;
    static byte mDirtyHand;
    static byte mDirtyCroupier;
    static byte mCurrentCroupier;
    static byte mNbCardToMove;
    static byte mTakeAll;
    static byte mOrigPile;
    static byte mDestPile;
    static int mCurrentHandX;
    static int mCurrentHandY;
    static int mJitterX;
    static int mJitterY;
    static int mScore;
    static int mTimer;
    static byte mDirtyMenuBkg;
    static byte mMode;
    static byte mCurrentMenu;
    static byte mFirstLaunch = 0;
    static int iDropCardCounter = 0;
    static byte mMoveHandRightRequest;
    static int mAnimSpeed = 1;
    static boolean mPlayingAGame;
    static int mCurrMenuSelPosY;
    static int mTargetMenuSelPosY;
    static int mTargetMenuSelSizeX;
    static int mMenuUpperBound;


    static boolean bNotDrewLoading = true;

    public void SetGameState(final byte mGameState) {
        switch (mGameState) {
            case 16: {
                this.SetCroupier((byte) 1);
                cGameCanvas.mAnimCount = 8;
                if ((cGameCanvas.mMode & 0x10) != 0x0) {
                    SoundPlay(1);
                    break;
                }
                break;
            }
            case 2: {
                if ((cGameCanvas.mMode & 0x10) != 0x0) {
                    SoundPlay(5);
                }
                cGameCanvas.mImageGameloft = null;
                System.gc();
                break;
            }
            case 1: {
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
                cGameCanvas.bNotDrewLoading = true;
                break;
            }
            case 18: {
                if ((cGameCanvas.mMode & 0x8) != 0x0) {
                    cGameCanvas.mCurrentMenu = 12;
                } else {
                    cGameCanvas.mCurrentMenu = 11;
                }
                cGameCanvas.mDirtyMenuBkg = 1;
                break;
            }
            case 4: {
                cGameCanvas.mInGame = true;
                cGameCanvas.mAnimTotal = 40;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 5: {
                if ((cGameCanvas.mMode & 0x4) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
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
            case 9: {
                if (cGameCanvas.mDestPile > 7) {
                    this.SetCroupier((byte) 0);
                }
                cGameCanvas.mAnimCount = 5;
                --cGameCanvas.iDropCardCounter;
                if (cGameCanvas.iDropCardCounter > 0) {
                    cGameCanvas.mCurrentHandY += 8;
                }
                break;
            }
            case 8: {
                if ((cGameCanvas.mMode & 0x4) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
                cGameCanvas.mAnimCount = 5;
                ++cGameCanvas.iDropCardCounter;
                if (cGameCanvas.iDropCardCounter > 1) {
                    cGameCanvas.mCurrentHandY -= 8;
                }
                break;
            }
            case 10: {
                if ((cGameCanvas.mMode & 0x4) != 0x0 && cGameCanvas.mTimer < 0) {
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
            case 12: {
                cGameCanvas.mInGame = false;
                if (cGameCanvas.mImageSplash != null) {
                    cGameCanvas.mImageSplash = null;
                    cGameCanvas.mImageGameloft = null;
                    System.gc();
                }
                System.gc();
                if ((this.mGameState == 2 || this.mGameState == 26) && cGameCanvas.mFirstLaunch == 1) {
                    cGameCanvas.mCurrentMenu = 0;
                    this.mGameState = 21;
                    cGameCanvas.mMenuSelection = 0;
                    cGameCanvas.mCurrMenuSelPosY = 103;
                    cGameCanvas.mTargetMenuSelPosY = 103;
                    return;
                }
                if (this.mGameState == 17) {
                    cGameCanvas.mCurrentMenu = 4;
                } else if (this.mGameState == 55 || this.mGameState == 21 || this.mGameState == 22 || this.mGameState == 23) {
                    if (cGameCanvas.mFirstLaunch == 1) {
                        cGameCanvas.mFirstLaunch = 0;
                        cGameCanvas.mCurrentMenu = 0;
                    } else {
                        cGameCanvas.mCurrentMenu = 3;
                    }
                } else {
                    if (this.mGameState == 3) {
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
                cGameCanvas.mAnimTotal = 1000;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 15: {
                cGameCanvas.mInGame = false;
                if ((cGameCanvas.mMode & 0x8) == 0x0) {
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
                cGameCanvas.mAnimTotal = 7;
                cGameCanvas.mAnimCount = cGameCanvas.mAnimTotal;
                break;
            }
            case 27: {
                if ((cGameCanvas.mMode & 0x4) != 0x0 && cGameCanvas.mTimer < 0) {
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
                if ((cGameCanvas.mMode & 0x4) != 0x0 && cGameCanvas.mTimer < 0) {
                    cGameCanvas.mTimer = 0;
                }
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
        this.mGameState = mGameState;
    }
    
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
                if (cGameCanvas.mWaitFrame < 30) {
                    cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
                    cGameCanvas.mGraphics.clipRect(cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY, 16, 23);
                    cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageCardSet[1], cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX - 164, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY - 0, 20);
                } else {
                    if (cGameCanvas.mWaitFrame > 100) {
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
                    cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageIdleHandAnim, cGameCanvas.mCurrentHandX - 16 * ((cGameCanvas.mWaitFrame >> 1) % 6), cGameCanvas.mCurrentHandY, 20);
                }
                ++cGameCanvas.mWaitFrame;
            } else {
                if (cGameCanvas.mAnimCount < 0) {
                }
                if (cGameCanvas.mNbCardToMove > 1) {
                    this.CardPaint((byte) (cGameCanvas.mCardToMove[1] - 1), cGameCanvas.mCurrentHandX + cGameCanvas.mJitterX - 10, cGameCanvas.mCurrentHandY + cGameCanvas.mJitterY - 4 + 2);
                }
                this.CardPaint((byte) (cGameCanvas.mCardToMove[0] - 1), cGameCanvas.mCurrentHandX + cGameCanvas.mJitterX - 10, cGameCanvas.mCurrentHandY + cGameCanvas.mJitterY - 4);
                cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
                cGameCanvas.mGraphics.clipRect(cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY, 16, 23);
                cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageCardSet[1], cGameCanvas.mCurrentHandX + 3 + cGameCanvas.mJitterX - 164, cGameCanvas.mCurrentHandY + 3 + cGameCanvas.mJitterY - 46, 20);
            }
        }
    }


    static final int CROUPIER_BLINK = 2;

    int mCroupierOffset = 0;
    byte iOldDest;
    int mOrigCardPosX;
    int mOrigCardPosY;
    int mCurrCardPosX;
    int mCurrCardPosY;
    int mDestCardPosX;
    int mDestCardPosY;
    int mCardIncX;
    int mCardIncY;
    int mFlickAnimCurrFrame;
    boolean mFlickHandReturnsToOrigin;
    static int mStackToAutoFlip;

    int getFreePositionForCroupier(){
        for (int i = mCroupierOffset / 25; i < 7 + mCroupierOffset / 25; i++){
            if ((cGameCanvas.mStack[i % 7][10][0] & 0x1) == 0) {
                return i%7;
            }
        }
        return 0;
    }
    
    int getFreePositionForCroupier2(){
        for (int i = 0; i < 7; i++){
            if ((cGameCanvas.mStack[i][10][0] & 0x1) == 0) {
                return i;
            }
        }
        return 0;
    }    

    void PaintCroupier() {

        if (getFreePositionForCroupier() * 25 != mCroupierOffset) {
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
        if ((mCurrentCroupier < CROUPIER_BLINK || mCurrentCroupier > CROUPIER_BLINK)) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(15 + mCroupierOffset, 158, 13, 13);
            mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[1], -31 + mCroupierOffset, 158 - 13 * mCurrentCroupier, 20);
        }

        // second overlay for expressions above 2
        if (mCurrentCroupier > CROUPIER_BLINK) {
            mGraphics.setClip(0, 0, 176, 204);
            mGraphics.clipRect(8 + mCroupierOffset, 174, 17, 18);
            mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[1], 8 + mCroupierOffset - 0 - 17 * (mCurrentCroupier - 3), 119, 20);
        }
        mDirtyCroupier = 0;
    }

    void PaintScore() {
        // score
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(0, 0, 176, 204);

        if ((cGameCanvas.mMode & 0x8) != 0x0) {
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(126, 191, 38, 13);
            cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[0], 71, 119, 0x14);
            this.drawString(cGameCanvas.mGraphics, String.valueOf(mScore), 153, 197, 0x10 | 0x8, 1);
        } else {
            cGameCanvas.mGraphics.setClip(0, 0, 176, 204);
            cGameCanvas.mGraphics.clipRect(136, 191, 28, 13);
            cGameCanvas.mGraphics.drawImage(cGameCanvas.mImageSpriteBnk[0], 22, 151, 0x14);
            this.drawString(cGameCanvas.mGraphics, String.valueOf(mScore), 158, 197, 0x10 | 0x8, 1);
        }
        cGameCanvas.mDirtyScore = 0;
    }

    void PaintTimer() {
        if ((cGameCanvas.mMode & 0x4) != 0x0) {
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

    boolean MoveCardToSuit() {
        if (mNbCardToMove != 0) {
            return false;
        }
        if (mOrigPile == 7) {
            if (mNbCardToMove != 0) {
                return false;
            }
            int i;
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

            iOldDest = mDestPile;
            mDestPile = (byte) ((n << 4) + 8);
            if (CanMoveCard() > 0) {
                SetGameState((byte) 29);
                mDestCardPosX = 78 + n * 20;
                mDestCardPosY = 1;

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
}
