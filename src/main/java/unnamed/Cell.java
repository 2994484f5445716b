package unnamed;

public class Cell
{	
	public Rect frame;
	public int posX;

	public byte kind;
	public boolean active;
	public boolean flipped;
	public SpriteSet view;

	public void init(
		int posX, 
		byte kind, 
		boolean flipped, 
		boolean active)
	{
		frame = new Rect();
		view = new SpriteSet(GameCanvas.instance);

		this.posX = posX;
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
