/*
 * Checks the history of pages read. Before each test, the setup opens pages of Chapter 1 in turn
 * and returns to the root list. The tests then read the history list, clear it, and restart the
 * MIDlet on the same emulator to see that the history is kept.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class HistoryTest {

    @Before
    public void readTwoPages() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        // Opens Chapter 1 and Page 1, then backs out to the deck.
        Phone.key(Phone.FIRE, Phone.FIRE, Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.text().startsWith("The third page"));
        Phone.key(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
    }

    private static void openHistory() {
        // History is the third root item, two downs from Chapter 1.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.FIRE);
    }

    @Test
    public void pagesReadShowUpNewestFirstAndReopen() throws Exception {
        openHistory();
        assertEquals(Arrays.asList("Page 2", "Page 1"), Phone.items());
        assertEquals("Back|Clear", Phone.softKeys());
        assertEquals(8, Phone.get(Phone.item(0), "icon"));
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.text().startsWith("The first page"));
        Phone.key(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        assertEquals("Chapter 1", Phone.items().get(0));
    }

    @Test
    public void clearEmptiesTheHistory() throws Exception {
        openHistory();
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("No pages read yet.", Phone.text());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Chapter 1", Phone.items().get(0));
        openHistory();
        assertEquals("No pages read yet.", Phone.text());
    }

    @Test
    public void theHistoryIsKeptForTheNextStart() throws Exception {
        // On the root list the right soft key is Exit; start(false) reuses the emulator and its
        // in-memory RMS.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.ended());
        Phone.start(false);
        assertTrue(Phone.await("list"));
        openHistory();
        assertEquals(Arrays.asList("Page 2", "Page 1"), Phone.items());
    }
}
