/*
 * Reads a bundled archive resource into memory and serves its entries by name as byte arrays. The
 * whole resource is read, optionally passed through a ByteTransform, and then parsed as a header
 * of names and sizes followed by the data blocks in the same order.
 */
package fbook;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import unnamed.ByteTransform;
import unnamed.ResourceArchive;
import unnamed.ResourceLoader;

public class BookArchive implements ResourceLoader {
	private Hashtable entries;
	private String[] entryNames;

	public BookArchive() {
	}

	public BookArchive(String resourceName, ByteTransform transform)
			throws IOException {
		InputStream is = getClass().getResourceAsStream(resourceName);
		byte[] buffer = ResourceArchive.readAll(is);
		load(buffer, 0, buffer.length, transform);
	}

	private void load(byte[] resource, int offset, int length,
			ByteTransform transform) throws IOException {
		byte[] data;

		if (transform != null) {
			data = transform.transform(resource, 0, length);
		} else {
			data = new byte[length];
			System.arraycopy(resource, 0, data, 0, length);
		}

		/*
		 * Parse the data.
		 */
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		// The layout is a 2-byte unsigned count, then a UTF name and a 4-byte size for each entry,
		// then the data. For example, count 2 with sizes 3 and 5 stores 3 bytes for the first name
		// and then 5 for the second.
		int numberOfFiles = dis.readChar();
		entries = new Hashtable(numberOfFiles);
		entryNames = new String[numberOfFiles];

		/*
		 * Read Entries.
		 */
		int[] sizes = new int[numberOfFiles];
		for (int i = 0; i < entryNames.length; i++) {
			entryNames[i] = dis.readUTF();
			sizes[i] = dis.readInt();
		}

		/*
		 * Read data-areas.
		 */
		for (int i = 0; i < entryNames.length; i++) {
			byte[] entryData = new byte[sizes[i]];
			dis.read(entryData, 0, entryData.length);

			// If a name repeats, the table keeps the later data.
			entries.put(entryNames[i], entryData);
		}

		dis.close();
		bais.close();
	}

	public byte[] loadResource(String name) {
		if (name == null) {
			throw new IllegalArgumentException("null filename");
		}

		// Unknown names return null.
		return (byte[]) entries.get(name);
	}

}
