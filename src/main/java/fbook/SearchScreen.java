/*
 * Provides the search page: a heading, a text input driven by the shared multi-tap handler, a
 * result line and, after a search, one button per match, paged ten at a time. startSearch runs run
 * on a worker thread, which fetches the current language's index through the owner and loads each
 * listed text with lookupText. Each occurrence of the typed text becomes a button whose call spec
 * asks the owner to show that text at the match. setRightToLeft also serves as the rebuild method
 * after every search and page change. Keys go to the tap handler first, then page, open or move
 * through results.
 */
package fbook;

import java.util.Vector;

import unnamed.Button;
import unnamed.CallSpec;
import unnamed.CharMapping;
import unnamed.IndexFile;
import unnamed.ItemList;
import unnamed.KeyHandler;
import unnamed.MultiTapHandler;
import unnamed.ResourceArchive;
import unnamed.Selectable;
import unnamed.Separator;
import unnamed.TextInput;
import unnamed.TextLabel;

/**
 * Class to search data.
 */
public final class SearchScreen extends ItemList implements KeyHandler, Runnable {
    private MainScreen owner;
    private TextLabel heading;
    private TextLabel resultInfo;
    private Button nextLink;
    private Button[] results = null;
    private TextInput searchField;

    private IndexFile index;

    /**
     * False until the first search starts; until then the prompt is shown instead of results.
     */
    private boolean found = false;
    /**
     * A Next button appears only when there are more results than this.
     */
    private int pageSize = 10;
    /**
     * Index of the first result on the current page.
     */
    private int pageStart = 0;

    /**
     * Non-null while a search runs, so startSearch does not start another; run clears it under
     * this object's lock.
     */
    private Thread worker = null;
    private MultiTapHandler tapHandler;
    private CharMapping mapping;

    /**
     * Constructs the search screen.
     * @param parent the main screen that owns this search.
     * @param tapHandler the multi-tap handler.
     * @param mapping the key mapping to use while searching.
     */
    public SearchScreen(final MainScreen parent, final MultiTapHandler tapHandler, final CharMapping mapping) {
        owner = parent;
        this.tapHandler = tapHandler;
        this.mapping = mapping;

        searchField = new TextInput();
        // Uses the owner's tapHandler and converter, so MainScreen must create both before this
        // constructor runs.
        searchField.setTapHandler(parent.tapHandler);
        searchField.setCodec(parent.converter);

        heading = new TextLabel();
        heading.setIcon(1);

        resultInfo = new TextLabel();
        nextLink = new Button();
        setRightToLeft(parent.isRightToLeft());
    }

    /**
     * Rebuilds the items of the screen.
     * @param rightToLeft whether the screen reads right to left.*/
    public void setRightToLeft(final boolean rightToLeft) {
        super.setRightToLeft(rightToLeft);
        // The widgets are emptied and refilled: heading, search field, then the prompt, the
        // no-result line, or the count and results. Right-to-left labels show numbers reversed
        // with ResourceArchive.reverse. With more than pageSize results only the current page is
        // added; for example, 23 results with pageStart 20 adds items 20 to 22.
        final Vector vector = getWidgets();
        vector.removeAllElements();
        if(rightToLeft) {
            heading.setText("");
            addItem(heading);
            addItem(searchField);
            if(found)
                if(results != null) {
                    resultInfo.setText(ResourceArchive.reverse(String.valueOf(results.length)) + "");
                    addItem(resultInfo);
                    addItem(new Separator());
                    if(results.length > pageSize) {
                        nextLink.setText(ResourceArchive.reverse(String.valueOf(pageSize)) + "");
                        addItem(nextLink);
                        addItem(new Separator());
                        for(int i = pageStart; i < Math.min(pageStart + pageSize, results.length); i++)
                            addItem(results[i]);
                    } else {
                        for(int i = 0; i < results.length; i++)
                            addItem(results[i]);
                    }
                } else {
                    resultInfo.setText("");
                    addItem(resultInfo);
                }
            else {
                resultInfo.setText("");
                addItem(resultInfo);
            }
        } else {
            heading.setText("Search :");
            addItem(heading);
            addItem(searchField);
            if(found)
                if(results != null) {
                    resultInfo.setText(results.length + " Item found!");
                    addItem(resultInfo);
                    addItem(new Separator());
                    if(results.length > pageSize) {
                        nextLink.setText("Next items");
                        addItem(nextLink);
                        addItem(new Separator());
                        for(int i = pageStart; i < Math.min(pageStart + pageSize, results.length); i++)
                            addItem(results[i]);
                    } else {
                        for(int i = 0; i < results.length; i++)
                            addItem(results[i]);
                    }
                } else {
                    resultInfo.setText("No item found!");
                    addItem(resultInfo);
                }
            else {
                resultInfo.setText("Entr your word");
                addItem(resultInfo);
            }
        }
    }

