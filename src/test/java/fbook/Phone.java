package fbook;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs FarsiBook in MicroEmulator, headless and in the test's JVM, as
 * org.microemu.app.Headless does: the MIDlet's classes are loaded and
 * instrumented by the host, RMS is kept in memory, and keys and taps go
 * through the host's event queue. What the MIDlet shows is read through
 * reflection, since its classes belong to the host's class loader.
 */
final class Phone {
    /**
     * Key codes the host passes to the MIDlet. STAR is '*' (42), and CLEAR is among every
     * mapping's delete keys.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8, STAR = 42;

    /** The URLs that the MIDlet handed to platformRequest. */
    static final List<String> requests = new ArrayList<String>();

    /** Whether the phone refuses platform requests, as a phone that can't send or call does. */
    static boolean refuse;

    /**
     * Kept across starts, so start(false) can restart on the same host and RMS.
     */
    private static Common emulator;

    private Phone() {
    }

    /** Starts FarsiBook; with a fresh phone, its RMS is empty. */
    static void start(boolean fresh) {
        // Set before any AWT class is used, so AWT runs without a display.
        System.setProperty("java.awt.headless", "true");
        // A fresh phone gets a new Common and therefore an empty in-memory RMS. Otherwise the old
        // Common is reused, keeping its records and the requests list.
        if (fresh || emulator == null) {
            requests.clear();
            refuse = false;
            emulator = new Common(new EmulatorContext() {
                private DisplayComponent displayComponent = new NoUiDisplayComponent();
                private InputMethod inputMethod = new J2SEInputMethod();
                private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    // Resources are loaded from the MIDlet's class, so they go through the host's
                    // class loader.
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    // The URL is recorded before the refusal, so refused URLs are listed too.
                    requests.add(url);
                    if (refuse) {
                        throw new IllegalStateException("refused: " + url);
                    }
                    // Returning false tells the MIDlet it need not exit for the request to be
                    // handled, so it keeps running.
                    return false;
                }
            });
        }
        List<String> params = new ArrayList<String>();
        // RMS in memory lives only as long as this Common. MIDlet attributes are read from the
        // built manifest, which must exist under target/classes.
        params.add("--rms");
        params.add("memory");
        params.add("--propertiesjad");
        params.add("target/classes/META-INF/MANIFEST.MF");
        params.add("fbook.fbookMIDlet");
        emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        // Waits for the startup events to be handled before the test presses keys.
        sync(MIDletBridge.getMIDletAccess());
    }

    /** Waits, up to ten seconds, until the main screen's field is the current screen. */
    static boolean await(String field) throws InterruptedException {
        // Polls 100 times at 100 ms.
        for (int i = 0; i < 100 && !shows(field); i++) {
            Thread.sleep(100);
        }
        return shows(field);
    }

    /** Waits, up to five seconds, until the MIDlet has ended and the host's launcher stands in its place. */
    static boolean ended() throws InterruptedException {
        for (int i = 0; i < 50 && !(midlet() instanceof Launcher); i++) {
            Thread.sleep(100);
        }
        return midlet() instanceof Launcher;
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** The MIDlet's main screen. */
    static Object main() {
        return call(midlet(), "getCanvas");
    }

    /** Waits until the host has handled every event sent so far to the MIDlet, or the MIDlet has ended. */
    static void sync(MIDletAccess running) {
        // callSerially runs the Runnable after the events queued before it, so the latch opening
        // means those events were handled.
        final CountDownLatch done = new CountDownLatch(1);
        DisplayAccess display = running.getDisplayAccess();
        // With no display, there is nothing to wait for.
        if (display == null) {
            return;
        }
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        try {
            // Waits up to 200 times for 50 ms each. It stops early when the display access
            // changes, which happens when the MIDlet has ended or been replaced.
            for (int i = 0; i < 200 && running.getDisplayAccess() == display && !done.await(50, TimeUnit.MILLISECONDS); i++) {
                continue;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses and releases keys, as the phone's keypad does. */
    static void key(int... codes) {
        for (int code : codes) {
            // Fetched per key, because a key may end the MIDlet; sync then watches the access that
            // received the key.
            MIDletAccess running = MIDletBridge.getMIDletAccess();
            DisplayAccess display = running.getDisplayAccess();
            display.keyPressed(code);
            display.keyReleased(code);
            // Each key is fully handled before the next one is sent.
            sync(running);
        }
    }

    /** Types keys on the computer's keyboard. */
    static void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is sent as its own code, so 'b' arrives as 98.
            key(c);
        }
    }

    static void tap(int x, int y) {
        MIDletAccess running = MIDletBridge.getMIDletAccess();
        DisplayAccess display = running.getDisplayAccess();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync(running);
    }

    /** The widget that is the current screen. */
    static Object screen() {
        return call(main(), "getCurrentScreen");
    }

    static boolean shows(String field) {
        // Compares identity, so this is true only when the named field's widget is the current
        // screen.
        return screen() == get(main(), field);
    }

    /** The texts of the current list's items, in order. */
    static List<String> items() {
        List<String> texts = new ArrayList<String>();
        for (Object item : (Vector<?>) call(screen(), "getWidgets")) {
            // Items without text, such as separators, read as "-".
            texts.add(has(item, "getText") ? (String) call(item, "getText") : "-");
        }
        return texts;
    }

    /** The widget at the index among the current list's items. */
    static Object item(int index) {
        return ((List<?>) call(screen(), "getWidgets")).get(index);
    }

    /** The text of the selected item of the current list. */
    static String selected() {
        return (String) call(get(screen(), "selected"), "getText");
    }

    /** The text shown by the text view. */
    static String text() {
        // Trimmed, so leading and trailing whitespace does not enter comparisons.
        return ((String) call(get(main(), "textView"), "getText")).trim();
    }

    /** The left and right soft key labels. */
    static String softKeys() {
        Object keys = get(main(), "softKeys");
        return label((Object[]) call(keys, "getLeftHints")) + "|" + label((Object[]) call(keys, "getRightHints"));
    }

    private static String label(Object[] hints) {
        // A side with no hints reads as "", as on the root's left side.
        return hints.length == 0 ? "" : (String) call(hints[0], "getText");
    }

    static boolean has(Object target, String name) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    static Object call(Object target, String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            // Matches by name and argument count only, and invokes the first such public method.
            // Failures, including exceptions thrown by the method, come back as RuntimeException.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    static Object get(Object target, String name) {
        // Walks up the superclasses, so private fields declared higher up are found too.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
