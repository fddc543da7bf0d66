/*
 * STAND-IN for the Nokia UI API's com.nokia.mid.sound.Sound, which no Maven
 * registry serves. Only the members Miki's World calls. It plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
  public static final int FORMAT_TONE = 1;

  public Sound(byte[] data, int type)
  {
  }

  public void play(int loop)
  {
  }

  public void stop()
  {
  }
}
