/*
 * Name and score pair; clear sets name to null rather than empty.
 */
package unnamed;

public class TextState
{	
	public String name = "";
	public int score = 0;

	public void clear()
	{
		name = null;
		score = 0;
	}
}
