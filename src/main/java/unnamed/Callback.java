/*
 * Receives a ComponentTag when a command fires; DeckLoader calls it on key -5.
 */
package unnamed;

public interface Callback {
    void onCommand(ComponentTag componentTag);
}