    public void setEnabled(final boolean focused) {
        super.setEnabled(focused);
        // On gaining focus the search field is selected and this screen's mapping becomes current
        // in the shared tap handler.
        if(focused) {
            super.select(searchField);
            tapHandler.setCurrentMapping(mapping);
        }
    }

    /**
     * Starts a search in the background unless the search text is blank.*/
    public void startSearch() {
        // Blank input is ignored, as is any request while a search is already running.
        if(searchField.getDisplayText().trim().equals(""))
            return;

        if(worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    public void select(final Selectable item) {
        super.select(item);
    }

    public void run() {
        // Runs on the worker thread: it shows the wait text and resets the result state before
        // searching.
        owner.showWait();
        found = true;
        results = null;
        pageStart = 0;

        final byte[] indexData;
        // Without an index a message is shown, and worker is cleared so another search can start.
        if((indexData = owner.getIndexData()) == null) {
            owner.showMessage("!");
            synchronized(this) {
                worker = null;
            }
            return;
        }

        index = IndexFile.parse(indexData);

        final Vector resultBuilder = new Vector();
        final StringBuffer messageBuilder = new StringBuffer();
        // Names and files are parallel arrays: entry i's display name labels the buttons for file
        // i.
        for(int i = 0; i < index.getNames().length; i++) {
            final String file;
            if((file = owner.lookupText(index.getFiles()[i])) == null) {
                System.out.println("File " + index.getFiles()[i] + " not found!\n");
                continue;
            }

            // Every occurrence counts, overlapping ones too, since each next search starts one
            // past the last; "aa" in "aaa" matches at 0 and 1, giving two buttons.
            final String match = searchField.getDisplayText();

            // Try to find item
            for(int pos = file.indexOf(match); pos > -1; pos = file.indexOf(match, pos + 1)) {
                final Button button = new Button();
                button.setText(index.getNames()[i]);
                button.setHandler(new CallSpec("show(" + index.getFiles()[i] + "," + pos + "," + match + ")"));
                resultBuilder.addElement(button);
            }
        }

        // results stays null when nothing matched, which the rebuild shows as no item found.
        if(resultBuilder.size() > 0) {
            results = new Button[resultBuilder.size()];
            for(int i = 0; i < results.length; i++)
                results[i] = (Button)resultBuilder.elementAt(i);
        }

        // Rebuilds the items with the new results in the current direction.
        setRightToLeft(isRightToLeft());

        if(messageBuilder.length() > 0)
            owner.showMessage(messageBuilder.toString());
        else
            owner.showSearch();
        synchronized(this) {
            worker = null;
        }
    }

    public void handleKey(final int code) {
        // Every key first goes to the shared tap handler for text entry.
        owner.tapHandler.handleKey(code);

        if(code == -5) {
            if(nextLink.isSelected()) {
                // Next moves one page and wraps to 0 past the end; with 23 results pageStart goes
                // 0, 10, 20, then 0.
                pageStart += pageSize;
                if(pageStart >= results.length)
                    pageStart = 0;
                setRightToLeft(isRightToLeft());
            } else if(results != null)
                for(int i = 0; i < results.length; i++)
                    if(results[i].isSelected()) {
                        owner.handleRequest(results[i].getHandler());
                        return;
                    }
        }
        // Without results, -1 and -2 do not move the selection.
        if(results == null)
            return;
        if(code == -2)
            selectNext();
        else if(code == -1)
            selectPrevious();
    }
}
