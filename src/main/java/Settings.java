/*
 * Loads and saves the sound and music toggles as one byte per entry of BaseCanvas.toggles in
 * record 1 of their own record store, and applies them to the sound and music players. Errors in
 * either direction are printed and otherwise ignored, so the toggles keep their current values.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.rms.RecordStore;

/**
 * Options of the game (sound, music), kept in a record store.
 */
public class Settings
{
  public static void load()
  {
    try
    {
      RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);

      if (rs.getNumRecords() > 0)
      {
        byte[] data = rs.getRecord(1);

        // A shorter record leaves the remaining toggles at their current values; extra bytes are
        // ignored.
        for (int i = 0; i < data.length && i < BaseCanvas.toggles.length; i++)
          BaseCanvas.toggles[i] = data[i];
      }

      rs.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Applied even when the load failed, using the defaults of 1 (on).
    SoundManager.setSoundOn(BaseCanvas.toggles[1] == 1);
    setMusicOn(BaseCanvas.toggles[2] == 1);
  }


  public static void save()
  {
    try
    {
      // Each toggle is narrowed to one byte; the values 0 and 1 are kept as they are.
      byte[] data = new byte[BaseCanvas.toggles.length];

      for (int i = 0; i < data.length; i++)
        data[i] = (byte) BaseCanvas.toggles[i];

      RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);

      if (rs.getNumRecords() == 0)
        rs.addRecord(data, 0, data.length);
      else
        rs.setRecord(1, data, 0, data.length);

      rs.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  public static void setMusicOn(boolean on)
  {
    musicOn = on;

    // Switching music off also stops the title tune at once; switching it on starts nothing.
    if (!musicOn)
      SoundManager.stopTitle();
  }


  public static boolean isMusicOn()
  {
    return musicOn;
  }


  public static void vibrate(int freq, int duration)
  {
    DeviceControl.startVibra(freq, duration);
  }


  // not "Settings": the solitaire of the suite uses that store
  private static final String STORE_NAME = "MikiSettings";

  private static boolean musicOn = true;
}
