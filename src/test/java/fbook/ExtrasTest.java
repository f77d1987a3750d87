/*
 * Checks the root list's extra items: help, about and credits open their texts in the text view,
 * Send SMS and Call hand sms and tel URLs to the platform and show a message when the phone
 * refuses, a tap on the soft key line acts as that soft key, and fire skips the splash.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ExtrasTest {

    /**
     * Counts downs from the top, so it relies on the selection starting at Chapter 1; in the root
     * order, index 4 is Help and index 6 is Send SMS.
     */
    private static void openRootItem(int index) {
        for (int i = 0; i < index; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    @Test
    public void helpAboutAndBookTextsOpenTheirOwnPages() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        openRootItem(4);
        assertTrue(Phone.text().startsWith("Up and down move and scroll"));
        // Back returns to the list with Help selected, so one down reaches About.
        Phone.key(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("FarsiBook 1.0: a book reader for phones.", Phone.text());
        Phone.key(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Written with the CMF framework.", Phone.text());
        assertEquals("Back|Exit", Phone.softKeys());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Credits", Phone.selected());
    }

    @Test
    public void requestsReachThePlatformAndARefusalShowsTheNumber() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        openRootItem(6);
        // Without a refusal the request raises nothing, and the list stays on screen.
        assertEquals(Arrays.asList("sms://5550100"), Phone.requests);
        assertTrue(Phone.shows("list"));

        Phone.refuse = true;
        Phone.key(Phone.FIRE);
        // The expected message shows the digits of the number in reverse order.
        assertEquals("Cannot send an SMS to: 0010555", Phone.text());
        Phone.key(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        // Index 2, since the first SMS request and the refused one were recorded before the call.
        assertEquals("tel:5550199", Phone.requests.get(2));
        assertEquals("Cannot call: 9910555", Phone.text());
    }

    @Test
    public void aTapOnTheSoftKeyLineActsAsThatKey() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        Phone.key(Phone.FIRE);
        int width = (Integer) Phone.call(Phone.main(), "getWidth");
        int height = (Integer) Phone.call(Phone.main(), "getHeight");
        // Taps five pixels above the bottom edge, first near the left end and then near the right
        // end, where the soft key line lies.
        Phone.tap(10, height - 5);
        assertEquals("Chapter 1", Phone.items().get(0));
        Phone.tap(width - 10, height - 5);
        assertTrue(Phone.ended());
    }

    @Test
    public void fireSkipsTheSplash() throws Exception {
        Phone.start(true);
        assertTrue(Phone.shows("splash"));
        Phone.key(Phone.FIRE);
        assertTrue(Phone.shows("list"));
        assertEquals("Chapter 1", Phone.items().get(0));
    }
}
