/*
 * Reshapes and reorders text using a table whose rows each hold five characters. loadTables splits
 * the rows into five parallel vectors, so the row index of a character found in the first column
 * picks the matching entry in the other four. convert swaps each listed character for one of those
 * entries according to its neighbours. The two reverse methods flip runs of characters for display
 * and then mirror brackets through swapBrackets. A zero entry means the row has no character in
 * that column.
 */
package unnamed;

import java.util.Vector;

public final class PersianCharConverter {
    private char[][] tableRows = {};
    private Vector   firstChars = new Vector();
    private Vector secondChars = new Vector();
    private Vector  thirdChars = new Vector();
    private Vector fourthChars = new Vector();
    private Vector  fifthChars = new Vector();

    private char[] punctuation = {};

    public PersianCharConverter() {
        super();
        loadTables();
    }

    /**
     * Runs once from the constructor; a row shorter than five entries throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadTables() {
        int length = tableRows.length;
        for (int i = 0; i < length; i++) {
            char[] row = tableRows[i];
            firstChars.addElement(new Character(row[0]));
            secondChars.addElement(new Character(row[1]));
            thirdChars.addElement(new Character(row[2]));
            fourthChars.addElement(new Character(row[3]));
            fifthChars.addElement(new Character(row[4]));
        }
    }

    // Picks a contextual form for each character, also adjusting the previous one.
    public final char[] convert(char[] input) {
        int index;
        char second, third, fifth, lastFifth, lastFourth;
        int last = 0,
            beforeLast = 0;

        char[] output = new char[input.length];
        for (int i = 0; i < input.length; i++) {
            // Characters not in the first column are copied unchanged and leave last and
            // beforeLast as they were.
            if ((index = firstChars.indexOf(new Character(input[i]))) != -1) {
                if (i == 0) {
                    output[i] = ((Character) secondChars.elementAt(index)).charValue();
                } else {
                    second = ((Character) secondChars.elementAt(index)).charValue();
                    third = ((Character) thirdChars.elementAt(index)).charValue();
                    fifth = ((Character) fifthChars.elementAt(index)).charValue();
                    // The previous character is joined only when the current row has a third or
                    // fifth entry and the previous character is itself listed; otherwise, like the
                    // first character, it takes the second entry.
                    if ((third != 0 || fifth != 0) && firstChars.indexOf(new Character(input[i - 1])) != -1) {
                        lastFifth = ((Character) fifthChars.elementAt(last)).charValue();
                        lastFourth = ((Character) fourthChars.elementAt(last)).charValue();
                        // The previous output becomes its fifth entry when the character before it
                        // is also listed and has a fourth or fifth entry; otherwise its fourth
                        // entry, if any, and else it is left as written.
                        if (i > 1 && lastFifth != 0 && firstChars.indexOf(new Character(input[i - 2])) != -1 &&
                            (((Character) fourthChars.elementAt(beforeLast)).charValue() != 0 ||
                             ((Character) fifthChars.elementAt(beforeLast)).charValue()  != 0)) {
                            output[i - 1] = lastFifth;
                        } else {
                            if (lastFourth != 0) {
                                output[i - 1] = lastFourth;
                            }
                        }

                        // If the previous row has neither fourth nor fifth entry the current
                        // character takes its second entry; otherwise its third entry, falling
                        // back to the fifth.
                        if (lastFifth == 0 && lastFourth == 0) {
                            output[i] = second;
                        } else {
                            if (third != 0) {
                                output[i] = third;
                            } else {
                                output[i] = fifth;
                            }
                        }
                    } else {
                        output[i] = second;
                    }
                }

                // Because the branch above checks that input[i - 1] and input[i - 2] are listed,
                // last and beforeLast then hold the rows of exactly those characters.
                beforeLast = last;
                last = index;
            } else {
                output[i] = input[i];
            }
        }

        return output;
    }

    private boolean isSeparator(char ch) {
        // Characters 58 to 64 and the space count as separators, along with anything in
        // punctuation.
        if (ch < 65 && ch > 57 || ch == 32) {
            return true;
        }

        for (int i = 0; i < punctuation.length; i++) {
            if (ch == punctuation[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reverses each run of characters outside isAsciiAlnum within its own span, leaving
     * alphanumeric text in place; a run is flushed when an alphanumeric character follows or the
     * input ends. E.g. with X and Y non-ASCII, "ab XY cd" becomes "ab YX cd".
     */
    public final char[] reverseWordRuns(char[] input) {
        int start = -1;
        int end = -2;

        char[] output = new char[input.length];
        for (int index = 0; index < input.length; index++) {
            if (!isAsciiAlnum(input[index]) || end == index - 1 && isSeparator(input[index])) {
                if (start == -1) {
                    start = index;
                }

                end = index;
                if (index == input.length - 1) {
                    for (int j = start; j <= end; j++) {
                        output[end + start - j] = input[j];
                    }
                }
            } else {
                if (end == index - 1) {
                    for (int j = start; j <= end; j++) {
                        output[end + start - j] = input[j];
                    }

                    start = -1;
                }
                output[index] = input[index];
            }
        }

        return swapBrackets(output);
    }

    /**
     * Reverses each run of ASCII alphanumerics, extended by separators that directly follow,
     * within its own span. A run closed by another character keeps a trailing space last: with P
     * and Q non-ASCII, "Pab Q" becomes "Pba Q". A run reaching the end of input is reversed whole.
     */
    public final char[] reverseSymbolRuns(char[] input) {
        int start = -1;
        int end = -2;

        char[] output = new char[input.length];
        for (int index = 0; index < input.length; index++) {
            if (isAsciiAlnum(input[index]) || end == index - 1 && isSeparator(input[index])) {
                if (start == -1) {
                    start = index;
                }

                end = index;
                if (index == input.length - 1) {
                    for (int j = start; j <= end; j++) {
                        output[end + start - j] = input[j];
                    }
                }
            } else {
                if (end == index - 1) {
                    if (input[end] == 32) {
                        for (int j = start; j <= end - 1; j++) {
                            output[end - 1 + start - j] = input[j];
                        }

                        output[end] = ' ';
                    } else {
                        for (int j = start; j <= end; j++) {
                            output[end + start - j] = input[j];
                        }
                    }

                    start = -1;
                }
                output[index] = input[index];
            }
        }

        return swapBrackets(output);
    }

    /**
     * Covers '0' to '9' and 'A' to 'z', so [ \ ] ^ _ and ` also count as letters here.
     */
    private static boolean isAsciiAlnum(char ch) {
        if (ch >= 48 && ch <= 57 || ch >= 65 && ch <= 122) {
            return true;
        }

        return false;
    }

    /**
     * Edits the array in place and returns it; the reverse methods apply it to their whole output,
     * not only to reversed runs.
     */
    private static char[] swapBrackets(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ')') {
                chars[i] = '(';
            } else {
                if (chars[i] == '(') {
                    chars[i] = ')';
                }
            }
        }

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '>') {
                chars[i] = '<';
            } else {
                if (chars[i] == '<') {
                    chars[i] = '>';
                }
            }
        }

        return chars;
    }

}
