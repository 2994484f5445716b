/*
 * Mutable rectangle given by its top-left corner and size; GameScreen uses it for kites and their
 * overlap test.
 */
package unnamed;

public class Rect
{
	public int x;
	public int y;
	public int width;
	public int height;

	public void set(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void reset()
	{
		set(0, 0, 0, 0);
	}
}
