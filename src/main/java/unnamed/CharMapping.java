package unnamed;

/**
 * A key mapping of the MultiTapHandler: the characters each key types.
 */
public interface CharMapping {

    /** Short name, shown while the mappings are cycled. */
    String getName();

    /** The characters that the key cycles through, or null if it types nothing. */
    char[] getChars(int code);

    /** Keys that delete the last character. */
    int[] getDeleteKeys();

    /** Keys that switch to the next mapping. */
    int[] getSwitchKeys();
}
