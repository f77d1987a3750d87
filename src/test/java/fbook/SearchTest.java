/*
 * Checks the search screen. Typed words are searched by a background worker, and the results list
 * shows the count and pages through the results ten at a time. A chosen result opens its page
 * scrolled to the word and highlighted, and the field is edited with multi-tap keys. The search
 * helper is shared with OptionsTest and waits for the worker to finish before the results are
 * read.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SearchTest {

    @Before
    public void openSearch() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        // Search is the second root item.
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.shows("searchScreen"));
        assertEquals("Back|Search", Phone.softKeys());
    }

    /** Types the word on the keyboard, presses Search and waits for the results. */
    static void search(String word) throws Exception {
        Phone.type(word);
        Phone.key(Phone.RIGHT_SOFT);
        Object screen = Phone.get(Phone.main(), "searchScreen");
        // Loops while the worker is still set or another screen is current; 100 rounds of 100 ms
        // bound the wait at ten seconds.
        for (int i = 0; i < 100 && (Phone.get(screen, "worker") != null || !Phone.shows("searchScreen")); i++) {
            Thread.sleep(100);
        }
        assertTrue(Phone.shows("searchScreen"));
        // The text view still holds the wait message after the results appear, since text() reads
        // the text view whatever screen is current.
        assertEquals("Please wait...", Phone.text());
    }

    @Test
    public void findsAWordAndOpensAResultAtItsPlace() throws Exception {
        search("ends");
        // The items are the label, the word, the count, a separator and one entry per result.
        assertEquals(Arrays.asList("Search :", "ends", "1 Item found!", "-", "Page 4"), Phone.items());
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.shows("textView"));
        assertTrue(Phone.text().startsWith("The fourth page"));
        assertEquals("ends", Phone.get(Phone.get(Phone.main(), "textView"), "highlightText"));
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.shows("searchScreen"));

        // Four clears remove the four letters of ends.
        Phone.key(Phone.CLEAR, Phone.CLEAR, Phone.CLEAR, Phone.CLEAR);
        search("phone");
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        // the page is scrolled down to the line of the third occurrence
        Object page = Phone.get(Phone.main(), "textView");
        int top = (Integer) Phone.get(page, "topLine");
        // A topLine above 2 shows that the view scrolled, and the line at the top must hold the
        // word.
        assertTrue(top > 2);
        assertTrue(((String[]) Phone.get(page, "lines"))[top].contains("phone"));
    }

    @Test
    public void anEmptyFieldStartsNoSearchAndKeysEditTheField() throws Exception {
        Phone.key(Phone.RIGHT_SOFT);
        // With an empty field no worker starts, and the hint "Entr your word" takes the place of
        // results.
        assertEquals(Arrays.asList("Search :", "", "Entr your word"), Phone.items());

        Phone.type("b");
        Phone.key(Phone.STAR);
        Object tap = Phone.get(Phone.main(), "tapHandler");
        assertEquals("ABC", Phone.call(Phone.get(tap, "currentMapping"), "getName"));
        Phone.type("b");
        Phone.key(Phone.STAR);
        assertEquals("123", Phone.call(Phone.get(tap, "currentMapping"), "getName"));
        Phone.type("b7");
        // In the 123 mapping, b types nothing and 7 types 7, which gives bB7.
        assertEquals("bB7", Phone.items().get(1));
        Phone.key(Phone.CLEAR);
        // Clear deletes only the last character.
        assertEquals("bB", Phone.items().get(1));
    }

    @Test
    public void pagesThroughMoreThanTenResults() throws Exception {
        search("book");
        List<String> items = Phone.items();
        // book matches 34 times, more than one page of ten results, so Next items appears at index
        // 4.
        assertEquals("34 Item found!", items.get(2));
        assertEquals("Next items", items.get(4));
        assertEquals(16, items.size());
        Object screen = Phone.screen();
        Object[] results = (Object[]) Phone.get(screen, "results");
        Phone.key(Phone.DOWN, Phone.FIRE);
        // After each Next, item 6 holds the first result of the new page: result 10, and result 30
        // after two more.
        assertEquals(results[10], Phone.item(6));
        Phone.key(Phone.FIRE, Phone.FIRE);
        assertEquals(results[30], Phone.item(6));
        // The last page holds only 4 of the 34 results, so fewer items remain.
        assertEquals(10, Phone.items().size());
        Phone.key(Phone.FIRE);
        // Next on the last page wraps back to the first result.
        assertEquals(results[0], Phone.item(6));
    }

    @Test
    public void aWordThatOccursNowhereFindsNothing() throws Exception {
        search("zebra");
        assertEquals(Arrays.asList("Search :", "zebra", "No item found!"), Phone.items());
        // No results array is kept when nothing matches.
        assertNull(Phone.get(Phone.screen(), "results"));
    }

    @Test
    public void aSearchWithoutIndexDataShowsItsMessageEachTime() throws Exception {
        // With the language set to none, the worker shows a message in the text view instead of
        // results, and it must do so in each of two rounds.
        Phone.call(OptionsTest.settings(), "setLanguage", "none");
        Phone.type("b");
        Object screen = Phone.get(Phone.main(), "searchScreen");
        for (int round = 0; round < 2; round++) {
            Phone.key(Phone.RIGHT_SOFT);
            // This time the loop waits for the text view, not for the search screen.
            for (int i = 0; i < 100 && (Phone.get(screen, "worker") != null || !Phone.shows("textView")); i++) {
                Thread.sleep(100);
            }
            assertTrue(Phone.shows("textView"));
            assertEquals("!", Phone.text());
            Phone.key(Phone.LEFT_SOFT);
        }
    }
}
