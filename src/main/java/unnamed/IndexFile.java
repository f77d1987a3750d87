package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The search index: for each searchable text, the title shown among the
 * results and the name of its resource.
 */
public final class IndexFile {

	private String[] names;
	private String[] files;

	private IndexFile() {
	}

	/*
	 * The data is the count of entries, then the title and the resource name of each.
	 */
	public static IndexFile parse(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			IndexFile index = new IndexFile();
			int count = in.readChar();
			index.names = new String[count];
			index.files = new String[count];
			for (int i = 0; i < count; i++) {
				index.names[i] = in.readUTF();
				index.files[i] = in.readUTF();
			}
			in.close();
			return index;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final String[] getNames() {
		return names;
	}

	public final String[] getFiles() {
		return files;
	}
}
