/*
 * STAND-IN for the Nokia UI API's com.nokia.mid.sound.Sound, which no Maven
 * registry serves. Only the members Miki's World calls. It plays nothing:
 * it keeps the tone data and whether it is playing.
 */
package com.nokia.mid.sound;

public class Sound
{
  public static final int FORMAT_TONE = 1;

  public Sound(byte[] data, int type)
  {
    this.data = data;
    this.type = type;
  }

  public void play(int loop)
  {
    playing = true;
  }

  public void stop()
  {
    playing = false;
  }

  private byte[] data;
  private int type;
  private boolean playing;
}
