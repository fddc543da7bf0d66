/*
 * Keeps one or more ranked tables of names and scores in memory and in record 1 of a record store.
 * The constructor fills every entry with the default, then overwrites all of them from the stored
 * record if one exists. add inserts a score at its rank and drops the last entry, and save writes
 * every table back to the same record. Ranking is high-first or low-first, chosen by the
 * constructor.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Tables of the best scores, kept in a record store.
 */
public class HighScores
{
  public HighScores(String storeName, String defaultName, int defaultScore,
    int tables, int entries, boolean higherFirst) throws Exception
  {
    this.storeName = storeName;
    this.higherFirst = higherFirst;
    names = new String[tables][entries];
    scores = new int[tables][entries];

    for (int t = 0; t < tables; t++)
    {
      for (int i = 0; i < entries; i++)
      {
        names[t][i] = defaultName;
        scores[t][i] = defaultScore;
      }
    }

    // The tables and entries passed in must match the stored record's shape; the record is read
    // back in the same order save writes it.
    RecordStore rs = RecordStore.openRecordStore(storeName, true);

    try
    {
      if (rs.getNumRecords() > 0)
      {
        DataInputStream in = new DataInputStream(
          new ByteArrayInputStream(rs.getRecord(1)));

        for (int t = 0; t < tables; t++)
        {
          for (int i = 0; i < entries; i++)
          {
            // Layout per entry: a modified UTF-8 name, then a 4-byte int score, table by table.
            names[t][i] = in.readUTF();
            scores[t][i] = in.readInt();
          }
        }
      }
    }
    finally
    {
      rs.closeRecordStore();
    }
  }


  public boolean qualifies(int table, int score)
  {
    // An entry is made only by beating the last rank strictly; equalling it is not enough.
    return isBetter(score, scores[table][scores[table].length - 1]);
  }


  public void add(int table, String name, int score)
  {
    // Insertion sort step: starting from the last slot, each worse entry moves down one place.
    // With scores 9, 7, 5, 5, 1 and a new 6, the 5s move down, the 1 is dropped, and 6 lands at
    // rank 2.
    int i = scores[table].length - 1;

    if (!isBetter(score, scores[table][i]))
      return;

    // A new score goes below any equal scores, so earlier entries keep their rank in a tie.
    for (; i > 0 && isBetter(score, scores[table][i - 1]); i--)
    {
      scores[table][i] = scores[table][i - 1];
      names[table][i] = names[table][i - 1];
    }

    scores[table][i] = score;
    names[table][i] = name;
  }


  public int getScore(int table, int rank)
  {
    return scores[table][rank];
  }


  public String getName(int table, int rank)
  {
    return names[table][rank];
  }


  public int size()
  {
    // Assumes every table has the same number of entries as table 0.
    return scores[0].length;
  }


  public void save() throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);

    for (int t = 0; t < scores.length; t++)
    {
      for (int i = 0; i < scores[t].length; i++)
      {
        out.writeUTF(names[t][i]);
        out.writeInt(scores[t][i]);
      }
    }

    byte[] data = bytes.toByteArray();
    RecordStore rs = RecordStore.openRecordStore(storeName, true);

    try
    {
      // The first record added to an empty store gets ID 1, which is the ID both reads and updates
      // use.
      if (rs.getNumRecords() == 0)
        rs.addRecord(data, 0, data.length);
      else
        rs.setRecord(1, data, 0, data.length);
    }
    finally
    {
      rs.closeRecordStore();
    }
  }


  /**
   * Ties are never better, in either order.
   */
  private boolean isBetter(int score, int other)
  {
    if (higherFirst)
      return score > other;

    return score < other;
  }


  private String storeName;
  private boolean higherFirst;

  private String[][] names;
  private int[][] scores;
}
