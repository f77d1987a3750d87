/*
 * Declares one method that supplies an array of Hint objects.
 */
package unnamed;

public interface ItemProvider
{
	Hint[] getItems();
}
