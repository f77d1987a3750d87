package unnamed;

/**
 * An item of an ItemList that the user can select.
 */
public interface Selectable {
	void setSelected(boolean selected);
}
