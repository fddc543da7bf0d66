import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class cGameCanvas extends GameCanvas implements  Runnable 
{
    static Image mImageGameloft;
    static Image mImage;
    static Graphics mGraphics;
    static byte mGameState = 0;
    static int mAnimCount;
    static boolean _paused = false;

    /** variabile pentru efecte*/

    static Player[] _sndPlayers = new Player[9];
    static int _nLastSound = -1;


    static void SoundPlay(int i) {


   if (i == 1 || i == 2 || i == 4 || i == 6) {
            i = 0;
            //stopSound aici nu
        }

        try
        {
            if (i == _nLastSound) 
			{
                 try {
                _sndPlayers[i].setMediaTime(0);
            } catch(Exception e) {
            System.out.println("Exceptie sunet: " + e);
            }
            } 
			else
            {
                //daca am pornit muzica a nu merge idle, oprim si pornim efect
                StopSound();

                String sFile = "/" + i + ".mid";
                String sMimeType = "audio/midi";

                InputStream fisier = "a".getClass().getResourceAsStream(sFile);

                _sndPlayers[i] = Manager.createPlayer(fisier, sMimeType);
                _sndPlayers[i].realize();
                _sndPlayers[i].prefetch();
                VolumeControl vc = (VolumeControl)_sndPlayers[i].getControl("VolumeControl");
                vc.setLevel(60);
            }

            _sndPlayers[i].start();

            _nLastSound = i;
        }
        catch (Exception ex)
        {
        }
    }

    public static void StopSound()
    {
        if (_nLastSound < 0) return;    //idle
        try
        {
            if (_sndPlayers[_nLastSound] != null)
            {
                	_sndPlayers[_nLastSound].close();
                _sndPlayers[_nLastSound] = null;
            }
        }
        catch (Exception ex)
        {
            //Ignore
        }
        _nLastSound = -1;
    }

    public static int[]  logo_g_colors = {0x333300, 0x663300, 0xcc6600, 0xff6633, 0xffffff, 0xffffff, 0xffffff, 0xffffff};
    public static int[]  logo_g_pos_x = new int[320];
    public static Random _rand = new Random( System.currentTimeMillis() );
    static void InitGameloftEffect()
    {
        int i, j, k, nV;
        k = 0;
        for (i = 0; i < 8; i++)
        {
            for (j = 0; j < 20; j++)
            {
                nV = j - 10;
                if (nV < 0) nV = -nV;
                nV *= nV;
                logo_g_pos_x[k++] = Math.abs(_rand.nextInt() % 50) + i * 20 + nV;
                logo_g_pos_x[k++] = Math.abs(_rand.nextInt() % 50) + i * 20 + nV;
            }
        }
    }

    void PaintGameloftEffect(int nEnd, int nDx)
    {
        int i, j, k, nX1, nX2;
        k = 0;
        
        for (i = 0; i < nEnd; i++)
        {
            	mGraphics.setColor(logo_g_colors[i]);
            for (j = 0; j < 20; j++)
            {
		nX1 = logo_g_pos_x[k++] - nDx * 10;
                nX2 = 176 - logo_g_pos_x[k++] + nDx * 10;
                if (nX1 < nX2) mGraphics.drawLine(nX1, 92 + j, nX2, 92 + j);
            }
        }
    }

    public static int _frameCounter = -1;
    void PaintGameloftLogo()
    {
        _frameCounter++;
        if (mGraphics == null) 
		{ 
			mImage = Image.createImage(176, 204);
			System.out.println ("createImage mImage (Load) FreeMem: " + Runtime.getRuntime().freeMemory() ) ;
    		    mGraphics = mImage.getGraphics();

			if (mGraphics != null) System.out.println ("mGraphics " +  mAnimCount ); 
		      	else  System.out.println ("NOT mGraphics" +  mAnimCount ); 
		}
        if (_frameCounter == 1)
        {
            mGraphics.setColor(0);
            mGraphics.fillRect(0, 0, 176, 204);
            InitGameloftEffect();
        }
        if (_frameCounter >= 2 && _frameCounter <= 10)
        {
            mGraphics.setColor(0);
            mGraphics.fillRect(0, 82, 176, 40);
        }

        if (_frameCounter >= 2 && _frameCounter <= 5)
        {
            int nEnd = (_frameCounter - 1) << 1;
            PaintGameloftEffect(nEnd, (9 - nEnd) << 1);
        }
        if (_frameCounter >= 6 && _frameCounter <= 9)
        {
            int nEnd = (_frameCounter - 5) << 1;
            PaintGameloftEffect(nEnd, nEnd);
        }
        if (_frameCounter == 10)
		mGraphics.drawImage(mImageGameloft, 17, 82, 0);

    }


    public void run()
    {
        System.out.println("Total available memory: " + Runtime.getRuntime().totalMemory());
        SetGameState((byte) 1);
        long dwTime;
        long fps = 1000 / 25;
        long nTimeToSleep = fps;
     
        while (mGameState != 13)
        {
            dwTime = System.currentTimeMillis();
            if (_paused == false)
            {
                    repaint();
                    serviceRepaints();

            }
            while ((System.currentTimeMillis() - dwTime) < nTimeToSleep)
            {
                Thread.yield();
            }
        }
    }
}
