/*
 * Checks the Options menu. Choosing a template changes the theme and lays every screen inside the
 * new frame's clip area. Choosing a key style switches the search field's multi-tap mapping, and
 * Delete history empties the history. Template and style choices are saved to RMS and read back
 * when the MIDlet restarts on the same emulator. The Theme and Settings singletons are reached
 * through the host's class loader, since the test's own loader would give separate copies of those
 * classes.
 */
package fbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.util.MIDletTimer;

public class OptionsTest {

    @Before
    public void openOptions() throws Exception {
        Phone.start(true);
        assertTrue(Phone.await("list"));
        // Reads Page 1 and returns to the root list, then opens Options, the fourth root item.
        Phone.key(Phone.FIRE, Phone.FIRE, Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.shows("menu"));
        assertEquals(Arrays.asList("Template", "Template 1", "Template 2", "-", "Delete history", "Key style",
                "Key style 1", "Key style 2"), Phone.items());
        assertEquals("Back|Exit", Phone.softKeys());
    }

    private static Object theme() throws Exception {
        return Phone.main().getClass().getClassLoader().loadClass("unnamed.Theme").getMethod("getInstance").invoke(null);
    }

    static Object settings() throws Exception {
        return Phone.main().getClass().getClassLoader().loadClass("fbook.Settings").getMethod("getInstance").invoke(null);
    }

    /** Waits, up to five seconds, until the tap timer has typed its character and hidden the tap handler. */
    private static void awaitTap(Object tap) throws Exception {
        // Stops early once the tap handler reports itself disabled; 50 rounds of 100 ms make the
        // five seconds.
        for (int i = 0; i < 50 && (Boolean) Phone.call(tap, "isEnabled"); i++) {
            Thread.sleep(100);
        }
    }

    /** The timers that the host still runs for FarsiBook, since they were not cancelled. */
    private static int timers() throws Exception {
        // Reads the host's private map of timers per MIDlet context and counts those of the
        // running MIDlet.
        Field midlets = MIDletTimer.class.getDeclaredField("midlets");
        midlets.setAccessible(true);
        return ((Map<?, ?>) ((Map<?, ?>) midlets.get(null)).get(MIDletBridge.getMIDletContext())).size();
    }

    @Test
    public void aTemplateReskinsEveryScreenInsideTheNewFrameAndIsSaved() throws Exception {
        Phone.key(Phone.UP, Phone.UP);
        assertEquals("Template 2", Phone.selected());
        Phone.key(Phone.FIRE);
        assertEquals(0xF4E8D0, Phone.call(theme(), "getBackgroundColor"));
        assertEquals(true, Phone.call(Phone.item(2), "isChecked"));
        assertEquals(false, Phone.call(Phone.item(1), "isChecked"));
        Object frame = Phone.call(theme(), "getBorders");
        int height = (Integer) Phone.call(frame, "getClipHeight");
        assertTrue(height > 100);
        // Each screen's bounds must equal the frame's clip rectangle, with the height read once
        // above; the message names the screen that differs.
        for (String name : new String[] { "list", "menu", "searchScreen", "textView" }) {
            Object screen = Phone.get(Phone.main(), name);
            assertEquals(name, Arrays.asList(Phone.call(frame, "getClipX"), Phone.call(frame, "getClipY"),
                    Phone.call(frame, "getClipWidth"), height), Arrays.asList(Phone.call(screen, "getX"),
                    Phone.call(screen, "getY"), Phone.call(screen, "getWidth"), Phone.call(screen, "getHeight")));
        }

        // Exiting and starting again on the same emulator shows that the level was saved to RMS.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.ended());
        Phone.start(false);
        assertEquals(2, Phone.call(settings(), "getLevel"));
        assertEquals(0xF4E8D0, Phone.call(theme(), "getBackgroundColor"));
    }

    @Test
    public void aKeyStyleIsSavedAndUsedByTheSearchFieldAtTheNextStart() throws Exception {
        // Checks Key style 2 (item 7) and unchecks Key style 1, storing style 2 in Settings.
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertEquals(true, Phone.call(Phone.item(7), "isChecked"));
        assertEquals(false, Phone.call(Phone.item(6), "isChecked"));
        assertEquals(2, Phone.call(settings(), "getStyle"));

        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.ended());
        Phone.start(false);
        assertTrue(Phone.await("list"));
        Phone.key(Phone.DOWN, Phone.FIRE);
        // Two taps on key 2 within the tap delay leave the second letter pending: tapIndex is 1,
        // and the field stays empty until the timer types b.
        Phone.key('2', '2');
        Object tap = Phone.get(Phone.main(), "tapHandler");
        assertEquals("abc", Phone.call(Phone.get(tap, "currentMapping"), "getName"));
        assertEquals(true, Phone.call(tap, "isEnabled"));
        assertEquals(1, Phone.get(tap, "tapIndex"));
        assertEquals("", Phone.items().get(1));
        awaitTap(tap);
        assertEquals("b", Phone.items().get(1));
        assertFalse((Boolean) Phone.call(tap, "isEnabled"));
        // A further tap starts the timer again, yet only one timer stays registered with the host.
        Phone.key('2');
        assertEquals(1, timers());

        // a comma, found on two pages, opens with nothing to highlight
        Phone.key(Phone.CLEAR, Phone.CLEAR, Phone.STAR, '1', '1');
        // Waits for the timer to type the character chosen by the two taps on key 1 before the
        // search runs.
        awaitTap(tap);
        // The empty word adds nothing to the field, so only Search is pressed.
        SearchTest.search("");
        // Page 4 is listed twice, so the results are listed per occurrence, giving three entries
        // from two pages.
        assertEquals(Arrays.asList("Search :", ",", "3 Item found!", "-", "Page 2", "Page 4", "Page 4"), Phone.items());
        Phone.key(Phone.DOWN, Phone.FIRE);
        assertTrue(Phone.text().startsWith("The second page"));
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.shows("searchScreen"));
    }

    @Test
    public void deleteHistoryEmptiesIt() throws Exception {
        Phone.key(Phone.UP, Phone.FIRE, Phone.LEFT_SOFT);
        Phone.key(Phone.UP, Phone.FIRE);
        assertEquals("No pages read yet.", Phone.text());
    }
}
