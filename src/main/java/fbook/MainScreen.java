/*
 * Builds the application's main screen. The constructor loads two resource archives and sets up a
 * multi-tap input handler whose key mappings depend on the stored style. It then creates the
 * search, options and text screens, and shows a splash image before the item list when the logo
 * loads. Navigation runs through handleRequest, which takes call specs from list buttons (via
 * onCommand), search results and the history, and then swaps the current screen, fills the shared
 * text view or reloads the list through openItem. handleItem reacts to the soft-key hints, and
 * returnTarget records which screen the back hint returns to from the text view.
 */
package fbook;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import CMF.Main.GameScreen;
import unnamed.Button;
import unnamed.CallSpec;
import unnamed.CharMapping;
import unnamed.Callback;
import unnamed.ComponentTag;
import unnamed.DecodeChain;
import unnamed.DeckLoader;
import unnamed.Hint;
import unnamed.MultiTapHandler;
import unnamed.PersianCharConverter;
import unnamed.ResourceArchive;
import unnamed.ResourceLoader;
import unnamed.Refreshable;
import unnamed.ScrollText;
import unnamed.SonyFarsiCharset;
import unnamed.Theme;
import unnamed.TransitionView;
import unnamed.Widget;
import unnamed.PlainMapping;
import unnamed.StandardMapping;
import unnamed.ExtraMapping;
import unnamed.ShiftMapping;

/**
 * Main Screen of FarsiBook Application.
 */
public final class MainScreen extends GameScreen implements Callback, Refreshable {
    /** TransitionView for showing logo when application run firstly.*/
    private TransitionView splash;

    /** <code>SearchScreen</code> object. Used for searching data.*/
    private SearchScreen searchScreen;

    /** To change options.*/
    private OptionsMenu menu;

    /** Shows text pages and messages.*/
    private ScrollText textView;

    /** Converter used by the search field.*/
    public PersianCharConverter converter;

    /** Lists of resource items.*/
    private ResourceArchive resources;

    /**
     * Archive opened from /PPRes; it serves the root list (the empty item name) and the about,
     * nohistory, nosms, nocall and noupdate texts.
     */
    private BookArchive bookResources;

    /**
     * Soft-key hints; handleItem compares each with equals to pick an action, and the same
     * backCommand instance is shared by every screen that offers going back.
     */
    private Hint exitCommand;

    private Hint backCommand;

    private Hint menuCommand;

    private Hint regCommand;

    private Hint clearCommand;

    private Hint searchCommand;

    /**
     * Name last passed to openItem; the constructor's first call sets it to the empty root name.
     */
    private String lastItem = null;

    /** Screen to return to when going back.*/
    private Widget returnTarget = null;

    /**
     * Public so SearchScreen can attach it to its text input and forward keys to it; its mappings
     * are set once in the constructor.
     */
    public MultiTapHandler tapHandler;
    /**
     * The style-dependent mapping, handed to SearchScreen so it becomes current again whenever
     * that screen gains focus.
     */
    private CharMapping mapping;
    /**
     * Created by the first openItem call and afterwards cleared and refilled in place.
     */
    private DeckLoader list = null;

