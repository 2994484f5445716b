package unnamed;

/**
 * Timing and flag settings of a Screen.
 */
public class ScreenState {
	/**
	 * Default delay per frame; screens such as TutorialScreen overwrite it in their constructor.
	 */
	public long frameDelay = 10L;
	public boolean paused = false;
	public boolean visible = true;
	public boolean enabled = true;
	public boolean locked = false;
	public boolean soundOn = true;

	/**
	 * Copies all settings from another ScreenState.
	 * 
	 * @param other the ScreenState to copy from
	 */
	public void copyFrom(ScreenState other) {
		// other must not be null; a field added to this class needs a line here too.
		frameDelay = other.frameDelay;
		paused = other.paused;
		visible = other.visible;
		enabled = other.enabled;
		locked = other.locked;
		soundOn = other.soundOn;
	}
}
