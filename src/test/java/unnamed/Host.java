package unnamed;

import org.microemu.app.Headless;

/**
 * Starts Kites headless in this JVM (MicroEmulator's large device) and presses
 * keys on its canvas, as a player does.
 */
public class Host
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	public static final int SOFT1 = -6, SOFT2 = -7, CLEAR = -8;

	/**
	 * Headless.main runs only once per JVM, so every test in the JVM shares one running game;
	 * later calls only wait for it.
	 */
	private static boolean started;

	public static void start()
	{
		if (!started)
		{
			started = true;
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
				"org/microemu/device/large/device.xml", "main.KitesMIDlet", "--propertiesjad", "Kites.jad" });
		}
		// Waits at most 200 × 50 ms = 10 s, then returns anyway, so a caller can still see loading
		// true.
		for (int i = 0; i < 200 && (GameCanvas.instance == null || GameCanvas.instance.loading); i++)
		{
			sleep(50);
		}
	}

	/** Starts the leaderboard stand-in from stubs/ on the port Kites.jad names. */
	public static Process leaderboard() throws Exception
	{
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"stubs/LeaderboardServer.java", "8090").redirectErrorStream(true).start();
		java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()));
		// Blocks until the server prints its ready line, so the port is bound before anyone
		// connects; if the process ends first, readLine gives null and this returns.
		for (String line = out.readLine(); line != null && !line.startsWith("leaderboard stand-in"); line = out.readLine())
		{
		}
		return server;
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Presses and releases the keys one after another, a few frames apart. */
	public static void key(int[] codes)
	{
		for (int i = 0; i < codes.length; i++)
		{
			// Release follows press at once; the 250 ms pause lets the game handle one key before
			// the next.
			GameCanvas.instance.keyPressed(codes[i]);
			GameCanvas.instance.keyReleased(codes[i]);
			sleep(250);
		}
	}

	public static void key(int code)
	{
		key(new int[] { code });
	}

	public static int screen()
	{
		return GameCanvas.instance.game.getScreenId();
	}

	/** Answers the sound question (with sound off) and opens the main menu. */
	public static void mainMenu()
	{
		start();
		// Up to 10 s for the sound question (4) or the title (3).
		for (int i = 0; i < 100 && IntroScreen.stage != 4 && IntroScreen.stage != 3; i++)
		{
			sleep(100);
		}
		// Backs out of screens above 1, at most five presses; screen 3 takes FIRE, the others
		// SOFT2.
		for (int i = 0; i < 5 && screen() > 1; i++)
		{
			key(screen() == 3 ? FIRE : SOFT2);
		}
		if (screen() == 0)
		{
			// SOFT2 at the sound question leaves sound off (SOFT1 turns it on).
			if (IntroScreen.stage == 4)
			{
				key(SOFT2);
			}
			key(FIRE);
		}
		for (int i = 0; i < 10 && Flags.currentMenu != 0; i++)
		{
			key(SOFT2);
		}
		for (int i = 0; i < 10 && group().selected != 0; i++)
		{
			key(UP);
		}
	}

	public static ListPanel.Group group()
	{
		// Throws ClassCastException unless the current screen is a Flags.
		return ((Flags) Screen.screenManager.getScreen()).menuController.groups[Flags.currentMenu];
	}
}
