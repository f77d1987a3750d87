/*
 * Checks a fresh start: the splash shows first, then the root list with its nine items and Chapter
 * 1 selected, only Exit on the soft keys, and the right soft key ends the MIDlet.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughTheSplashToTheRootDeckAndExits() throws Exception {
        Phone.start(true);
        assertTrue(Phone.shows("splash"));
        assertTrue(Phone.await("list"));
        assertEquals(Arrays.asList("Chapter 1", "Search", "History", "Options", "Help", "About", "Send SMS", "Call", "Credits"),
                Phone.items());
        assertEquals("Chapter 1", Phone.selected());
        assertEquals("|Exit", Phone.softKeys());

        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.ended());
    }
}
