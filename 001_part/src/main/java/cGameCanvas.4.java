import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable
{
	static Image[] mImageCardSet;
	static Graphics mGraphics;
	static byte mGameState = 0;
	static boolean[] mCardSetAvailable;
	// Each card slot: [0] holds the flags, [1] the card itself
	static byte[][] mDeck;
	static byte[][][] mStack;
	static byte[][][] mSuit;
	static byte[] mCardToMove;              /* cards held by the hand */
	static Random mRand;
	static byte mCardsLeft;
	static int mAnimTotal;
	static int mAnimCount;
	static int mDirtyPile;
	static byte mDirtyScore;
	static byte mDirtyHand;
	static byte mNbCardToMove;
	static byte mTakingLastCardOfStack;
	static byte mOrigPile;                  /* origin pile of moved card */
	static byte mDestPile;                  /* destination pile of moved card */
	static int mCurrentHandX;
	static int mCurrentHandY;
	static int mOrigHandX;
	static int mOrigHandY;
	static int mDestHandX;
	static int mDestHandY;
	static int mOrigPileOfMovingCard;
	static byte mVisibleOnDeck;
	static byte mMode;
	static boolean mOverrideIncFannedCard;
	static int mOriginStack;
	static boolean _paused = false;

	private void MoveHandAnim() {
		if (mAnimCount > 0) {
			// Linear interpolation between the origin and destination of the hand
			mCurrentHandX = mOrigHandX + (mAnimTotal - mAnimCount) * (mDestHandX - mOrigHandX) / mAnimTotal;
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
				if (mOrigPile < 7) {
					int top;
					for (top = 20; top >= 0 && (mStack[mOrigPile][top][0] & 1) == 0; top--) {}
					mCardToMove[0] = mStack[mOrigPile][top][1];
					mStack[mOrigPile][top][0] = 0;
					mStack[mOrigPile][top][1] = 0;
				} else if (mOrigPile > 7) {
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
					for (pos = 0; pos < 24 && (mDeck[pos][0] & 2) == 0; pos++) {}
					mCardToMove[0] = mDeck[pos][1];
					// Close the gap left in the deck
					for (; pos < 23; pos++) {
						mDeck[pos][1] = mDeck[pos + 1][1];
						mDeck[pos][0] = mDeck[pos + 1][0];
					}
					mDeck[23][1] = 0;
					mDeck[23][0] = 0;
					if (mVisibleOnDeck == 1) {
						mOverrideIncFannedCard = true;
					} else {
						mOverrideIncFannedCard = false;
					}
					decFannedCard();
				}
				mOrigPileOfMovingCard = mOrigPile;
				mDirtyPile = mOrigPile;
				mCurrentHandY++;
				mDirtyHand = 1;
				mNbCardToMove = 1;
				BoardPaint();
				if ((mMode & 0x10) != 0) {
					SoundPlay(4);
				}
				break;
			case 4:
				BoardPaint();
				mCurrentHandX += 3;
				mCurrentHandY--;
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
		if ((mMode & 1) != 0) {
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

	int[] aiDropCardAnim = {-1, -1, -1, -1, 1, 1};

	private void DropCardAnim() {
		mCurrentHandY += aiDropCardAnim[5 - mAnimCount];
		switch (mAnimCount) {
			case 0:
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
					for (top = 19; top > -1 && (mStack[mDestPile][top][0] & 1) == 0; top--) {}
					for (int k = 0; k < mNbCardToMove; k++) {
						mStack[mDestPile][top + 1 + k][0] = 3;
						mStack[mDestPile][top + 1 + k][1] = mCardToMove[k];
						mCardToMove[k] = 0;
					}
				} else if (mDestPile == 7) {
					int pos;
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
					int suit = (mCardToMove[0] & 0x30) >> 4;
					int pos;
					for (pos = 11; pos > -1 && (mSuit[suit][pos][0] & 1) == 0; pos--) {}
					mSuit[suit][pos + 1][0] = 3;
					mSuit[suit][pos + 1][1] = mCardToMove[0];
					mDirtyScore = 1;
				}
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
					if ((mMode & 0x10) != 0) {
						SoundPlay(2);
					}
				} else if ((mMode & 0x10) != 0) {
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

	private void FastPickOneMoreCardAnim() {
		System.out.println("Entering FastPickOneMoreCardAnim... " + mAnimCount);
		mDirtyPile = mOrigPile;
		switch (mAnimCount) {
			case 0:
				{
					// Shift the held cards up to make room for the new one
					for (int n = mNbCardToMove; n > 0; n--) {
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
				mGraphics.drawImage(mImageCardSet[(mCardToMove[0] - 1 & 0x10) >> 4],
						mCurrentHandX - 10 - (mCardToMove[0] - 1 & 7) * 20,
						mCurrentHandY - 4
						- (((mCardToMove[0] - 1 & 0x20) >> 4) + ((mCardToMove[0] - 1 & 0xf) >> 3)) * 28, 20);
				mGraphics.setClip(0, 0, 176, 204);
				if ((mMode & 0x10) != 0) {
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

	int[] aiFastDropOneCardAnimYOffset = {3, 3, 6};

	private void FastDropOneCardAnim() {
		mCurrentHandY += aiFastDropOneCardAnimYOffset[2 - mAnimCount];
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
					mStack[mOrigPile][top + 1][1] = mCardToMove[0];
					mStack[mOrigPile][top + 1][0] = 3;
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
						if ((mMode & 0x10) != 0) {
							SoundPlay(2);
						}
						break;
					}
					if ((mMode & 0x10) != 0) {
						SoundPlay(0);
					}
					break;
				}
			default:
				break;
		}
	}

	private void ImpossibleDropAnim() {
		// Blink the hand
		mDirtyHand = (byte) (1 - (mAnimCount >> 1 & 1));
		BoardPaint();
		mAnimCount--;
	}

	private void NewDealAnim() {
		switch (mAnimCount) {
			case 0:
			case 1:
			case 2:
			case 3:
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
				mStack[mAnimTotal - mAnimCount - 29][mAnimTotal - mAnimCount - 29][0] |= 2;
				mDirtyPile = (byte) (mAnimTotal - mAnimCount - 29);
				break;
			case 12:
				for (int i = 0; i < 24; i++) {
					mDeck[i][1] = CARDSET[NextCard()];
					mDeck[i][0] = 1;
				}
				mRand = null;
				mDirtyPile = 8;
				break;
			case 13:
				mStack[6][6][0] = 1;
				mStack[6][6][1] = CARDSET[NextCard()];
				mDirtyPile = 6;
				break;
			case 14:
			case 15:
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
				mStack[mAnimTotal - mAnimCount][0][0] = 1;
				mStack[mAnimTotal - mAnimCount][0][1] = CARDSET[NextCard()];
				mDirtyPile = (byte) (mAnimTotal - mAnimCount);
				break;
			case 40:
				// Reset the whole board before dealing
				for (int i = 0; i < 52; i++) {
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
		int skip = Math.abs(mRand.nextInt()) % mCardsLeft;
		for (int card = 0; card < 52; card++) {
			if (mCardSetAvailable[card] && --skip < 0) {
				mCardSetAvailable[card] = false;
				mCardsLeft--;
				return card;
			}
		}
		return -1;
	}

	protected void hideNotify() {
		System.out.println("hideNotify()");
		_paused = true;
	}

	public void showNotify() {
		System.out.println("showNotify()");
		_paused = false;
	}

	static int oldState = -1;

	void PrintState(boolean force) {
		if (oldState == mGameState && !force) {
			return;
		}
		oldState = mGameState;
		System.out.println("mMode: " + (mMode & 8));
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
				System.out.println("GS_CONFIRM_REDIAL");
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
}
