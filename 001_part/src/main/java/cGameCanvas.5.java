import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable {
    static boolean _continueGame = false;
    static boolean changeState;
    static Image mImageGameloft;
    static Image mImageSplash;
    static Image mImageWinBkg;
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
    static Image mImageBackgroundA;
    static Image mImage;
    static Image mImageBackup;
    static Graphics mGraphics;
    static Graphics mGraphicsBackup;
    static int mSpinningSpadeAnimCounter;
    static byte mGameState = 0;
    static cGameMIDlet mGameMIDlet;
    static byte mMenuSelection;
    static byte[][] mDeck;
    static byte[][][] mStack;
    static byte[][][] mSuit;
    static int mFrameCount;
    static int mAnimTotal;
    static int mAnimCount;
    static byte mNbCardToTurn;
    static int mDirtyPile;
    static byte mDirtyHand;
    static byte mCurrentCroupier;
    static byte mCroupierFrameCount;
    static byte mOrigPile;
    static int mTimer;
    static byte mDirtyMenuBkg;
    static byte mDirtyMenuContent;
    static byte mMode;
    static byte mCurrentMenu;
    static byte mHighScoreIdx;
    static boolean mRedeal = false;
    static int mAnimSpeed = 1;
    static int mWhichHighscoreToDraw;
    static int mCurrMenuSelPosY;
    static int mCurrMenuSelSizeX;
    static int mTargetMenuSelPosY;
    static int mTargetMenuSelSizeX;
    static boolean mGoingUp;

    static boolean bShowControls = false;

    static boolean bNotDrewLoading = true;

    int mCroupierOffset = 0;

    public static int _frameCounter = -1;

    public void paint(Graphics g) {
        if (Runtime.getRuntime().freeMemory() < 100000L /*100K*/) {
            System.gc();
        }

        PrintState(false);
        cGameMIDlet mMIDlet;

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

        if (mGameState != 21 && bShowControls) {
            bShowControls = false;
            if (mImageHelp != null) {
                mImageHelp[0] = null;
                mImageBackup = Image.createImage(176, 204);
                System.out.println("createImage mImageBakup (paint, mGameState != k.GS_HELPPLAYING && bShowControls) FreeMem: " + Runtime.getRuntime().freeMemory());
                mGraphicsBackup = mImageBackup.getGraphics();
            }
        }
        switch (mGameState) {
            case 1:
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
                    System.out.println(mAnimCount);
                    if (mAnimCount == 30) {
                        mGameMIDlet = cGameMIDlet.mMIDlet;
                    }

                    if (mAnimCount == 15) {
                    }
                    mAnimCount--;

                    if (mAnimCount == 0) {
                        SetGameState((byte) 24);
                    }
                }
                return;


            case 24:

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
                if ((mMode & 4) != 0) {
                    mGameMIDlet.UpdateTimer();
                }
                if (_continueGame) {
                    ContinueGame();
                } else {
                    mDirtyPile = 7;

                    BoardPaint();
                    mDirtyPile = -1;
                }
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
                    if (mTargetMenuSelPosY < 0) {
                        mTargetMenuSelPosY = 103;
                    }

                    // animate vertical movement of the selection box
                    int deltaY = (mTargetMenuSelPosY - mCurrMenuSelPosY);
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


                    ++mSpinningSpadeAnimCounter;
                    if (mSpinningSpadeAnimCounter >= 4) {
                        mSpinningSpadeAnimCounter = 0;
                    }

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

                if (mAnimCount > 0) {
                    WinAnim();
                } else if ((mMode & 8) != 0) {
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

                    if ((mMode & 8) != 0) {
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


                        if (mOrigPile == 7) {
                            if ((mMode & 4) != 0) {
                                if (mTimer < 0) {
                                    mTimer = 0;
                                }
                            }

                            int _mStopCycle = 0;

                            for (_mStopCycle = 0; _mStopCycle < 24; ++_mStopCycle) {
                                if ((mDeck[_mStopCycle][0] & 2) != 0) {
                                    //this is the stop condition
                                    break;
                                }
                            }

                            if (_mStopCycle == 24) {
                                int mStopCycle = 0;
                                for (mStopCycle = 0; mStopCycle < 24; ++mStopCycle) {
                                    if ((mDeck[mStopCycle][0] & 1) != 0) {
                                        //this is the stop condition
                                        break;
                                    }
                                }

                                if (mStopCycle == 24) {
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

                        } else if ((mMode & 4) != 0) {
                            if (mTimer < 0) {
                                mTimer = 0;
                            }
                        }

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

        mFrameCount++;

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

        if (mGameState != 0) {
            g.setClip(0, 0, 176, 204);
            g.clipRect(0, 0, 176, 204);
            g.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        if ((mGameState == 12 || mGameState == 17 || mGameState == 18 || mGameState == 22 || mGameState == 55 || mGameState == 23) && (mDirtyMenuContent == 1)) {

            g.setClip(0, 0, 176, 204);
            g.clipRect(0, 0, 176, 204);
            g.setColor(0xFFFFFF);


            if (mCurrentMenu == 6) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("ACMESOFT'S SOLITAIRE", 88, 20, Graphics.HCENTER | Graphics.TOP);
                String temp = new String("Version " + mGameMIDlet.getAppProperty("MIDlet-Version"));
                g.drawString(temp, 88, 40, Graphics.HCENTER | Graphics.TOP);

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

        if ((mGameState == 17 || mGameState == 55 || mGameState == 21 || mGameState == 22 || mGameState == 23 || mGameState == 3 || mGameState == 20 || mGameState == 14 || mGameState == 15) && bNotDrewLoading) {
            g.setClip(0, 0, 176, 204);
            g.clipRect(167, 198, 7, 4);
            g.drawImage(mImageSpriteBnk[0], 147, 120, Graphics.TOP | Graphics.LEFT);
        }
    }

}
