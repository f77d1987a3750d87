/*
 * Gives the multi-tap letters of a phone keypad: digit keys cycle through their letter group, key
 * 0 types a space, and key 1 types nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The keypad's multi-tap letters.
 */
public final class StandardMapping implements CharMapping {

    private String[] keys = { " ", null, "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };

    public final char[] getChars(int code) {
        // The null check makes key 1 return null before toCharArray could be called on its empty
        // slot.
        if (code >= '0' && code <= '9' && keys[code - '0'] != null) {
            return keys[code - '0'].toCharArray();
        }
        return null;
    }

    public final String getName() {
        return "abc";
    }

    public final int[] getDeleteKeys() {
        return new int[] { 8, -8 };
    }

    public final int[] getSwitchKeys() {
        return new int[] { Canvas.KEY_STAR };
    }
}
