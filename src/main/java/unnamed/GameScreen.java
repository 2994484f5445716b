package unnamed;

/**
 * The game itself.
 */
public class GameScreen extends Screen
{
	public static int loadStep;
}
