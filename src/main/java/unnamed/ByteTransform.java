/*
 * Interface for transforms that read a slice of a byte array and return a new array.
 */
package unnamed;

public interface ByteTransform
{
	public byte[] transform(byte[] dataArray, int offset, int length);
}
