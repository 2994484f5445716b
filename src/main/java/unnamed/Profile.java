/*
 * Groups a player's options, a state rectangle, a level and an active flag.
 */
package unnamed;

public class Profile 
{			
	public Config options = new Config();
	public Rect state = new Rect();
	public byte level;
	public boolean active = true;
}
