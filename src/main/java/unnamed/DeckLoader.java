/*
 * Builds a titled list of Button items from a byte buffer and turns key codes into selection moves
 * or a listener command. load reads a header (item count, one skipped byte, right-to-left flag,
 * title), then for each item an icon byte, a text and a handler string, adding one Button per
 * item. handleKey steps the selection on -1 and -2. On -5 it hands the listener set through
 * setListener a ComponentTag holding this list and the selected Button. fromBytes wraps
 * construction and loading in one call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class DeckLoader extends ItemList implements KeyHandler {

    private Callback listener;

    public DeckLoader() {
        super();
    }

    /**
     * Casts the inherited selection to Button; load adds only Button items, so the cast holds for
     * lists it filled.
     */
    public final Button getSelectedItem() {
        return (Button) selected;
    }

    public final void load(byte[] programBuffer) {
        try {
            DataInputStream inputStream;
            int i;

            ByteArrayInputStream swapInputStream =
                new ByteArrayInputStream(programBuffer);
            inputStream = new DataInputStream(swapInputStream);

            clearItems();

            // The count is a single unsigned byte, so at most 255 items; at end of stream read
            // returns -1 and the item loop is skipped.
            int itemCount = inputStream.read();
            inputStream.read();
            setRightToLeft(inputStream.readBoolean());

            // The length is a four-byte int but each character is one byte, so only characters 0
            // to 255 survive; a length of zero or below leaves the title null. E.g. 00 00 00 02 41
            // 42 gives "AB".
            int length = inputStream.readInt();
            if (length > 0) {
                char[] name = new char[length];
                for (i = 0; i < length; i++) {
                    name[i] = (char) inputStream.read();
                }
                setTitle(new String(name));
            } else {
                setTitle((String) null);
            }

            for (i = 0; i < itemCount; i++) {
                Button item;

                item = new Button();

                item.setIcon(inputStream.readByte());

                // A negative text or handler length throws NegativeArraySizeException, which the
                // catch below absorbs, keeping the items added before it.
                int textLength = inputStream.readInt();

                char[] text = new char[textLength];
                for (int j = 0; j < textLength; j++) {
                    text[j] = (char) inputStream.read();
                }
                item.setText(new String(text));

                int onClickLength = inputStream.readInt();

                char[] onClick = new char[onClickLength];
                for (int k = 0; k < onClickLength; k++) {
                    onClick[k] = (char) inputStream.read();
                }
                item.setHandler(new CallSpec(new String(onClick)));

                addItem(item);
            }
            selectFirst(0);
            inputStream.close();
            swapInputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Malformed data still yields a loader, since load absorbs its own exceptions.
     */
    public static final DeckLoader fromBytes(byte[] programBuffer) {
        try {
            DeckLoader deckLoader = new DeckLoader();
            deckLoader.load(programBuffer);

            return deckLoader;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final void handleKey(int key) {
        // Codes other than -1, -2 and -5 are ignored, and -5 does nothing while no listener is
        // set.
        if (key == -1) {
            selectPrevious();
        } else if (key == -2) {
            selectNext();
        } else if (key == -5) {
            if (listener != null) {
                ComponentTag componentTag = new ComponentTag();
                componentTag.setComponent(this);
                componentTag.setTag(getSelectedItem());

                listener.onCommand(componentTag);
            }
        }
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

}
