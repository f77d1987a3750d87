/*
 * Drives FarsiBook in the emulated phone to check browsing: the root list leads into a deck of
 * pages, pages open in the text view and scroll, soft keys step back level by level, and an empty
 * deck ignores up and down. Each test starts a fresh phone and waits for the list before pressing
 * keys.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BrowseTest {

    @Test
    public void browsesDecksReadsPagesAndGoesBack() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        Phone.key(Phone.DOWN);
        assertEquals("Search", Phone.selected());
        // Up returns to Chapter 1, whose deck fire then opens.
        Phone.key(Phone.UP, Phone.FIRE);
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "More pages"), Phone.items());
        assertEquals("Back|Exit", Phone.softKeys());

        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("textView"));
        assertTrue(Phone.text().startsWith("The first page of the book. Line 1 of a long page"));
        Object page = Phone.get(Phone.main(), "textView");
        Phone.key(Phone.DOWN, Phone.DOWN);
        // Two downs scroll the view two lines, and one up scrolls it back one.
        assertEquals(2, Phone.get(page, "topLine"));
        Phone.key(Phone.UP);
        assertEquals(1, Phone.get(page, "topLine"));

        Phone.key(Phone.LEFT_SOFT);
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "More pages"), Phone.items());
        // The fourth item, More pages, opens a nested deck holding only Page 4.
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(Arrays.asList("Page 4"), Phone.items());
        Phone.key(Phone.FIRE);
        assertTrue(Phone.text().startsWith("The fourth page"));
        Phone.key(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "More pages"), Phone.items());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Chapter 1", Phone.items().get(0));
        assertEquals("|Exit", Phone.softKeys());
    }

    @Test
    public void upAndDownOnADeckWithoutItemsChangeNothing() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        Object list = Phone.get(Phone.main(), "list");
        // load and handleKey are called directly through reflection, not through the host's event
        // queue.
        Phone.call(list, "load", new byte[7]);
        Phone.call(list, "handleKey", Phone.DOWN);
        Phone.call(list, "handleKey", Phone.UP);
        assertEquals(0, Phone.items().size());
    }
}
