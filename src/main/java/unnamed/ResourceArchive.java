/*
 * Provides text helpers used by the widgets, and, when built from an index resource, serves named
 * resources packed into numbered chunk files. The constructor reads the index as a char count
 * followed by a UTF name and an int length per entry. It places resources in order into chunks of
 * at most maxChunkSize bytes. loadResource reads the chunk file baseName plus chunk number on
 * demand, keeps only the last loaded chunk in memory, and copies the requested bytes out of it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceArchive implements ResourceLoader {
	private int[] lengths;
	private int[] offsets;
	private int[] chunkIndexes;
	private String[] names;
	private Hashtable indexByName;
	private String baseName;
	private byte[] chunkData = null;
	private int loadedChunk = 0;

	public ResourceArchive() {
	}

	/**
	 * The text is split at every separator, so separators next to each other or at the edges give
	 * empty strings, and text with no separator gives a one-element array. For example, "a  b"
	 * split on " " gives "a", "", "b".
	 */
	public static String[] split(String original, String separator) {
		if (original == null) {
			throw new IllegalArgumentException(
					"null original text!");
		}

		if (separator == null) {
			throw new IllegalArgumentException(
					"null separator text!");
		}

		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		String workingText = original;

		while (index >= 0) {
			nodes.addElement(workingText.substring(0, index));

			workingText = workingText.substring(index + separator.length());
			index = workingText.indexOf(separator);
		}

		nodes.addElement(workingText);

		String[] returnValues = new String[nodes.size()];

		if (nodes.size() > 0) {
			for (int i = 0; i < nodes.size(); i++) {
				returnValues[i] = (String) nodes.elementAt(i);
			}
		}

		return returnValues;
	}

	/**
	 * Breaks the text at each newline, then fills lines word by word while the running pixel width
	 * stays below width, counting a trailing space for each word; every line keeps that space.
	 * fontSpace is added only to the start of the first paragraph, to leave room for an icon. For
	 * example, with width 50 and words 20 px wide each, "aa bb cc" gives "aa bb " and "cc ",
	 * because 40 plus 20 is not below 50.
	 */
	public static String[] wrapText(String text, Font font,
			int width, int fontSpace) {
		Vector wrappedLines = new Vector();
		String[] lineBreakLines = split(text, "\n");

		for (int i = 0; i < lineBreakLines.length; i++) {	
			int len = 0;
			String[] words = split(lineBreakLines[i], " ");
			StringBuffer currentLineBuffer = new StringBuffer();

			if (i == 0) {
				len = fontSpace;
			}

			for (int j = 0; j < words.length; j++) {
				int wordWidth = font.stringWidth(words[j]
						+ ' ');

				if ((len + wordWidth) < width) {
					if (j == (words.length - 1)) {
						currentLineBuffer.append(words[j]
								+ ' ');
						break;
					}

					currentLineBuffer.append(words[j] + ' ');
					len += wordWidth;
				} else {
					// If the first word of a paragraph does not fit, the empty buffer is pushed as
					// a line before that word starts the next line.
					wrappedLines.addElement(currentLineBuffer.toString());

					len = wordWidth;
					currentLineBuffer = new StringBuffer(words[j] + ' ');
				}
			}

			if (!wrappedLines.contains(currentLineBuffer)) {
				wrappedLines.addElement(currentLineBuffer.toString());
			}
		}

		// Build an array of the lines
		String[] wrappedText = new String[wrappedLines.size()];

		if (wrappedLines.size() > 0) {
			for (int i = 0; i < wrappedLines.size(); i++) {
				wrappedText[i] = (String) wrappedLines.elementAt(i);
			}
		}

		return wrappedText;
	}

	public static String reverse(String s) {
		char[] reversed;
		char[] text = s.toCharArray();

		reversed = new char[text.length];

		for (int i = 0; i < text.length; i++) {
			reversed[reversed.length - 1 - i] = text[i];
		}

		return new String(reversed);
	}

	/**
	 * Only the space character is stripped, so a string of nothing but spaces gives the empty
	 * string.
	 */
	public static String trimTrailing(String text) {
		char[] chars = text.toCharArray();
		int trimCount = 0;

		for (int i = chars.length - 1; i >= 0; i--) {
			if (chars[i] == ' ') {
				trimCount++;
			} else {
				break;
			}
		}

		return new String(chars, 0, (chars.length - trimCount));
	}

	// Reads the stream to its end, then closes it
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The stream is read in 1024-byte blocks until read returns -1.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public ResourceArchive(String indexName)
			throws IOException {
		this(indexName, 10240);
	}

	public ResourceArchive(String indexName, int maxChunkSize) throws IOException {
		InputStream in = null;

		try {
			in = (new Object()).getClass().getResourceAsStream(indexName);

			if (in == null) {
				throw new IllegalArgumentException(indexName + " not found!");
			}

			DataInputStream input = new DataInputStream(in);

			indexByName = new Hashtable();

			// The count is read as an unsigned 16-bit char, so at most 65535 entries are possible.
			char elements = input.readChar();
			lengths = new int[elements];
			offsets = new int[elements];
			chunkIndexes = new int[elements];
			names = new String[elements];

			// Read the indexes
			int currentChunkOffset = 0;
			int currentChunkIndex = 0;

			for (int i = 0; i < elements; i++) {
				String name = input.readUTF();
				indexByName.put(name, new Integer(i));

				offsets[i] = currentChunkOffset;

				names[i] = name;

				int resourceLength = input.readInt();

				// For example, with maxChunkSize 10240 and lengths 6000 then 5000, the second
				// entry moves to chunk 1 at offset 0, because 11000 is greater than 10240. A first
				// resource larger than the limit goes straight to chunk 1.
				if ((currentChunkOffset + resourceLength) > maxChunkSize) { // Resource does not fit in the current chunk
					currentChunkIndex++;
					currentChunkOffset = resourceLength;

					// It starts the next chunk at offset 0
					offsets[i] = 0;
				} else { // Still fits in the old chunk
					currentChunkOffset += resourceLength;
				}

				lengths[i] = resourceLength;

				chunkIndexes[i] = currentChunkIndex;
			}

			System.out.println(currentChunkIndex);

			this.baseName = indexName;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
	
	// Reads the resource's chunk file if it is not the loaded one, then copies
	// the resource out of it
	public byte[] loadResource(String name) {
		// An unknown name, or a chunk that fails to load, makes this return null. A failed load
		// also clears the cached chunk.
		if (name == null) {
			throw new IllegalArgumentException("null filename");
		}

		System.gc();
		ByteArrayInputStream sciis = null;
		byte[] data = null;
		Integer index = (Integer) indexByName.get(name);

		if (index == null) {
			System.out.println(name + " File not found!");

			return null;
		}

		int resourceIndex = index.intValue();

		// The chunk is reread only when it differs from the cached one, so requesting resources in
		// chunk order avoids repeated reads.
		if (chunkData == null
				|| chunkIndexes[resourceIndex] != loadedChunk) {
			// Prepare new buffer
			int bufferFor = chunkIndexes[resourceIndex];
			InputStream in = null;
			System.out.println("praperBufferFor: " + bufferFor);

			try {
				System.gc();

				// Load the file
				in = getClass()
						.getResourceAsStream(baseName + bufferFor);

				// Fill the buffer
				chunkData = readAll(in);
				loadedChunk = bufferFor;
			} catch (Exception e) {
				e.printStackTrace();
				chunkData = null;
			} finally {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (chunkData == null) { // No chunk could be loaded
			return null;
		}

		try {
			// Wrap the buffer
			sciis = new ByteArrayInputStream(chunkData);

			// Prepare the resulting data
			int dataLength = lengths[resourceIndex];

			data = new byte[dataLength];

			// ByteArrayInputStream fills the whole array when the chunk holds enough bytes past
			// the offset.
			sciis.skip(offsets[resourceIndex]);
			sciis.read(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				sciis.close();
			} catch (Exception e) {
			}
		}

		return data;
	}
}
