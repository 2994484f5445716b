package unnamed;

public class TextState
{	
	public String text = "";
	public int index = 0;

	public void clear()
	{
		text = null;
		index = 0;
	}
}
