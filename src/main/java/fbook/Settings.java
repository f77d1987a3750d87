/*
 * Holds the application settings as a lazily created singleton: getInstance loads them once from
 * record 1 of the Setting record store, and save writes them back there. Both methods use the same
 * fixed field order: language as UTF, level as a byte, four booleans, then style as one byte.
 * internal is stored inverted and inverted again on load.
 */
package fbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Settings for FarsiBook.
 */
public final class Settings {
    /**
     * Defaults, kept when no stored record exists.
     */
    private int level = 1;
    private String language = "";
    private boolean noUpdate = true;
    private boolean external = true;
    private boolean internal = false;
    private boolean fullScreen = true;
    /**
     * MainScreen picks the Sony charset mapping for style 1 and the standard one otherwise.
     */
    private int style = 1;

    /**
     * Created by the first getInstance call.
     */
    private static Settings instance = null;

    private Settings() {
        final Random random = new Random();
        Math.abs(random.nextInt());
    }

    /**
     * Sets the level.
     * @param level the level.
     */
    public void setLevel(final int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets the language.
     * @param language the language.*/
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * Gets the language.
     * @return the language.*/
    public String getLanguage() {
        return language;
    }

    /**
     * Set the style of the key mapping.
     * @param style the style*/
    public void setStyle(final int style) {
        this.style = style;
    }

    /**
     * Gets the style of the key mapping.*/
    public int getStyle() {
        return style;
    }

    /**
     * Save all information for application.*/
    public void save() {
        RecordStore store = null;
        try {
            // Opens the store, creating it when absent.
            store = RecordStore.openRecordStore("Setting", true);
            final ByteArrayOutputStream result = new ByteArrayOutputStream();
            final DataOutputStream output = new DataOutputStream(result);

            output.writeUTF(language);
            // Only the low 8 bits of level and style are written. Level is read back signed with
            // readByte and style unsigned with read, so only -128..127 and 0..255 round-trip
            // unchanged.
            output.writeByte(level);
            output.writeBoolean(noUpdate);
            output.writeBoolean(external);
            output.writeBoolean(!internal);
            output.writeBoolean(fullScreen);
            output.write(style);

            output.flush();
            output.close();
            result.close();
            final byte[] data = result.toByteArray();

            // In a new store the first added record gets id 1, which later saves overwrite and
            // getInstance reads.
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
        }
        catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(store != null)
                    store.closeRecordStore();
            } catch (final Exception e) {}
        }
    }

    /**
     * Returns the shared settings, loaded from the record store on first use.
     * @return the settings*/
    public static Settings getInstance() {
        if(instance == null) {
            instance = new Settings();
            // internal starts false and is flipped here, so a fresh instance has it true when no
            // record exists.
            instance.internal = !instance.internal;
            RecordStore store = null;
            try {
                // Opened without creating; a missing store raises RecordStoreNotFoundException,
                // and the defaults are kept.
                store = RecordStore.openRecordStore("Setting", false);
                if(store.getNumRecords() > 0) {
                    final ByteArrayInputStream input = new ByteArrayInputStream(store.getRecord(1));
                    final DataInputStream result = new DataInputStream(input);
                    instance.language = result.readUTF();
                    instance.level = result.readByte();
                    instance.noUpdate = result.readBoolean();
                    instance.external = result.readBoolean();
                    // Inverted back to match save, which writes !internal.
                    instance.internal = !result.readBoolean();
                    instance.fullScreen = result.readBoolean();
                    instance.style = result.read();
                    result.close();
                    input.close();
                }
            } catch (final RecordStoreNotFoundException nfe) {
                // No stored settings yet; defaults are kept.
            } catch (final RecordStoreException e) {
                System.out.println("Error in database.");
                e.printStackTrace();
            } catch (final IOException e) {
                System.out.println("Error in database contents");
                e.printStackTrace();
            } finally {
                try {
                    if(store != null)
                        store.closeRecordStore();
                } catch (final Exception e) {}
            }
        }
        return instance;
    }
}
