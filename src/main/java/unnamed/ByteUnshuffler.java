/*
 * Builds a reordered copy of a byte slice and leaves the caller's array unchanged. It first swaps
 * bytes within each five-byte group starting at index 2, then rotates each three-byte group.
 */
package unnamed;

public final class ByteUnshuffler implements ByteTransform {
	public final byte[] transform(byte[] bytes, int offset, int length) {
		byte[] passedArray = new byte[length];
		System.arraycopy(bytes, offset, passedArray, 0, length);
		bytes = passedArray;
		byte[] unshuffledArray = new byte[bytes.length];
		byte temporaryByte;

		// Within each group starting at i, the slots i, i+3 and i+4 end up holding the former
		// bytes i+4, i and i+3.
		for (int i = 2; i < bytes.length - 4; i += 5)
		{
			temporaryByte = bytes[i + 4];
			bytes[i + 4] = bytes[i + 3];
			bytes[i + 3] = temporaryByte;
			
			temporaryByte = bytes[i];
			bytes[i] = bytes[i + 3];
			bytes[i + 3] = temporaryByte;
		}
		
		int i;
		
		for (i = 0; i < (bytes.length - 2); i += 3) {
			unshuffledArray[i + 2] = bytes[i];
			unshuffledArray[i] = bytes[i + 1];
			unshuffledArray[i + 1] = bytes[i + 2];
		}

		// Copy the last triple and any remaining bytes as they are
		for (int j = i - 3; j < bytes.length; j++)
			unshuffledArray[j] = bytes[j];

		return unshuffledArray;
	}
}
