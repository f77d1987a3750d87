/*
 * Gives the punctuation mapping of the multi-tap keypad: each digit key cycles through a fixed
 * group of symbols, and any other code types nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The keypad's punctuation.
 */
public final class ExtraMapping implements CharMapping {

    /**
     * Indexed by digit value, so key '1' gives ".,?!" and key '0' gives a space.
     */
    private String[] keys = { " ", ".,?!", "-+=", "()", ":;", "'\"", "/\\", "@#", "&%", "<>" };

    public final char[] getChars(int code) {
        if (code >= '0' && code <= '9') {
            return keys[code - '0'].toCharArray();
        }
        return null;
    }

    public final String getName() {
        return ".,?";
    }

    public final int[] getDeleteKeys() {
        return new int[] { 8, -8 };
    }

    public final int[] getSwitchKeys() {
        return new int[] { Canvas.KEY_STAR };
    }
}
