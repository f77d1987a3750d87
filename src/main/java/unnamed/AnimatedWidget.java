package unnamed;

/*
 * Base class for widgets that run an animation.
 */
public abstract class AnimatedWidget extends Widget
{
	/*
	 * Whether the animation is running; true by default.
	 */
	private boolean running;

	/**
	 * The animation only ever starts as running; once stop() clears the flag, nothing in this
	 * class sets it again.
	 */
	public AnimatedWidget()
	{
		this.running = true;
	}

	/*
	 * Stop the animation. The parameter is ignored.
	 */
	public final void stop(boolean immediate)
	{
		this.running = false;
	}

	// Return whether the animation is running or not
	public final boolean isRunning()
	{
		return this.running;
	}
}
