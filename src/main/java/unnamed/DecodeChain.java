/*
 * Decodes a byte slice in two stages: ByteUnshuffler runs on the requested slice, then
 * ByteShuffleFilter runs over its whole result.
 */
package unnamed;

public final class DecodeChain implements ByteTransform
{
	public final byte[] transform(byte[] data, int offset, int count)
	{
		ByteUnshuffler unshuffler = new ByteUnshuffler();
		byte[] temp = unshuffler.transform(data, offset, count);
		ByteShuffleFilter shuffler = new ByteShuffleFilter();
		return shuffler.transform(temp, 0, temp.length);
	}
}