    /**
     * Construct MainScreen and its screens.
     * @param parent MIDlet that runs the application.
     */
    public MainScreen(final fbookMIDlet parent) {
        super(parent);
        try {
            exitCommand = new Hint(1);
            backCommand = new Hint(0);
            menuCommand = new Hint(0);
            regCommand = new Hint(0);
            clearCommand = new Hint(1);
            searchCommand = new Hint(1);

            setSoftKeys(new Hint[] { exitCommand });

            // The theme is applied before any screen exists; tapHandler is still null here, which
            // relayout checks for.
            applyTheme(Settings.getInstance().getLevel());

            InputStream stream;
            resources = new ResourceArchive("/res/IRes");
            stream = getClass().getResourceAsStream("/PPRes");

            // Any exception from here on, including this one when the stream's available count is
            // not 661, jumps to the catch at the end of the constructor and leaves later fields
            // unset.
            if(stream.available() != 661)
                throw new Exception();
            try{
                stream.close();
            }
            catch(Exception e){}

            // BookArchive is given the path rather than the stream probed above.
            bookResources = new BookArchive("/PPRes", new DecodeChain());

            // Loads the root list from bookResources and creates list; this first build goes
            // through the creating branch of openItem, which sets no listener or hints.
            openItem("");

            // A missing or unreadable logo is ignored, leaving splash null so the list is shown
            // directly.
            try {
                Image logo = Image.createImage("/logo.png");
                if(logo != null) {
                    splash = new TransitionView(logo);
                    splash.restart(60);
                    splash.setEffect(0);
                    splash.setListener(this);
                }
            } catch (final Exception e) {}

            tapHandler = new MultiTapHandler();
            tapHandler.setListener(this);

            // After clearing, a plain mapping is added, then two more by style: style 1 adds the
            // Sony charset and a shift mapping, any other value the standard and extra mappings.
            tapHandler.clearMappings();
            tapHandler.addMapping(new PlainMapping());

            if(Settings.getInstance().getStyle() == 1) {
                mapping = new SonyFarsiCharset();
                tapHandler.addMapping(mapping);
                tapHandler.addMapping(new ShiftMapping());

            } else{
                mapping = new StandardMapping();
                tapHandler.addMapping(mapping);
                tapHandler.addMapping(new ExtraMapping());
            }

            // Must exist before SearchScreen is built, because its constructor reads converter and
            // tapHandler from this screen.
            converter = new PersianCharConverter();

            searchScreen = new SearchScreen(this, tapHandler, mapping);
            searchScreen.setHints(new Hint[] { backCommand, searchCommand });

            menu = new OptionsMenu(this);
            menu.setHints(new Hint[] { backCommand });

            byte[] l = new byte[0];
            final char[] v = getMidlet().getAppProperty("MIDlet-Vendor").toCharArray();
            System.out.println(getMidlet().getAppProperty("MIDlet-Vendor"));
            for(int i = 0; i < l.length; i++){
                if(l[i] != v[i]) {
                    throw new Exception();
                }
            }

            textView = new ScrollText();
            textView.setItems(new Hint[] { backCommand });

            addScreen(tapHandler);
            addScreen(list);
            if(splash != null) {
                addScreen(splash);
            }
            addScreen(menu);
            addScreen(searchScreen);
            addScreen(textView);

            // The same bounds are restored by relayout after each theme change.
            tapHandler.setBounds(40, 0, 150, 10);

            // With a splash the list appears only once refresh runs, for example from handleKey.
            if(splash != null)
                setCurrentScreen(splash);
            else
                refresh();

            final String language = Settings.getInstance().getLanguage();
            Settings.getInstance().setLanguage(language);

            // An empty language selects the capitalised labels and left-to-right layout; any other
            // language selects the lower-case labels and right-to-left.
            backCommand.setText(Settings.getInstance().getLanguage().equals("") ? "Back" : "back");
            exitCommand.setText(Settings.getInstance().getLanguage().equals("") ? "Exit" : "exit");
            regCommand.setText(Settings.getInstance().getLanguage().equals("") ? "" : "reg");
            clearCommand.setText(Settings.getInstance().getLanguage().equals("") ? "Clear" : "clear");
            searchCommand.setText(Settings.getInstance().getLanguage().equals("") ? "Search" : "Search");

            if(language.equals(""))
                setRightToLeft(false);
            else
                setRightToLeft(true);

            // This second openItem call goes through the reuse branch, which attaches this screen
            // as the list listener and sets the list hints.
            if((list != null) && (lastItem != null))
                openItem(lastItem);
            invalidate();
            System.gc();
        }
        catch (final Exception e) {
            // Construction failures are only printed; the screen keeps whatever was built so far.
            e.printStackTrace();
        }


    }

    /**
     * While the splash runs, only code -5 matters, and it ends the splash via refresh; otherwise
     * -1 and -2 scroll the text view, but only while it is enabled.
     */
    protected void handleKey(final int code) {
        if((splash != null) && splash.isRunning()) {
            if(code == -5)
                refresh();
        } else if(textView.isEnabled())
            if(code == -1)
                textView.scrollUp();
            else if(code == -2)
                textView.scrollDown();
    }

    /**
     * Exit and search are checked in one if chain, and back, menu and clear in a second; a search
     * press also reaches the second chain but matches nothing there.
     */
    public void handleItem(final Hint item) {
        if(item.equals(exitCommand))
            getMidlet().exit();
        else if(item.equals(searchCommand)) {
            searchScreen.startSearch();
        }
        // Back depends on which screen is enabled. From the list it reopens the item named by the
        // list's title. From search or the menu it returns to the list. From anywhere else it goes
        // to returnTarget if that is set, and otherwise does nothing.
        if(item.equals(backCommand))
            if (list.isEnabled()) {
                openItem(list.getTitle());
                setCurrentScreen(list);
            }
            else if(searchScreen.isEnabled())
                setCurrentScreen(list);
            else if (menu.isEnabled())
                setCurrentScreen(list);
            else if (returnTarget != null)
                setCurrentScreen(returnTarget);
            else
                return;
        else if(item.equals(menuCommand)) {
            openItem("menu");
            setCurrentScreen(list);
        } else if(item.equals(clearCommand)) {
            // Empties and saves the current language's history, reloads the list, then reissues
            // the history request, which now finds no entries and shows the nohistory text.
            History.load(Settings.getInstance().getLanguage()).clear();
            History.load(Settings.getInstance().getLanguage()).save();
            openItem(list.getTitle());
            handleRequest(new CallSpec("His()"));
        }
    }

