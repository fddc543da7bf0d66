import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class cGameCanvas extends GameCanvas implements Runnable
{
	static Image			mImageHelp[];
    static Image			mImageSpriteBnk[];
    static Image			mImageBackground;
    static Image			mImageCardSet[];
    static Image			mImageMenuBkg;
    static Image			mImageMenuOptions1;
    static Image			mImageDealAgain;	static Image			mImageBackgroundA;
	static Image			mImageBackup;
	static Graphics			mGraphics;

	static byte mMenuRanges[][]={{0,4},{5,10},{11,14},{16,20},{21,22},{23,23}};
	static byte mMode;	// option bit flags
	static byte mCurrentMenu;

	static short  FONT_MAX_W=10;
	static short  FONT_H	=11;
	static short fontWidth[] 	= { 6, 6, 6, 6, 6, 6, 6, 6, 4,  6, 8, 6,10, 6, 6, 6,  7, 6, 6, 6, 7, 6, 8, 7, 8, 8, 6, 6, 6, 6, 6, 5,  6, 6, 3, 5, 6, 2, 9, 6, 6, 6,  6, 6, 6, 4, 6, 6, 7, 6, 6, 7,  4, 6, 6, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 4, 6};
	static short fontPos[] 		= { 0, 6,12,18,24,30,36,42,48,52, 58,66,72,82,88,94,100,107,113,119,125, 132,138,146,153,161,   0, 6,12,18,24,30, 35,41,47,50,55,61,63,72,78,84,90, 96,102,108,112,118,124, 131,137,143,    0,111,150,118,124,128,134,140,146,152,158,164,170,156,59};

	private void drawMenuText (Graphics graphics,String text, int x, int y) {
		short posX,posY,textWidth;
		int iAbsPos = x;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int offset;
			if (c >= 'A' && c <= 'Z') {
				posY=0;
				offset = c - 'A';
			} else if (c ==':') {
				posY=25;
				offset = 52;
			} else {
				if (c == ' ') {
					iAbsPos += 4;
					continue;
				}
				if (c =='/') {
					posY=27;
					offset = 53;
				}else {
					if (c =='-') {
						posY=FONT_H;
						offset = 54;
					}else {
						if (c =='\'') {
							posY=FONT_H;
							offset = 65;
						}else {
							if (c >= 'a' && c <= 'z') {
								posY=FONT_H;
								offset = c - 'a' + 26;
							} else {
								if (c >= '0' && c <= '9') {
									posY=28;
									offset = 55 + (c -'0' );
								} else {
									if (c=='\u010d') {
										posY=28;
										offset = 66;
									} else {
										posY=0;
										offset = 0;
									}
								}
							}
						}
					}
				}
			}
			posX=fontPos[offset];
			textWidth=fontWidth[offset];
			graphics.setClip(  0,  0, 176, 204 );

			// clip to the glyph and draw the font strip shifted onto it
			graphics.clipRect(iAbsPos,y,textWidth,FONT_H);
			graphics.drawImage(	mImageMenuOptions1,
					iAbsPos-posX,
					y-posY, 20);

			iAbsPos += textWidth+1;
		}
	}

	private int GetOptionIndex(int j) {
		int iOptionIndex=-1;
		if (mCurrentMenu == 2 ||
				(mCurrentMenu == 1 && j ==7 - mMenuRanges[mCurrentMenu][0])) {
			if (j ==11 - mMenuRanges[mCurrentMenu][0]) {
				if ( (mMode & 8)!=0 ) iOptionIndex=0;else iOptionIndex=1;
			} else {
				if (j ==12 - mMenuRanges[mCurrentMenu][0]) {
					if ( (mMode & 1)!=0 ) iOptionIndex=2;else iOptionIndex=3;
				} else {
					if (j ==13 - mMenuRanges[mCurrentMenu][0]) {
						if ( (mMode & 8)!=0 ) iOptionIndex=4;else {
							if ( (mMode & 4)!=0 ) iOptionIndex=5;else iOptionIndex=4;
						}
					}else {
						if (j ==14 - mMenuRanges[mCurrentMenu][0] || j ==7 - mMenuRanges[mCurrentMenu][0]) {
							if ( (mMode & 16)!=0 ) iOptionIndex=5;else iOptionIndex=4;
						}else {
							if (j ==14 - mMenuRanges[mCurrentMenu][0]) {
								iOptionIndex=6;
							}
						}
					}
				}
			}
		}
		return iOptionIndex;
	}

	static boolean bImageBackground=true;
	private void BackgroundPaint() {
		mImageMenuBkg = null;
		mImageMenuOptions1 = null;
		mImageDealAgain = null;
		if (mImageBackground == null) {
			try {
				mImageBackground = Image.createImage("/Background3.png");
				mImageBackgroundA = Image.createImage("/Background-u.png");
			} catch (Exception exception) {
			}
		}
		mGraphics.setColor(4,134,4);
		mGraphics.fillRect(0, 0, 176, 204);
		mGraphics.drawImage(mImageBackground,33,88, 20);
		mGraphics.drawImage(mImageBackgroundA,78,0, 20);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, 38, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, 37, 196, 115, 0, -180);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, -11, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, -12, 196, 115, 0, -180);

		mGraphics.clipRect( 0, 194, 176, 208 );
		mGraphics.drawImage(mImageSpriteBnk[0],  0,  132, 20);
		mGraphics.setClip (0,  0, 176, 204 );
	}

	private void BackgroundPaintBottom() {
		mImageMenuBkg = null;
		mImageMenuOptions1 = null;
		mImageDealAgain = null;
		if (mImageBackground == null) {
			try {
				mImageBackground = Image.createImage("/Background3.png");
			} catch (Exception exception) {
			}
		}
		mGraphics.clipRect(0,149,176,55);
		mGraphics.setColor(4,134,4);
		mGraphics.fillRect(0, 0, 176, 204);
		mGraphics.drawImage(mImageBackground,33,88, 20);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, 38, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, 37, 196, 115, 0, -180);
		mGraphics.setColor(0,150,0);
		mGraphics.drawArc(-10, -11, 196, 115, 0, -180);
		mGraphics.setColor(0,200,0);
		mGraphics.drawArc(-10, -12, 196, 115, 0, -180);

		mGraphics.clipRect( 0, 194, 176, 208 );
		mGraphics.drawImage(mImageSpriteBnk[0],  0,  132, 20);
		mGraphics.setClip (  0,  0, 176, 204 );
	}

	static boolean bShowControls=false;
	void HelpControlsPaint() {
		if (mImageHelp[0] == null && !bShowControls) {
			bShowControls=true;
			// on libčre la mem utilisé et garder le min
			try {
				mImageCardSet[0]=null;
				mImageCardSet[0]=null;
				mImageBackup =null;
				mImageHelp [0]= Image.createImage("/V300.png");
				System.out.println("createImage mImageHelp[0] (HelpControlsPaint) FreeMem: "+Runtime.getRuntime().freeMemory());
			} catch (Exception exception) {}
			mGraphics.setClip( 0, 0, 176, 204 );
			mGraphics.clipRect(0, 0, 176, 204 );
			mGraphics.drawImage(mImageHelp[0],0,0, 20);
		}
	}

	int iNbCardInDeckAtStartOfAnim;


	int iTurnOffset;

	int mBlinkCounter;
	
	static long oldTime;
	static boolean bNotDrewLoading=true;	
}
