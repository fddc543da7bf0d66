import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable {
	static Image  			mImageHelp[];
	static Image 			mImageSpriteBnk[];  
    static Image 			mImageCardSet[]; 					//contains card set
    static Image 			mImageMenuBkg;
    static Image 			mImageMenuOptions1;  
    static Image 			mImageHighscore;
    static Image 			mImageLightVertical1, mImageLightVertical2, mImageLightHorizontal;
    
    static Image 			mImage;                         	//temp main image
    static Image 			mImageBackup;                  	 	//backup 
   
    static Graphics			mGraphics;                        //Main graphics
    static Graphics 		mGraphicsBackup;                  //backup

    // label widths of the menu options
    static int[]			mMenuOptions1Descriptor = {55,42,22,69,22,44,53,38,23,69,22,49,31,37,38,37,32,48,30,102,83,102,83,27,27,41,27,27,111}; 
    // label widths of the option values
    static int[]			mMenuOptions2Descriptor = {33,52,6,4,20,13,27,27,41,27,27,100}; 
    
    static int				mSpinningSpadeAnimCounter;
    
    static byte[][] mMenuRanges = { {0, 4}, {5, 10}, {11, 14}, {16,20}, {21,22}, {23,23} };
    
    //Game mode
    static byte   				mGameState = 0;                	// Game & cursor state byte
  
    //Menu
    static byte   				mMenuSelection;
   
    //Board
    static byte   				mStack[][][];
    static byte   				mSuit[][][];                 // building foundation
    
    
    static int   				mDirtyPile;                  // dirty pile number
    static byte   				mDirtyBoardBkg;         // dirty background flag
    
    static byte   				mOrigPile;
    static int   				mOrigCardX;
    static int   				mOrigCardY;
    
    static byte   				mDirtyMenuBkg;
    static byte   				mDirtyMenuContent;
    
    static byte   				mMode;                  // available modes   
    
    static byte   				mCurrentMenu;
    static byte   				mHighScoreIdx; 
    
    static int   				mCurrMenuSelPosY;
    static int				mCurrMenuSelSizeX;
    static int   				mTargetMenuSelPosY;
    static int				mMenuUpperBound;
    
    static int				mLightCounter;
    
    boolean bShowLoading = false;

    static boolean bNotDrewLoading = true;
    static long oldTime;
      
    private void MenuPaint() 
	{	
		if(mGameState == 12)
			drawSparkles();
		mImageCardSet[0] = mImageCardSet[1] = null;

		
		if(mImageMenuOptions1 == null){
			if(mGameState != 17)
			{
				try {
					System.out.println("createImage mImageMenuOptions1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					mImageMenuOptions1 = Image.createImage("/alphabet.png");
				} catch (Exception e){}
			}
		}
		
		
		if(mDirtyMenuBkg == 1 && (((mCurrentMenu != 12) && (mCurrentMenu != 11)) || mGameState == 18))
		{
			oldTime = System.currentTimeMillis();
			if(mGameState != 18)
			{
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(0,0, 176, 204);
				if(mImageMenuBkg == null){
					if(mGameState != 17){
						mImageHighscore = null;
						mImageLightHorizontal = null;
						mImageLightVertical1 = null;
						mImageLightVertical2= null;
					}
					try{
						System.out.println("createImage mImageMenuBkg (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageMenuBkg = Image.createImage("/MenuBkg.png");
					}
					catch (Exception e){}
				}
				mGraphics.drawImage(mImageMenuBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
				if(mGameState != 12)
				mImageMenuBkg = null;
			}
			
			// left soft key: BACK
			if((mCurrentMenu == 2) || (mCurrentMenu == 12 && mGameState == 17) || (mCurrentMenu == 11 && mGameState == 17))
			{
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(0, 185, 38, 22);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(0, 195, 38, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], -143, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("BACK", 2 + 1, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			else if((mCurrentMenu == 3) || (mCurrentMenu == 4))
			{
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(0, 185, 38, 22);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(0, 195, 38, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], -143, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("BACK", 2 + 1, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			
			// right soft key: TOGGLE or SELECT
			if((mCurrentMenu == 2) || (mMenuSelection == 7))
			{
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {
		        	mGraphics.clipRect(118, 185, 59, 19);
		        	mGraphics.setColor(255, 255, 255);	
		            mGraphics.fillRect(118, 195, 75, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], +42, 90, Graphics.TOP | Graphics.LEFT);//toggle
		            mGraphics.fillRect(118, 195, 75, 19);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("TOGGLE", 118 + 8, 186, Graphics.TOP | Graphics.LEFT);		
		        }
			}
			else if(((mCurrentMenu == 0)||(mCurrentMenu == 1)||(mCurrentMenu == 3)||(mCurrentMenu == 4)) && bNotDrewLoading)
			{	
				mGraphics.setClip(0,0,176,204);
		        if (!bShowLoading)
		        {	         
		        	mGraphics.clipRect(131, 185, 46, 19);
		        	mGraphics.setColor(255, 255, 255);	
		        	mGraphics.fillRect(131, 195, 46, 19);
		            mGraphics.drawImage(mImageSpriteBnk[0], 55, 90, Graphics.TOP | Graphics.LEFT);
		            mGraphics.fillRect(131, 195, 46, 19);
		            mGraphics.setColor(0);
		            mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		            mGraphics.drawString ("SELECT", 131 + 6, 186, Graphics.TOP | Graphics.LEFT);
		        }	        
		        
		        if(mCurrentMenu == 0) 
		        drawSparkles();
			}
		  
		  mGraphicsBackup.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		  mDirtyMenuBkg = 0;
		  mDirtyMenuContent = 1;
      }
		  
      if(mDirtyMenuContent == 1){
			mGraphics.setColor(0);
			mGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
			mGraphics.setClip(0,0,176,204);
			mGraphics.clipRect(0,0, 176, 204);
      }
      
      if(mCurrentMenu <=  4)
		{
        	if(mDirtyMenuContent == 1)
        	{               
        		mGraphics.setClip(0,0,176,204);
        		mGraphics.clipRect(0,0, 176, 204);	          		   
         
         mGraphics.drawImage(mImageBackup, 0, 0, Graphics.TOP | Graphics.LEFT); 
              
         int aNextX = 0;
         int aNextY = 0;
         for(int i = 0; i < mMenuOptions[mCurrentMenu].length; i++)
         {
        	int aOption2Index = GetOptionIndex(i);
        	int aOption1Index = mMenuRanges[mCurrentMenu][0] + i;
        	String aStr = mMenuOptions[mCurrentMenu][i];
        	int aWidth, aWidth2 = 0;
        	if(aOption2Index != -1)
        	{
	        	aWidth = mMenuOptions1Descriptor[aOption1Index] + mMenuOptions2Descriptor[aOption2Index] + 3;
        		aWidth2 = aWidth;
        	}
			else aWidth = aWidth2 = mMenuOptions1Descriptor[aOption1Index];
        		
        	aNextX = 88 - aWidth/2;
        	aNextY = mMenuUpperBound + i * 15;
      
	        long aBkgTools = 23317149L;
	               
	        switch(aOption2Index){
	        case 0:
	        	aStr += "Vegas";
	        	break;
	        case 1:
	        	aStr += "Standard";
	        	break;
	        case 2:
	        	aStr += "3";
	        	break;
	        case 3:
	        	aStr += "1";
	        	break;
	        case 4:
	        	if (((mMode & 8) != 0) && (aOption1Index == 13))
	        		aStr += "N/A";
	        	else
	        		aStr += "OFF" ;
	        	break;
	        case 5:
	        	aStr += "ON";
	        	break;
	        }
			if(aOption2Index >= 6)
			{
				aStr += "";
			}

			drawMenuText(mGraphics, aStr, aNextX, aNextY);
			
			if(aOption1Index == mMenuSelection)
			{		
				mGraphics.setClip(0,0,176,204);
				mGraphics.clipRect(88 - aWidth2/2 - 4 - 9 - 2, mTargetMenuSelPosY + 2, 9, 9);
				mGraphics.drawImage(mImageMenuOptions1, 88 - aWidth2/2 - 4 - 9 - 2 - 6 - mSpinningSpadeAnimCounter * 9, mTargetMenuSelPosY-26+2, Graphics.TOP | Graphics.LEFT);
				
				mGraphics.setClip(0,0,176,204);				
				mGraphics.clipRect(88 + aWidth2/2 + 4 + 2, mTargetMenuSelPosY + 2, 9, 9);
				mGraphics.drawImage(mImageMenuOptions1, 88 + aWidth2/2 + 4 + 2 - 6 - mSpinningSpadeAnimCounter* 9, mTargetMenuSelPosY-26+2, Graphics.TOP | Graphics.LEFT);
			}
         }
         {
		     aNextX = 88 - mCurrMenuSelSizeX/2;
		     
		   	mGraphics.setClip(0,0,176,204);
		   	mGraphics.clipRect(aNextX - 4, mCurrMenuSelPosY, 4, 15);
		    mGraphics.drawImage(mImageMenuOptions1, aNextX - 43 - 4, mCurrMenuSelPosY - 24, Graphics.TOP | Graphics.LEFT);  
       
		    
		   	mGraphics.setClip(0,0,176,204);
		   	mGraphics.clipRect(aNextX + mCurrMenuSelSizeX, mCurrMenuSelPosY, 4, 15);		   	
		    mGraphics.drawImage(mImageMenuOptions1, aNextX + mCurrMenuSelSizeX - 43 - 4, mCurrMenuSelPosY - 24, Graphics.TOP | Graphics.LEFT);  
         }
         
         
         mGraphics.setClip(0,0,176,204);
         mGraphics.clipRect(0,0, 176, 204);			
	     mGraphics.setColor(245, 246, 206);
	     mGraphics.drawLine(aNextX, mCurrMenuSelPosY, (aNextX + mCurrMenuSelSizeX),mCurrMenuSelPosY);
	     mGraphics.drawLine(aNextX, mCurrMenuSelPosY + 15 - 1, (aNextX + mCurrMenuSelSizeX),mCurrMenuSelPosY + 15 -1);
	     
	     mDirtyMenuContent = 0;      
        }
      }
      else
      if(mCurrentMenu == 12 || mCurrentMenu == 11)
	  {
    	  try
    	  { 	   
    		  if(mImageHighscore == null)
	        	{    			   
				try{
					if(bNotDrewLoading)
					{				
						mGraphics.setClip(0,0,176,204);					       	
						mGraphics.setClip(0,0,176,204);
						mGraphics.clipRect(0,194, 70, 10);
						mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);//loading		
						bNotDrewLoading = false;
						return;
					}
					else
					{
						bNotDrewLoading = true;
					}
				}catch(Exception ex){System.out.println("dubi"+ex);}
				
					mImageMenuBkg = null;
					if(mImageHighscore == null){
						System.out.println("createImage mImageHighscore (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageHighscore = Image.createImage("/Highscore.png");
					}		
					if(mImageLightVertical1 == null){
						System.out.println("createImage mImageVertical1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightVertical1 = Image.createImage(6,45);
					}
					if(mImageLightVertical2 == null){
						System.out.println("createImage mImageVertical2 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightVertical2 = Image.createImage(6,45);
					}
					if(mImageLightHorizontal == null){
						System.out.println("createImage mImageHorizontal (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						mImageLightHorizontal = Image.createImage(28,9);
					}

					Graphics g1 = mImageLightVertical1.getGraphics();
					Graphics g2 = mImageLightVertical2.getGraphics();
					Graphics g3 = mImageLightHorizontal.getGraphics();
					g1.drawImage(mImageSpriteBnk[0],-170,0, Graphics.TOP | Graphics.LEFT);
					g2.drawImage(mImageSpriteBnk[0],-176,0, Graphics.TOP | Graphics.LEFT);
					g3.drawImage(mImageSpriteBnk[0],-136,0, Graphics.TOP | Graphics.LEFT);
	        	 }
	        	 
	        	 mGraphics.setClip(0,0,176,204);	
			         mGraphics.clipRect(0,0, 176, 204);
			         mGraphics.drawImage(mImageHighscore, 0, 0, Graphics.TOP | Graphics.LEFT);
	
			         if(mCurrentMenu != 12)
			         {			         
				         mGraphics.setClip(0,0,176,204);					       	
				         mGraphics.clipRect(59, 48, 55, 9);		         				
				         mGraphics.drawImage(mImageSpriteBnk[0], -27, 18, Graphics.TOP | Graphics.LEFT);
			         }
			         else
			         {
				         mGraphics.setClip(0,0,176,204);					       	
				         mGraphics.clipRect(59, 48, 43, 9);		    
				         mGraphics.drawImage(mImageSpriteBnk[0], -61, 39, Graphics.TOP | Graphics.LEFT);
			         }	     
					
		             for(int i = 0; i < 10; i++)
		             {
		              //0 , 1 ... 9
		                 drawHighscoreLine(i);
		             }

		             //0 , 10----19
		             if(mHighScoreIdx >= 0 && mHighScoreIdx < 10)
		              drawHighscoreLine(mHighScoreIdx);
		             else
		             if(mHighScoreIdx >= 10 && mHighScoreIdx < 20)
		                 drawHighscoreLine(mHighScoreIdx-10);			         

		             {
		            	 if(mDirtyMenuContent == 1){
		            		 mDirtyMenuContent = 0;
		            	 }
		            	 
					       if (mImageLightVertical1 == null) {
		System.out.println("createImage mImageVertical1 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightVertical1 = Image.createImage(6, 45);
					       }					       
					       if (mImageLightVertical2 == null) {
					System.out.println("createImage mImageVertical2 (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightVertical2 = Image.createImage(6, 45);
					       }	
					       if (mImageLightHorizontal == null) {
					System.out.println("createImage mImageHorizontal (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
					           mImageLightHorizontal = Image.createImage(28, 9);
					       }
					       
					       try{
						        {
				                    mGraphics.setClip(0,0,176,204);
				    	         	mGraphics.clipRect(15,62, 6, 124);
				    	         	for(int j = 3 - mLightCounter * 11; j < 124; j += 45)
				    	         	{//shifting position
				    	                 mGraphics.drawImage(mImageLightVertical1, 15, j + 59, Graphics.TOP | Graphics.LEFT);
				    	         	}
						        }
				    		    {
				    		     	mGraphics.setClip(0,0,176,204);
				    		     	mGraphics.clipRect(155,62, 6, 124);		
				    		     	for(int j = -42 + mLightCounter * 11; j < 124; j += 45)
				    		     	{//shifting position					    		     			
				    		             mGraphics.drawImage(mImageLightVertical2, 155, j + 59, Graphics.TOP | Graphics.LEFT);
				    		     	}
				    		    }						    		    
				    		    {
				    		     	mGraphics.setClip(0,0,176,204);
				    		     	mGraphics.clipRect(15,183, 146, 9);		
				    		     	for(int j = 8-mLightCounter*7 ; j < 153; j += 28)
				    		     	{//shifting position			    		     			
				    		             mGraphics.drawImage(mImageLightHorizontal, -7 + j + 14, 183, Graphics.TOP | Graphics.LEFT);

				    		     	}						    		     	
				    		    }
					       }catch(Exception ex){System.out.println("bbb");PrintState(true);ex.printStackTrace();}
					       mLightCounter++;
					       if(mLightCounter > 3)
					          mLightCounter = 0;						       
		            }			         
		      
		      
			
			         if(mGameState == 18)
			         {
				         mGraphics.setClip(0,0,176,204);
				         if(!bShowLoading)
				         {
					         mGraphics.setClip(0,0,176,204);					       	
					         mGraphics.clipRect(167, 198, 7, 20);		
					         mGraphics.drawImage(mImageSpriteBnk[0], 147, 120, Graphics.TOP | Graphics.LEFT);
				         }
			         }
    	  }
    	  catch(Exception ex)
    	  {
    		  System.out.println("exceptieeee");
    	  }
      }
      else if(mCurrentMenu == 7)
      {
	      if(mDirtyMenuContent == 1)
	      {
	    	  	if(mImageHelp[0] == null)
	        	{
	    	  		bNotDrewLoading = false;
					mGraphics.setClip(0,0,176,204);					       	
					mGraphics.clipRect(0,194, 70, 10);
	    	  		if(mImageMenuBkg == null){
						try{
							mImageMenuBkg = Image.createImage("/MenuBkg.png");
System.out.println("createImage mImageMenuBkg (MenuPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
						}
						catch (Exception e){}
					}
					mGraphics.drawImage(mImageMenuBkg, 0, 0, Graphics.TOP | Graphics.LEFT);
					mImageMenuBkg = null;
					mGraphics.drawImage(mImageSpriteBnk[0], -109, 111, Graphics.TOP | Graphics.LEFT);			        
		        }
	    	  	else{
	    	  		bNotDrewLoading = true;
					mGraphics.setClip(0,0,176,204);
					mGraphics.clipRect(0,0, 176, 204);	
	    	  	}
	      }
      }
}
    private void BoardPaint() 
	{
		// Restore background
        if(mDirtyBoardBkg == 1)      
        {
		        mGraphics.setClip(0,0,176,204);
		        mGraphics.clipRect(0,0, 176, 204);
                BackgroundPaint();
                mDirtyBoardBkg = 0;
        }
        else
        {
        	mGraphics.setClip(0,0,176,204);
        	mGraphics.clipRect(0,0, 176, 204);
        	mGraphics.drawImage(mImageBackup, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        
        PaintCroupier();

        // no change
        if(mDirtyPile == -1)
        {
        }
        else
        // draw stack
        if(mDirtyPile < 7)
        {
        		for(int i = 0; i < 7; i++)      
                  if(i == (mDirtyPile & 7))
                  {
                  	StackPaint(i);
                  	break;
                  }
        }
        else
        // draw suit pile
        if(mDirtyPile > 7)
        {
            for(int i = 0; i < 4; i++)
                  SuitPaint(i);
        }
        else
        // draw deck
        if(mDirtyPile == 7)
        	DeckPaint();

        //score update

        PaintScore();
        PaintTimer();

        mGraphicsBackup.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Card Selection
        PaintHand();
	}
	
	private void StackPaint(int aStackIdx)
	{
		int aStackHeight = 130, aCardCount = 1;
		mGraphics.setClip(0,0,176,204);
		mGraphics.clipRect(3 + aStackIdx * 25, 35, 20, aStackHeight);
		BackgroundPaint();
		
		if(aStackIdx < 5)
			PaintCroupier();

		if((mStack[aStackIdx][0][0] & 1) == 0)// empty pile
		{
				CardPaint((byte)14, 3 + aStackIdx * 25, 35);
			return;
		}
		
		int aY_Pos = 35, aY_Offset = 0;
		for(int aCardIdx = 0; aCardIdx < 21; aCardIdx++)
		{
			if((mStack[aStackIdx][aCardIdx][0] & 1) == 0)
				break;
			
			if((mStack[aStackIdx][aCardIdx][0] & 2) == 0)// face down
			{
				 CardPaint((byte)13, 3 + aStackIdx * 25, 35 + aCardIdx * 2);
				 aY_Pos += 2;
			}
			else
			{
				CardPaint((byte)(mStack[aStackIdx][aCardIdx][1] - 1), 3 + aStackIdx * 25, aY_Pos + aY_Offset);
				aY_Offset += 8;
			}
		}
	}
	
	private void SuitPaint(int aSuitIdx)
	{
		mGraphics.setClip(0,0,176,204);
		mGraphics.clipRect(78 + aSuitIdx * 25, 1, 20, 28);		
		BackgroundPaint();
		// paint the topmost card of the foundation
		for(int j = 12; j > -1; j--)
		{
			if((mSuit[aSuitIdx][j][0] & 1) != 0)
			{
				CardPaint((byte)(mSuit[aSuitIdx][j][1] - 1), 78 + aSuitIdx * 25, 1);
				break;
			}
		}
		if(mOrigPile == (aSuitIdx << 4) + 8)
		{
			mOrigCardX = 78 + aSuitIdx * 25;
			mOrigCardY = 1;
		}
	}
}