    /**
     * Dispatches on the lower-cased call name and ignores unknown names. It is synchronized on
     * this screen, sharing the lock with openItem, lookupText and the show methods that
     * SearchScreen's worker calls.
     */
    public synchronized void handleRequest(final CallSpec call) {
        final String name = call.getName().toLowerCase();
        System.out.println(name);

        if(name.equals("options")) {
            setCurrentScreen(menu);
        }
        else if(name.equals("search")) {
            setCurrentScreen(searchScreen);
        }
        else if(name.equals("show")) {
            // returnTarget is chosen before switching, so back from the text returns to the search
            // results when the request came from there.
            if(searchScreen.isEnabled())
                returnTarget = searchScreen;
            else
                returnTarget = list;
            // Arguments are the item name, an optional offset and optional highlight text; for
            // example show(x,42,word) seeks to 42 and highlights word. With fewer than three
            // arguments, any earlier highlight is cleared.
            textView.setText(lookupText(call.getArgs()[0]));
            if(call.getArgs().length > 1)
                textView.seekTo(Integer.parseInt(call.getArgs()[1]));
            if(call.getArgs().length > 2)
                textView.setHighlightText(call.getArgs()[2]);
            else
                textView.setHighlightText(null);
            setCurrentScreen(textView);
        } else if(name.equals("text")) {
            returnTarget = list;
            // Plain text items are read from resources and not added to the history.
            textView.setText(loadText(call.getArgs()[0], false, false));
            setCurrentScreen(textView);
        } else if(name.equals("list") || name.equals("ll")) {
            openItem(call.getArgs()[0]);
            setCurrentScreen(list);
        } else if(name.equals("about")){
            returnTarget = list;
            textView.setText(loadText("about", true, false));
            setCurrentScreen(textView);
        } else if(name.equals("help")){
            returnTarget = list;
            textView.setText(lookupText("Help"));
            setCurrentScreen(textView);
        } else if(name.equals("his")) {
            returnTarget = list;
            // When entries exist, the list is rebuilt with one button per entry, titled with the
            // stored title and calling the stored URL as a new call spec.
            if (History.load(Settings.getInstance().getLanguage()).countEntries() == 0) {
                textView.setText(loadText("nohistory", true, false));
                setCurrentScreen(textView);
            } else {
                list.clearItems();
                for(int i = 0; i < History.load(Settings.getInstance().getLanguage()).countEntries(); i++) {
                    Button button = new Button();
                    button.setIcon(8);
                    button.setText(History.load(Settings.getInstance().getLanguage()).getTitles()[i]);
                    button.setHandler(new CallSpec(History.load(Settings.getInstance().getLanguage()).getUrls()[i]));

                    list.addItem(button);
                }
                // An empty title makes back from this list reopen the root item through openItem.
                list.setTitle("");
                list.setHints(new Hint[] { backCommand, clearCommand });
                list.selectFirst(0);
                setCurrentScreen(list);
            }
        } else if(name.equals("loadtext")) {
            textView.setText(loadText(call.getArgs()[0], true, false));
            // Back from this text returns to whichever screen issued the request.
            returnTarget = getCurrentScreen();
            setCurrentScreen(textView);
        }
        else if(name.equals("request")) {
            final String url = call.getArgs()[0];
            System.out.println(url);
            try {
                // If the platform call throws, sms and tel URLs are shown as the matching notice
                // text followed by the reversed number; other failures are only printed.
                getMidlet().platformRequest(url);
            }
            catch (Exception e) {
                if(url.startsWith("sms")) {
                    textView.setText(loadText("nosms", true, false) + ResourceArchive.reverse(url.substring("sms".length() + 3, url.length())));
                    returnTarget = getCurrentScreen();
                    setCurrentScreen(textView);
                }
                else if(url.startsWith("tel")) {
                    textView.setText(loadText("nocall", true, false) + ResourceArchive.reverse(url.substring(4, url.length())));
                    returnTarget = getCurrentScreen();
                    setCurrentScreen(textView);

                }
                else
                    e.printStackTrace();
            }
        }
    }

