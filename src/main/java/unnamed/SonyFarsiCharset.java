/*
 * Maps key codes to characters: a code listed in codes returns the glyphs entry at the same index,
 * an unlisted code below 65 returns null, and any other code returns itself as one character.
 * getDeleteKeys lists 8 and -8, and getSwitchKeys the star key.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class SonyFarsiCharset implements CharMapping {

    private int[]    codes = {};
    private char[][] glyphs = {};

    public final char[] getChars(int code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return glyphs[i];
            }
        }

        // Together the two tests reduce to code < 65: an unlisted 48 yields null, an unlisted 97
        // yields {'a'}.
        if (code < 65 && 90 > code) {
            if (code < 98 && 122 > code) {
                return null;
            }

            return new char[] { (char) code };
        }

        return new char[] { (char) code };
    }

    public final String getName() {
        return "Sony-Farsi";
    }

    public final int[] getDeleteKeys() {
        return new int[] { 8, -8 };
    }

    public final int[] getSwitchKeys() {
        return new int[] { Canvas.KEY_STAR };
    }

}
