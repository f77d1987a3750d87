/*
 * Maps each digit key to exactly that digit, so the keypad types numbers; any other key code types
 * nothing, and star switches mappings.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Each digit key types its digit.
 */
public final class PlainMapping implements CharMapping {

    public final char[] getChars(int code) {
        if (code >= '0' && code <= '9') {
            // One character only, so repeated taps have nothing to cycle through.
            return new char[] { (char) code };
        }
        return null;
    }

    public final String getName() {
        return "123";
    }

    public final int[] getDeleteKeys() {
        return new int[] { 8, -8 };
    }

    public final int[] getSwitchKeys() {
        return new int[] { Canvas.KEY_STAR };
    }
}
