package unnamed;

/**
 * A widget that can be refreshed on request.
 */
public interface Refreshable {

	/**
	 * Implementations decide what refreshing means; nothing is passed or returned.
	 */
	public void refresh();
}
