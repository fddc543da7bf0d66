import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable
{

	static boolean bNotDrewLoading = true;	

	static Image mImage;
	
	static Image mImageCardSet[];
	static Image mImageBackground;
	static Image mImageMenuBkg;
	static Image mImageLoseBkg;
	static Image mImageWinBkg;
	static Image mImageCashOutOrBetAgainBkg;
	static Image mImageWinAllSuitsBkg;
	static Image mImageSpriteBnk[];
	static Image mImageJackWin;
	static Image mImageBackup;

	static byte mStack[][][];

	static byte mColorToTurn;
	static byte mCardToTurnIdx;
	static byte mOrigPile;
	static byte mDirtyHand;
	static byte mDirtyScore;
	static int mDirtyPile;

	static int mCurrentHandX;
	static int mCurrentHandY;
	
	static int mScore;
	static int mScoreTemp;
	static byte mScoreWidth;
	
	static byte mMode;
	
	static boolean mRedeal = false;
	
	static Graphics mGraphicsBackup, mGraphics;
	
	static int aiConfetyStats[][];
	
	static Random mRand;
	
	static int mFrameCount;

	/**
	 * Animation
	 */
	static int mAnimCount;
	static int mAnimTotal;	

	static long oldTime;
	int mBlinkCounter;	
	
	private void TurnCardFromStackAnim()
	{
		switch(mAnimCount)
		{
			case 0:
				mCurrentHandX -= 2; 
				mCurrentHandY += 3;
				mDirtyHand = 1;
				if( (mMode & 0x8) == 0 )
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
				if( (mMode & 0x10) != 0 )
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
		int i,j,temp2;
		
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
				
				if( (mMode & 0x10) != 0 )
					SoundPlay(8);
				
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
				i=Math.abs(mScore);
				
				mScoreWidth = 0;
				for( temp2=0; temp2<4; temp2++ )
				{
					mScoreWidth+=13;
					i=(i-(i%10))/10;
					if(i==0)
						break;
				}
				
				if( (mMode & 0x8) != 0 )
				{
				}
				
				mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
				
				mScoreTemp=0;
			}
			else
				if( mAnimCount == (mAnimTotal-12) )
				{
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
						mGraphicsBackup.drawImage(mImage,0,0, Graphics.TOP | Graphics.LEFT);
					}
				}
		else
			if( mAnimCount >0 )
			{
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
				mImageLoseBkg = null;
				System.gc();
				
				if( (mMode & 0x10) != 0 )
					SoundPlay(7);
				
				bNotDrewLoading = true;

				i=39;
				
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
				mImageWinAllSuitsBkg = null;
				System.gc();
				
				if( (mMode & 0x10) != 0 )
					SoundPlay(8);
				
				mGraphics.setClip(65, 87, 60, 39);				
				mGraphics.drawImage(mImageJackWin,65,55, Graphics.TOP | Graphics.LEFT);					
				
				mAnimCount--;
				
				oldTime = System.currentTimeMillis();
				return;
			}				
		}		
		updateConfety();
	}
}
