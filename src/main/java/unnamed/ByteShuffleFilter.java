package unnamed;

/**
 * Its output always drops the first input byte, and it needs at least 7 bytes for odd counts and 6
 * for even ones, or the subtract loop runs past the end.
 */
public final class ByteShuffleFilter implements ByteTransform
{
	public final byte[] transform(byte[] data, int offset, int count)
	{
		// The copy rebases the range to index 0, so the branches below can ignore offset.
		byte[] array = new byte[count];
		// Need to create a temporary array
		System.arraycopy(data, offset, array, 0, count);

		// Do the preprocessing
		byte[] returnArray;
		// If the array length is odd, preprocess as follows
		if ((array.length % 2) != 0)
		{
			// Create a new array, 3 elements smaller
			returnArray = new byte[array.length - 3];
			// Skip the first element when copying
			System.arraycopy(array, 1, returnArray, 0, returnArray.length);

			// Subtract 1 from the first 4 bytes
			for (int i = 0; i < 4; ++i)
				returnArray[i] = (byte) (returnArray[i] - 1);

			// Swap the middle byte with the one 5 after it if the length is a multiple of 5
			if ((returnArray.length % 5) == 0)
			{
				// The two swaps run in this order. When the length is a multiple of 10, both
				// apply. For length 20, index 10 first trades with 15 and then with 11.
				byte temp = returnArray[(returnArray.length / 2) + 5];
				returnArray[(returnArray.length / 2) + 5] = returnArray[(returnArray.length / 2)];
				returnArray[(returnArray.length / 2)] = temp;
			}

			// Swap the middle byte with the next one if the length is even
			if ((returnArray.length % 2) == 0)
			{
				// For a 6-byte result this trades index 3 with index 4.
				byte temp = returnArray[(returnArray.length / 2) + 1];
				returnArray[(returnArray.length / 2) + 1] = returnArray[(returnArray.length / 2)];
				returnArray[(returnArray.length / 2)] = temp;
			}
		} else // Else use the other preprocessing scheme
		{
			// Create a new array, 1 element smaller
			returnArray = new byte[array.length - 1];
			// Remove first element by copying the rest
			System.arraycopy(array, 1, returnArray, 0, returnArray.length);

			// Subtract 1 from the first 4 bytes
			for (int i = 0; i < 4; ++i)
				returnArray[i] = (byte) (returnArray[i] - 1);

			// Swap the middle byte with the one 5 after it if the length is a multiple of 5
			if ((returnArray.length % 5) == 0)
			{
				byte temp = returnArray[(returnArray.length / 2) + 5];
				returnArray[(returnArray.length / 2) + 5] = returnArray[(returnArray.length / 2)];
				returnArray[(returnArray.length / 2)] = temp;
			}

			// Swap the middle byte with the next one if the length is even
			if ((returnArray.length % 2) == 0)
			{
				byte temp = returnArray[(returnArray.length / 2) + 1];
				returnArray[(returnArray.length / 2) + 1] = returnArray[(returnArray.length / 2)];
				returnArray[(returnArray.length / 2)] = temp;
			}

		}
		return returnArray;
	}
}
