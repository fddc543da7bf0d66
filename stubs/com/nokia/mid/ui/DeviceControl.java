/*
 * STAND-IN for the Nokia UI API's com.nokia.mid.ui.DeviceControl, which no
 * Maven registry serves. Only the member Miki's World calls. There is no
 * vibrator here: startVibra does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
  public static void startVibra(int freq, long duration)
  {
  }
}
