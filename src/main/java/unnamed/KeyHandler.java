/*
 * Receives one key code; DeckLoader acts on -1, -2 and -5 and ignores others.
 */
package unnamed;

public interface KeyHandler {
    void handleKey(int code);
}
