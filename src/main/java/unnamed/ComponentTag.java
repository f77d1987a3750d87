/*
 * Pairs a widget with an arbitrary tag object; both are plain settable references, null until set.
 */
package unnamed;

public final class ComponentTag
{
	private Object tag;
	private Widget component;

	public final void setComponent(Widget view)
	{
		this.component = view;
	}

	public final Widget getComponent()
	{
		return this.component;
	}

	public final void setTag(Object obj)
	{
		this.tag = obj;
	}

	public final Object getTag()
	{
		return this.tag;
	}
}
