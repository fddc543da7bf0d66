/*
 * Loads every game tune once into static Sound objects and plays them either by name or by script
 * id. A global sound flag gates each play call, and the title music also needs the music setting.
 * Each play call records its sound in currentSound, so switching sound off can stop whatever was
 * started last. loadSounds must run before any play call, since the play methods call the fields
 * directly.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

/**
 * Helper class that manages sounds used by the game.
 */
public class SoundManager
{
  public static Sound loadSound(MIDlet midlet, String filename, byte[] buffer) throws Exception
  {
    DataInputStream din = new DataInputStream(midlet.getClass().getResourceAsStream(filename));

    // One read fills at most the buffer's 1000 bytes, and only the count that read returns is
    // copied out. This lets the same buffer be reused for the next file.
    byte[] data = new byte[din.read(buffer)];
    System.arraycopy(buffer, 0, data, 0, data.length);
    // The bytes are played as tone-format data.
    Sound s = new Sound(data, Sound.FORMAT_TONE);
    din.close();
  
    return s;
  }
  
  
  public static void loadSounds(MIDlet midlet)
  {
    try
    {
      // One scratch buffer serves all loads because each sound gets its own copy. An exception
      // stops the sequence, so sounds after the failing one stay null.
      byte[] buffer = new byte[1000];
      onceUponATimeSound = loadSound(midlet, "/onceuponatime.ott", buffer);
      bonusSound = loadSound(midlet, "/bonus.ott", buffer);
      cageSound = loadSound(midlet, "/cage.ott", buffer);
      coinSound = loadSound(midlet, "/coin.ott", buffer);
      damageSound = loadSound(midlet, "/damage.ott", buffer);
      gameEndSound = loadSound(midlet, "/gameend.ott", buffer);
      gameOverSound = loadSound(midlet, "/gameover.ott", buffer);
      gameStartSound = loadSound(midlet, "/gamestart.ott", buffer);
      keySound = loadSound(midlet, "/key.ott", buffer);
      lordSound = loadSound(midlet, "/lord.ott", buffer);
      titleSound = loadSound(midlet, "/title.ott", buffer);
      transportSound = loadSound(midlet, "/transportation.ott", buffer);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  public static void setSoundOn(boolean b)
  {
    soundOn = b;
    
    // Only the most recently started sound is stopped, and turning sound back on plays nothing
    // until the next play call.
    if (!soundOn)
    {
      if(currentSound != null)
        currentSound.stop();
    }
  }
  
  
  public static void playById(int id)
  {
    // Ids come from script command 4: 0 is cage, 1 lord, 2 damage; any other id is ignored.
    switch (id)
    {
      case 0:
        playCage();
        break;
      
      case 1:
        playLord();
        break;
      
      case 2:
        playDamage();
        break;
    }
  }
  
  
  public static void playTitle()
  {
    if (soundOn && Settings.isMusicOn())
    {
      // play(1) plays the tune once.
      titleSound.play(1);
      currentSound = titleSound;
    }
  }


  public static void stopTitle()
  {
    // Stops the title tune whenever it has loaded, whether or not it is playing.
    if (titleSound != null)
      titleSound.stop();
  }

  
  public static void playLord()
  {
    if (soundOn)
    {
      lordSound.play(1);
      currentSound = lordSound;
    }
  }


  public static void playCage()
  {
    if (soundOn)
    {
      cageSound.play(1);
      currentSound = cageSound;
    }
  }
  
  
  public static void playCoin()
  {
    if (soundOn)
    {
      coinSound.play(1);
      currentSound = coinSound;
    }
  }


  public static void playDamage()
  {
    if (soundOn)
    {
      damageSound.play(1);
      currentSound = damageSound;
    }
  }
  
  
  public static void playOnceUponATime()
  {
    if (soundOn)
    {
      onceUponATimeSound.play(1);
      currentSound = onceUponATimeSound;
    }
  }
  
  
  public static void playBonus()
  {
    if (soundOn)
    {
      bonusSound.play(1);
      currentSound = bonusSound;
    }
  }
  
 
  public static void playKey()
  {
    if (soundOn)
    {
      keySound.play(1);
      currentSound = keySound;
    }
  }
  

  public static void playGameStart()
  {
    if (soundOn)
    {
      gameStartSound.play(1);
      currentSound = gameStartSound;
    }
  }
  
 
  public static void playTransportation()
  {
    if (soundOn)
    {
      transportSound.play(1);
      currentSound = transportSound;
    }
  }
  
  
  public static void playGameOver()
  {
    if (soundOn)
    {
      gameOverSound.play(1);
      currentSound = gameOverSound;
    }
  }
  
  
  public static void playGameEnd()
  {
    if (soundOn)
    {
      gameEndSound.play(1);
      currentSound = gameEndSound;
    }
  }
  
  
  private static boolean soundOn = true;
  
  private static Sound onceUponATimeSound;
  private static Sound bonusSound;
  private static Sound cageSound;
  private static Sound coinSound;
  private static Sound damageSound;
  private static Sound gameEndSound;
  private static Sound gameOverSound;
  private static Sound gameStartSound;
  private static Sound keySound;
  private static Sound lordSound;
  private static Sound titleSound;
  private static Sound transportSound;
  
  /**
   * The last sound started, kept so setSoundOn can stop it.
   */
  private static Sound currentSound = null;
}