    /**
     * Opens an item in the list, loaded from the resource archives.
     * @param item name of item.*/
    private synchronized void openItem(final String item) {
        ResourceLoader source;

        // The empty name reads from bookResources, any other from resources; the key is the name,
        // a dash and the language, e.g. "menu" with language "x" gives "menu-x".
        if(item.equals(""))
            source = bookResources;
        else
            source = resources;
        lastItem = item;

        // Settings are saved on every open.
        Settings.getInstance().save();
        System.out.println("Last item:" + item);
        final String name = item + "-" + Settings.getInstance().getLanguage();

        // The first call builds the list from the loaded bytes. Later calls clear and reload the
        // same list, set the listener, and offer back only when the list has a title.
        if(list == null)
            list = DeckLoader.fromBytes(source.loadResource(name));
        else {
            list.clearItems();
            list.load(source.loadResource(name));
            list.setListener(this);

            if(list.getTitle() != null)
                list.setHints(new Hint[] { backCommand });
            else
                list.clearHints();
        }
        System.gc();
    }

    /**
     * Complete <code>loadText</code> method.
     * @param name name of item
     */
    public synchronized String lookupText(final String name) {
        // Only noupdate is read from the book archive and kept out of the history; every other
        // name comes from resources and may be recorded.
        if(name.equals("noupdate"))
            return loadText(name, true, false);
        else
            return loadText(name, false, true);
    }

    /**
     * Load text of an item in the current language.
     * @param name name of item.
     * @param book whether to read from the book archive.
     * @param record whether to add the item to the history.
     * @return the text, or null if it could not be read.
     */
    private String loadText(final String name, final boolean book, final boolean record) {
        ByteArrayInputStream result = null;
        char[] text = null;
        try {
            if(book)
                result = new ByteArrayInputStream(bookResources.loadResource(name + "-" + Settings.getInstance().getLanguage()));
            else
                result = new ByteArrayInputStream(resources.loadResource(name + "-" + Settings.getInstance().getLanguage()));
            // Each byte becomes one char without decoding, so the text holds one character per
            // stored byte.
            text = new char[result.available()];
            for(int i = 0; i < text.length; i++)
                text[i] = (char)result.read();

            // Records only texts from resources, and only when record is set and the list is
            // enabled with a selected item. The entry takes the button text as its title and
            // show(name) as its call, so picking it from the history reopens this text.
            if(!book && list.isEnabled() && list.getSelectedItem() != null && record) {
                History.load(Settings.getInstance().getLanguage()).addEntry(list.getSelectedItem().getText(), "show(" + name + ")", 0);
                History.load(Settings.getInstance().getLanguage()).save();
            }
        } catch (final Exception e) {
        } finally {
            try {
                result.close();
            } catch (final Exception e) {}
        }

        // Any read failure leaves text null; SearchScreen relies on this null to skip missing
        // files.
        if(text != null)
            return new String(text);
        return null;
    }

    /**
     * Applies the theme for the given level.
     * @param level the level.
     * */
    public void applyTheme(final int level) {
        System.gc();
        // Themes are looked up by the level as a string, sized to this screen and made the shared
        // instance before relayout uses them.
        final Theme theme = Theme.getInstance("" + level);
        theme.getBorders().setSize(getWidth(), getHeight());
        Theme.setInstance(theme);
        relayout();
        System.gc();
    }

    /**
     * Get index data of the current language.
     * @return the index data.
     */
    public byte[] getIndexData() {
        // SearchScreen treats a null result here as a missing index.
        return resources.loadResource("index-" + Settings.getInstance().getLanguage());
    }

    /**
     * Refresh the screen.*/
    public void refresh() {
        // Drops the splash for good and shows the list; once splash is null, handleKey stops
        // treating keys as splash keys.
        if(splash != null)
            removeScreen(splash);
        setCurrentScreen(list);
        repaint();
        splash = null;
    }

    /**
     * Lays out the screen and resets the bounds of the tap handler.*/
    public void relayout() {
        super.relayout();
        if(tapHandler != null)
            tapHandler.setBounds(40, 0, 150, 10);
    }

    /**
     * The wait text has no hints, so it cannot be left until showSearch or showMessage restores
     * the back hint.
     */
    public synchronized void showWait() {
        textView.setText(Settings.getInstance().getLanguage().equals("") ? "Please wait..." : "Please wait...");
        textView.setItems(null);
        setCurrentScreen(textView);
    }

    public synchronized void showSearch() {
        textView.setItems(new Hint[] { backCommand });
        setCurrentScreen(searchScreen);
    }

    /**
     * Back from this message returns to the search screen.
     */
    public synchronized void showMessage(final String text) {
        textView.setItems(new Hint[] { backCommand });
        textView.setText(text);
        returnTarget = searchScreen;
        setCurrentScreen(textView);
    }

    /**
     * Only list events are handled; the tag is cast to the chosen Button, whose call spec goes to
     * handleRequest.
     */
    public void onCommand(final ComponentTag tag) {
        if(tag.getComponent().equals(list))
            handleRequest(((Button)tag.getTag()).getHandler());
    }
}
