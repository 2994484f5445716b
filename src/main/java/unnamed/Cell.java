/*
 * Holds one cell's frame, text id, kind and two flags, with a SpriteSet tied to
 * GameCanvas.instance; init creates both objects and must run first, and release drops them.
 */
package unnamed;

public class Cell
{	
	public Rect frame;
	public int textId;

	public byte kind;
	public boolean active;
	public boolean flipped;
	public SpriteSet view;

	public void init(
		int textId, 
		byte kind, 
		boolean flipped, 
		boolean active)
	{
		frame = new Rect();
		view = new SpriteSet(GameCanvas.instance);

		this.textId = textId;
		this.kind = kind;
		this.flipped = flipped;
		this.active = active;
	}

	public void release()
	{
		if (frame != null)
		{
			frame = null;
		}

		if (view != null)
		{
			view = null;
		}
	}
}
