import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable
  {
    static Image[] mImageCardSet;

    static Graphics mGraphics;

    static byte mGameState = 0;

    static byte [][]mDeck;

    static int mAnimCount;

    static byte mColorToTurn;
    static byte mNbCardToTurn;
    static byte mTurningLastCard;
    static byte mTurningBackDeck;
    
    static int mDirtyPile;
    static byte mDirtyHand;
    static int mCurrentHandX;
    static int mCurrentHandY;
    static byte mVisibleOnDeck;
    static byte mTurnedDeck;

    static byte mMode;

    static int mNbFannedCards;

    int iTurnOffset;
  int iNbCardInDeckAtStartOfAnim;

    static boolean mOverrideIncFannedCard;

    private void DeckPaint()
      {
        mGraphics.setClip(0, 0, 176, 204);
        mGraphics.clipRect(1, 1, 62, 30);

        BackgroundPaint();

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
              if( iTempCount2 >=8 )
                CardPaint((byte)13, 2, 2);
              if( iTempCount2 >=16 )
                CardPaint((byte)13, 3, 3);
              }
            else
              {
              CardPaint((byte)14, 1, 1);
              // cross over the empty deck slot
              if( (mMode & 2) == 0 && ((mMode & 8) == 0 || (mMode & 1) == 0 || mTurnedDeck >= 2) )
                {
                mGraphics.setColor(0);
                mGraphics.drawLine(3, 3, 18, 26);
                mGraphics.drawLine(18, 3, 3, 26);
                }
              }
          }
      }


    private void CardPaint( byte iCardValue, int iPosX, int iPosY)
      {
      mGraphics.setClip(0, 0, 176, 204);
      mGraphics.clipRect(iPosX, iPosY, 20, 28);

      mGraphics.drawImage(mImageCardSet[(iCardValue & 0x10) >> 4],
          iPosX - (iCardValue & 7) * 20, iPosY - (((iCardValue & 0x20) >> 4) + ((iCardValue & 15) >> 3)) * 28,            Graphics.TOP | Graphics.LEFT);
      }

    private void TurnCardFromDeckAnim()
      {
      System.out.println("TurnCardFromDeckAnim");
      
       int nbRemainingCardsInDeck = getNbRemainingCardsInDeck();
       switch( mAnimCount )
         {
          case 0:
            mCurrentHandX -= 4;
            mCurrentHandY --;

          mCurrentHandX -= (nbRemainingCardsInDeck / 8);
          mCurrentHandY -= (nbRemainingCardsInDeck / 8);


            iTurnOffset = 0;

            BoardPaint();

            mDirtyPile = -1;
            mNbCardToTurn--;
            mTurningLastCard = (byte)0;
            break;

            case 1:   // Hand moved up left
                mCurrentHandX -= 4;
                mCurrentHandY --;

                BoardPaint();
                break;

            case 2:
              {
              int i = 0;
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
            if ((mMode & 0x10) != 0)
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
           if((mMode & 0x10)!= 0)
            SoundPlay(6);
            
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
              
              mDeck[i-1][0] |= 2;

              mCurrentHandX -= 7 * (mNbFannedCards - 1);

              incFannedCard();

              mCurrentHandX -= 4;
              mCurrentHandY += 2;

              mCurrentHandX -= 4;
              mCurrentHandY --;

              mCurrentHandX -= 4;
              mCurrentHandY --;

              mNbCardToTurn--;
              mTurningLastCard = (byte)0;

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
            if ((mMode & 0x10) != 0)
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

    
  }
