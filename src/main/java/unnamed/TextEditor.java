package unnamed;

/**
 * Multi-tap letter entry on the digit keys: the same key pressed again within
 * a second cycles its letters (2: a b c 2).
 */
public class TextEditor
{
	public static final String[] letters = {
		"0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	public static final int cycleTime = 1000;

	/** Time left to cycle the last letter. */
	public int remaining;
	/** Set when a new letter is started (another key than the last). */
	public boolean newLetter;

	private boolean active;
	private int lastKey = -1;
	private int tap;
	private long lastTime;
	private char current;
	private boolean replace;

	public void setActive(boolean active)
	{
		this.active = active;
		lastKey = -1;
		remaining = 0;
	}

	/** Takes a key index; a digit other than the last one starts a new letter. */
	public int process(int key)
	{
		// Key indices 16..25 are the digits 0..9, compared with the last digit tapped in update.
		newLetter = key >= 16 && key <= 25 && key - 16 != lastKey;
		return key;
	}

	/** Reads the raw key code pressed this frame, or 0. */
	public void update(int keyCode)
	{
		long now = System.currentTimeMillis();
		current = 0;
		replace = false;
		// Worked out before this frame's key is handled; it is 0 until a digit has been tapped.
		remaining = lastKey == -1 ? 0 : (int) Math.max(0, cycleTime - (now - lastTime));

		// When inactive or not a digit, there is no letter this frame and the cycle timer keeps
		// running.
		if (!active || keyCode < '0' || keyCode > '9')
		{
			return;
		}

		int key = keyCode - '0';
		// The same digit within cycleTime advances and wraps: four taps on '2' give a, b, c, 2,
		// then a again. replace tells the caller to overwrite the previous letter.
		if (key == lastKey && remaining > 0)
		{
			tap = (tap + 1) % letters[key].length();
			replace = true;
		}
		else
		{
			tap = 0;
		}
		lastKey = key;
		lastTime = now;
		remaining = cycleTime;
		current = letters[key].charAt(tap);
	}

	/** @return the letter of this frame, or 0. */
	public char readChar()
	{
		return current;
	}

	/** @return whether the letter of this frame replaces the previous one. */
	public boolean replacesLast()
	{
		return replace;
	}
}
