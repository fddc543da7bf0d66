import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable{
	static byte mDeck[][];
	/**mStack. Facedown/faceup[pile number][Card Index][CardValue]*/
	static byte mStack[][][];
	/**mSuit. Suit[pile number][Card Index][CardValue]*/
	static byte mSuit[][][];
	static byte mCardToMove[];
	static int mAnimTotal;
	static byte mNbCardToTurn;
	static byte mTurningLastCard;
	static byte mDirtyScore;
	static byte mNbCardToMove;
	static byte mTakingLastCardOfStack;
	static byte mTakeAll;
	/**Origin pile of the movement*/
	static byte mOrigPile;
	/**Destination pile of the movement*/
	static byte mDestPile;
	static int mCurrentHandX;
	static int mCurrentHandY;
	static int mOrigHandX;
	static int mOrigHandY;
	static int mDestHandX;
	static int mDestHandY;
	static int mOrigPileOfMovingCard;
	static byte mVisibleOnDeck;
	static byte mHandOnDraw;
	static int mScore;
	static byte mTurnedDeck;
	static byte mMode;
	static String mHighScoreName[];
	static int mHighScoreValue[];
	static byte mHighScoreMode[];
	static byte mHighScoreIdx;
	static byte mHighScoreNameCurrentChar;
	static byte mCheat=0;
	static byte mMoveHandRightRequest;
	static int mAnimSpeed=1;             
	static char mLastHighscoreEntry[]=new char[3];
	static boolean mOverrideIncFannedCard;
	int iKeyCode;
	
/**
	high score handling
	get current score (mScore), find its place into the highscore list and insert it
	if the score is not enough for the ranking, mHighScoreIdx=-1
	else mHighScoreIdx=0..9 is the place of the current score inside the highscore list
**/

private void IsHighScore()
{
	int l_HighScoreListIdx;
	if((mMode & 8) != 0){
		l_HighScoreListIdx=0;
	} else {
		l_HighScoreListIdx=10;
	}
	//only takes account of the current mode
	
/**
	is the score higher than one of the list?
**/

	mHighScoreIdx = 0;
	while (mHighScoreIdx < 10 && mScore <= mHighScoreValue[mHighScoreIdx + l_HighScoreListIdx])
	{
		mHighScoreIdx++;
	}
	if (mHighScoreIdx != 10)
	{
		/**make room for the new score**/
		for (int i = 9; i > mHighScoreIdx; i--)
		{
			mHighScoreValue[i + l_HighScoreListIdx] = mHighScoreValue[i - 1 + l_HighScoreListIdx];
			mHighScoreName[i + l_HighScoreListIdx] = mHighScoreName[i - 1 + l_HighScoreListIdx];
			mHighScoreMode[i + l_HighScoreListIdx] = mHighScoreMode[i - 1 + l_HighScoreListIdx];
		}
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

private void MoveHand(short handMove)
{
    mDestPile = mOrigPile;
    switch (handMove)
    {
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
    case 1:
        if (mOrigPile != -1)
        {
            if (mOrigPile < 7)
            {
                if (mNbCardToMove == 0)
                {
                    int pile;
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
                    if (getNbFaceupCardsInDeck() == 0)
                    {
                        return;
                    }
                    if (mNbCardToMove == 0 && ((mDeck[0][0] & 2) == 0 || (mMode &  8) == 0 || (mMode & 1) != 0 && ((mMode & 1) == 0 || mTurnedDeck < 2)) && (mDeck[0][0] & 1) != 0)
                    {
                        mHandOnDraw = 1;
                    }
                }
                else
                {
                    if (mNbCardToMove == 0)
                    {
                        int pile;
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
            mDestPile = 7;
        }
        break;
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
        if (mNbCardToMove == 0)
        {
            if ((mDeck[0][0] & 1) != 0 && ((mDeck[0][0] & 2) == 0 || (mMode &  8) == 0) || ((mMode & 1) != 0 && ((mMode & 1) == 0 || mTurnedDeck < 2)) && (mDeck[0][0] & 1) != 0)
            {
                mHandOnDraw = 1;
                mDestPile = 7;
            }
        }
        else
        {
            if (mNbCardToMove == 1 && mOrigPile == 7)
            {
                mHandOnDraw = 1;
                mDestPile = 7;
            }
        }
        break;
    case 7:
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
            if (mNbCardToMove == 1 && mDestPile == mOrigPile)
            {
                mDestPile = 7;
            }
        }
        break;
    }
    if (mDestPile == 7 && mVisibleOnDeck == 0 && mNbCardToMove == 0)
    {
        mHandOnDraw = 1;
    }
    if (mDestPile == -1)
    {
        mDestHandX = 5;
        mDestHandY = 7;
    }
    else
    {
        if (mDestPile < 7)
        {
            mDestHandX = 3 + mDestPile * 25 + 4;
            mDestHandY = 41;
            if ((mStack[mDestPile][0][0] & 1) != 0)
            {
                int nbRankInSequence = 0;
                int i = 0;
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
                    mDestHandX += 4;
                }
                if ((mStack[mDestPile][i + 1][0] & 2) != 0 || ((mStack[mDestPile][i][0] & 2) != 0 && mNbCardToMove > 0))
                {
                    mDestHandY += 28;
                }
            }
            else
            {
                mDestHandX += 4;
            }
        }
        else
        {
            if (mDestPile == 7)
            {
                if (mNbCardToMove == 0 || mOrigPileOfMovingCard == 7)
                {
                    mDestHandX = 9;
                    mDestHandY = 7;
                    if (mHandOnDraw == 0)
                    {
                        if ((mMode & 1) != 0)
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
                    mDestPile = (byte)mOrigPile;
                    return;
                }
            }
            else
            {
                if (mNbCardToMove > 0)
                {
                    mDestPile = (byte)(((mCardToMove[0] & 48) >> 4 << 4) + 8);
                }
                mDestHandX = 78 + (mDestPile >> 4) * 25 + 4 + 4;
                mDestHandY = 7;
                if (mNbCardToMove == 0)
                {
                    mDestHandX -= 4;
                }
            }
        }
    }
    if (mNbCardToMove > 0)
    {
        mDestHandX += 4;
        mDestHandY += 2;
    }
    mOrigHandX = mCurrentHandX;
    mOrigHandY = mCurrentHandY;
    int dx = mDestHandX - mOrigHandX;
    int dist = mDestHandY - mOrigHandY;
    int h = Math.max(Math.abs(dx), Math.abs(dist));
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
    SetGameState((byte)7);
    System.out.println("Move hand: mCurrentHandX = " + mCurrentHandX);
}

private void TakeCard()
{
	
	if (mNbCardToMove == 0) 
	{
		if (mOrigPile >= 0 && mOrigPile <= 6) {
			int pile = 20;
			while (pile >= 0 && (mStack[mOrigPile][pile][0] & 1) == 0) 
			{
				pile--;
			}
			if (pile < 0) {
				/**empty pile**/
				SetGameState((byte) 16);
				return;
			} else if ((mStack[mOrigPile][pile][0] & 2) == 0) {
				/**last card of the pile is facedown**/
				SetGameState((byte) 27);
				return;
			}
		}
		SetGameState((byte) 8);
	} else { /**if at least 1 card to move**/
		if (CanMoveCard() > 0)
		{ /**movement successful**/
			/**=1 if 1 card only**/
			if (mNbCardToMove == 1) {
				mTakeAll = 0;
				SetGameState((byte) 9);
			} else {
				/**find if we take the last card of the stack**/
				int i = 20;
				while (i > -1 && (mStack[mOrigPile][i][0] & 2) == 0) {
					i--;
				}
				if (i < 0) {
					mTakingLastCardOfStack = 1;
				}
				if (mDestPile == mOrigPileOfMovingCard || iKeyCode==53 || iKeyCode==20 || iKeyCode==23) {
					mTakeAll = 1;
				}
				SetGameState((byte) 11);
			}
		} else /**move not allowed**/
		{
			SetGameState((byte) 16);

		}
	}
}

private void SelectMoreOfStack(boolean bOneMore)
{
	int pile;
	if(bOneMore){
		if (mNbCardToMove >= 1) 
		{
			// Find the cards that are faceup on the stack
			pile = 20;
			while (pile >  -1 && (mStack[mOrigPile][pile][0] & 2) == 0) 
			{
				pile--;
			}
			if (pile >= 0) 
			{
				if (pile == 0 || (mStack[mOrigPile][pile - 1][0] & 2) == 0) 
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
			pile = 20;
		    while (pile >-1 && (mStack[mOrigPile][pile][0] & 2) == 0) 
		    {
		            pile--;
		    }
		    if (pile < 0) 
		    {
		            mTakingLastCardOfStack = 1;
		    }
		    mTakeAll = 0;
		    SetGameState((byte) 11);
		}
		else
		    TakeCard();
	}
}

private void DrawNextFromDeck()
{
	mNbCardToTurn = 0;
	/**cycle through the deck (backward)**/
	int l_PileIndex=23;
	while ((l_PileIndex) > -1 && (mDeck[l_PileIndex][0] & 1)==0)
	{
		l_PileIndex--;
	}
	if((l_PileIndex) > -1)
	{
		if ((mDeck[l_PileIndex][0] & 2)==0 )
		{
			//Count the cards to turn: 1, or 3 when (mMode & 1) is set
			for (int i=0; i<1+((mMode & 1)*2); i++)
			{
				mNbCardToTurn++;
				//If we reach the last card
				if (l_PileIndex-i==0)
				{
					break;
				}
			}
			SetGameState((byte) 5);
		}
		else
		{
			/**find the topmost card that is not faceup**/
			while (l_PileIndex>=0 && ((mDeck[l_PileIndex][0] & 2) != 0) )
			{
				l_PileIndex--;
			}
			if ((l_PileIndex==0 || (l_PileIndex<3 && (mMode & 1)!=0)) && (mMode & 2)==0 && ((mMode & 8)==0 || (mMode & 1)==0 || (mTurnedDeck >= 2)))
				mMoveHandRightRequest = 1;
			if (l_PileIndex>=0)
			{
                //Count the cards to turn: 1, or 3 when (mMode & 1) is set
                for (int i=0; i<1+((mMode & 1)*2); i++)
                {
                    mNbCardToTurn++;
                    //If we reach the last card
                    if (l_PileIndex-i==0)
                    {
                        break;
                    }
                }
                SetGameState((byte) 5);
			} 
			else if ((mMode & 2)!=0 || ((mMode & 8)!=0 && (mMode & 1)!=0 && (mTurnedDeck < 2))) 
			{
                SetGameState((byte) 6);
                    
                    if ((mMode & 8)==0){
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
	mTurningLastCard=0;
}

private byte CanMoveCard()
{
	byte bCanMove = 0;
	int pile;
	if (mDestPile == mOrigPileOfMovingCard)
	{
		bCanMove = mNbCardToMove;
	}
	else
	{
		if (mDestPile < 7)
		{
			/**is it empty?**/
			pile = 19;
			while (pile > -1 && (mStack[mDestPile][pile][0] & 1) == 0)
			{
				pile--;
			}
			if (pile < 0)
			{
				if ((mCardToMove[0] & 15) == 13)
					bCanMove = mNbCardToMove;
				else
					bCanMove = 0;
			}
			else if ((mCardToMove[0] & 15) == (mStack[mDestPile][pile][1] & 15) - 1 && (mCardToMove[0] & 16) != (mStack[mDestPile][pile][1] & 16) )
			{
				bCanMove = mNbCardToMove;
			}
			else
			{
				bCanMove = 0;
			}
			if (mCheat == 1)
			{
				bCanMove = mNbCardToMove;
			}
			if (bCanMove > 0) 
			{
				if (mOrigPileOfMovingCard == 7)
				{
					if ((mMode & 8) == 0){
						mScore += 5;
						SetCroupier((byte)0);
					}
				}
				else if (mOrigPileOfMovingCard > 7){					
					if ((mMode & 8) == 0){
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
			bCanMove = 0;
		}
		else
		{
			if (mNbCardToMove > 1)
			{
				bCanMove = 0;
			}
			else
			{
				int nPile = mDestPile >> 4;
				pile = 11;
				while (pile > -1 && (mSuit[nPile][pile][0] & 1) == 0)
					pile--;
				if (pile < 0)
				{
					if ((mCardToMove[0] & 15) == 1)
						bCanMove = mNbCardToMove;
					else
						bCanMove = 0;
				}
				else if (mCardToMove[0] == mSuit[nPile][pile][1] + 1)
					bCanMove = mNbCardToMove;
				else
					bCanMove = 0;
				if (mCheat == 1)
				{
					bCanMove = mNbCardToMove;
				}
				if (bCanMove > 0)
				{							
					if ((mMode & 8) == 0){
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

}
