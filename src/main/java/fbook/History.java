/*
 * Keeps a ten-slot, newest-first list of title, URL and position for one book name, and stores it
 * as a single record in the record store named "history_" plus that name. load hands back the
 * cached instance when asked for the same name again; otherwise it replaces the instance and fills
 * it from record 1 if the store exists. Callers change the instance with addEntry or clear and
 * must then call save to persist it. save writes empty strings for null slots, and load turns them
 * back into null.
 */
package fbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class History
{
   /**
    * Static and shared by the one instance: it is both the cache key tested in load and the suffix
    * of the store name used by save.
    */
   private static String bookName = "";
   /**
    * titles, urls and positions are parallel arrays indexed by slot, with slot 0 the newest entry.
    */
   private String[] titles;
   private String[] urls;
   private int[] positions;
   
   private static History instance = null;

   private History()
   {
      titles = new String[10];
      urls = new String[10];
      positions = new int[10];
   }
   
   public final void save()
   {
      RecordStore store = null;
      try
      {
         // Passing true creates the store on the first save.
         store = RecordStore.openRecordStore("history_" + bookName, true);

         final ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
         final DataOutputStream out = new DataOutputStream(outBuffer);

         // Record layout per slot is title, URL, then position, for all ten slots; load reads
         // exactly this order, so both must change together.
         for (int i = 0; i < 10; i++)
         {
            String cur;
            if ((cur = titles[i]) != null)
               out.writeUTF(cur);
            else
               out.writeUTF("");
            if ((cur = urls[i]) != null)
               out.writeUTF(cur);
            else
               out.writeUTF("");
            out.writeInt(positions[i]);

         }
         out.flush();

         final byte[] bytes = outBuffer.toByteArray();
         // The first record added to a new store gets id 1, so later saves overwrite that one
         // record instead of adding more.
         if (store.getNumRecords() > 0)
            store.setRecord(1, bytes, 0, bytes.length);
         else
            store.addRecord(bytes, 0, bytes.length);

         out.close();
         outBuffer.close();
      }
      catch (Exception e)
      {
         // On failure the in-memory history is left as it was; only the stack trace is printed.
         e.printStackTrace();
      }
      finally
      {
         try
         {
            if (store != null)
               store.closeRecordStore();
         }
         catch (Exception e) {}
      }
   }
   
   public static History load(final String bookName)
   {
      if (History.bookName.equals(bookName) && instance != null)
         return instance;
      // The old instance is replaced before reading, so if reading fails the caller gets an empty
      // history under the new name.
      instance = new History();
      History.bookName = bookName;
      RecordStore store = null;
      try
      {
         // Passing false means a book with no saved history throws RecordStoreNotFoundException,
         // which is caught silently and leaves all ten slots empty.
         store = RecordStore.openRecordStore("history_" + bookName, false);
         if (store.getNumRecords() > 0)
         {
            final ByteArrayInputStream inBuffer = new ByteArrayInputStream(store.getRecord(1));
            final DataInputStream in = new DataInputStream(inBuffer);

            for (int i = 0; i < 10; i++)
            {
               String cur;
               if ((cur = in.readUTF()).equals(""))
                  instance.titles[i] = null;
               else
                  instance.titles[i] = cur;
               if ((cur = in.readUTF()).equals(""))
                  instance.urls[i] = null;
               else
                  instance.urls[i] = cur;
               instance.positions[i] = in.readInt();
            }
            
            History.bookName = bookName;

            in.close();
            inBuffer.close();
         }
      }
      catch (RecordStoreNotFoundException e) {}
      catch (RecordStoreException e)
      {
         System.out.println("Error in database.");
         e.printStackTrace();
      }
      catch (IOException e)
      {
         System.out.println("Error in database contents");
         e.printStackTrace();
      }
      finally
      {
         try
         {
            if (store != null)
               store.closeRecordStore();
         }
         catch (Exception e) {}
      }
      
      return instance;
   }
   
   public final int countEntries()
   {
      // Counts only the unbroken run of non-empty titles from slot 0; for titles "A", "B", null,
      // "C" the result is 2.
      int count = 0;
      for (int i = 0; i < 10; i++)
      {
         if (titles[i] != null && !titles[i].equals(""))
            count++;
         else
            break;
      }
      
      return count;
   }
   
   public final void addEntry(final String title, final String url, final int position)
   {
      // Copies from slot 8 down to 0 so each slot is moved before it is overwritten; the entry in
      // slot 9 is dropped.
      for (int i = 8; i >= 0; i--)
      {
         titles[i + 1] = titles[i];
         urls[i + 1] = urls[i];
         positions[i + 1] = positions[i];
      }
      titles[0] = title;
      urls[0] = url;
      positions[0] = position;
   }
   
   /**
    * Empties memory only; save must follow for the store to change.
    */
   public final void clear()
   {
      for (int i = 0; i < 10; i++)
      {
         titles[i] = null;
         urls[i] = null;
         positions[i] = 0;
      }
   }
   
   /**
    * Returns the live array, so changes made by the caller alter this history.
    */
   public final String[] getTitles()
   {
      return titles;
   }
   
   public final String[] getUrls()
   {
      return urls;
   }
   
}
