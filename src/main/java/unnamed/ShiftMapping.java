/*
 * Types capital letters from keyboard key codes: lowercase and uppercase letter codes both yield
 * the uppercase letter, and other codes type nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Capital letters, typed on a keyboard.
 */
public final class ShiftMapping implements CharMapping {

    public final char[] getChars(int code) {
        if (code >= 'a' && code <= 'z') {
            // In ASCII, lowercase letters sit 32 above uppercase, so 'b' (98) becomes 'B' (66).
            return new char[] { (char) (code - 32) };
        }
        if (code >= 'A' && code <= 'Z') {
            return new char[] { (char) code };
        }
        return null;
    }

    public final String getName() {
        return "ABC";
    }

    public final int[] getDeleteKeys() {
        return new int[] { 8, -8 };
    }

    public final int[] getSwitchKeys() {
        return new int[] { Canvas.KEY_STAR };
    }
}
