/*
 * Exercises the local score tables, the online leaderboard client and score reset, starting from
 * the main menu. Some checks use Host key presses and others call HighScoreScreen and ScoreClient
 * directly. The saved helper decodes record 1 with BaseScreen's static readers to see what was
 * persisted. Online tests start a local leaderboard process, always destroy it, and then check the
 * client's error text once it is gone.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest
{
	private HighScoreScreen highScores;

	@Before
	public void toMainMenu()
	{
		Host.mainMenu();
		highScores = GameCanvas.instance.world.highScores;
	}

	/** The names of a table as saved in the record store, best first. */
	private static String saved(int table)
	{
		// Record 1 is read as a leading byte and int, both skipped, then 2 × maxEntries name and
		// score pairs. The first maxEntries pairs form table 0 and the rest form table 1.
		BaseScreen.readPos = 0;
		BaseScreen.record = GameCanvas.instance.readRecord(1);
		BaseScreen.readByte();
		BaseScreen.readInt();
		String names = "";
		for (int i = 0; i < 2 * HighScoreScreen.maxEntries; i++)
		{
			String name = BaseScreen.readString();
			int score = BaseScreen.readInt();
			// i / maxEntries gives the table. With ten entries per table, pairs 0 to 9 belong to
			// table 0, and empty names are skipped.
			if (i / HighScoreScreen.maxEntries == table && name.length() > 0)
			{
				names += name + ":" + score + " ";
			}
		}
		return names.trim();
	}

	@Test
	public void localScoresSwitchTablesAndGoBack()
	{
		Host.key(new int[] { Host.UP, Host.UP, Host.UP, Host.FIRE });
		assertEquals(8, Flags.currentMenu);
		Host.key(Host.FIRE);
		assertEquals(5, Flags.currentMenu);
		assertEquals(0, Game.gameType);
		Host.key(Host.RIGHT);
		assertEquals("the quick-play table", 1, Game.gameType);
		Host.key(Host.LEFT);
		assertEquals(0, Game.gameType);
		Host.key(Host.SOFT2);
		assertEquals(8, Flags.currentMenu);
	}

	@Test
	public void onlineScoresComeFromTheLeaderboard() throws Exception
	{
		Process server = Host.leaderboard();
		try
		{
			ScoreClient client = GameCanvas.instance.world.scoreClient;
			client.fetchPlayerId();
			// connection is null again after each exchange with the server.
			assertNull("closed after the id is read", client.connection);
			client.submitScore("ann", "30");
			client.submitScore("bob", "50");
			Host.key(new int[] { Host.UP, Host.UP, Host.UP, Host.FIRE, Host.DOWN, Host.FIRE });
			assertEquals(6, Flags.currentMenu);
			assertEquals("YES", ScoreClient.statusMessage);
			assertEquals(2, client.scoreCount);
			assertEquals("bob", client.scores[0].name);
			assertEquals(50, client.scores[0].score);
			assertNull("closed after the board is read", client.connection);
			Host.key(Host.SOFT2);
		}
		finally
		{
			server.destroy();
			server.waitFor();
		}
		Host.key(Host.FIRE);
		assertEquals(6, Flags.currentMenu);
		assertEquals("Connection Error.", ScoreClient.statusMessage);
	}

	@Test
	public void submitScoreSaysWhetherItRanksOrFailed() throws Exception
	{
		ScoreClient client = GameCanvas.instance.world.scoreClient;
		Process server = Host.leaderboard();
		try
		{
			// Ten scores of 100 fill the board, so a score of 1 does not rank and 500 does.
			for (int i = 0; i < 10; i++)
			{
				client.submitScore("top", "100");
			}
			client.submitScore("low", "1");
			assertEquals("You are not among the top 10 Scoreres.", ScoreClient.statusMessage);
			client.submitScore("best", "500");
			assertEquals("You are among the top 10 Scoreres.", ScoreClient.statusMessage);
		}
		finally
		{
			server.destroy();
			server.waitFor();
		}
		// Runs after the server has stopped, so the client reports a failed connection.
		client.submitScore("late", "900");
		assertEquals("Connection failed. Please try again later.", ScoreClient.statusMessage);
	}

	@Test
	public void parseEntriesSplitsTheBoard()
	{
		ScoreClient client = GameCanvas.instance.world.scoreClient;
		// Empty text gives "NO" and no entries. Each entry lies between two '#' separators.
		assertEquals("NO", client.parseEntries(""));
		assertEquals(0, client.scoreCount);
		assertEquals("YES", client.parseEntries("#ann,30#"));
		assertEquals(1, client.scoreCount);
		assertEquals("ann,30", client.entries[0]);
		String board = "#";
		for (int i = 0; i < 10; i++)
		{
			board += "p" + i + "," + (100 - i) + "#";
		}
		assertEquals("YES", client.parseEntries(board));
		assertEquals(10, client.scoreCount);
		assertEquals("p9,91", client.entries[9]);
	}

	@Test
	public void tableInsertsReplacesSortsAndSurvivesARestart()
	{
		highScores.clearScores();
		for (int i = 1; i <= HighScoreScreen.maxEntries; i++)
		{
			assertTrue(highScores.canInsert(i * 10, 1));
			highScores.insertScore("p" + i, i * 10, 1);
		}
		assertEquals("p10:100 p9:90 p8:80 p7:70 p6:60 p5:50 p4:40 p3:30 p2:20 p1:10", saved(1));
		// The full table's lowest score is 10, so 5 is refused, and 15 replaces p1:10.
		assertFalse("a full table takes no lower score", highScores.canInsert(5, 1));
		assertTrue(highScores.canInsert(15, 1));
		highScores.insertScore("new", 15, 1);
		assertEquals("p10:100 p9:90 p8:80 p7:70 p6:60 p5:50 p4:40 p3:30 p2:20 new:15", saved(1));
		// Sorting with true puts the lowest score first, and saveScores writes that order.
		highScores.sortTable(true, 1);
		highScores.saveScores();
		assertEquals("lowest first", "new:15 p2:20 p3:30 p4:40 p5:50 p6:60 p7:70 p8:80 p9:90 p10:100", saved(1));

		Game.level = 4;
		Game.score = 120;
		highScores.insertScore("ann", 70, 0);
		Game.level = 0;
		Game.score = 0;
		Game restarted = new Game();
		restarted.init();
		assertEquals(4, Game.level);
		assertEquals(120, Game.score);
		// The restarted game reads the quick table back still full, with every score at least 15,
		// so 10 cannot enter.
		assertFalse(restarted.highScores.canInsert(10, 1));
		assertEquals("ann:70", saved(0));
		// Empties and saves the tables so later tests start clean.
		highScores.clearScores();
		highScores.saveScores();
	}

	@Test
	public void resetScoresAsksThenEmptiesTablesAndProgress()
	{
		highScores.insertScore("ann", 40, 0);
		Host.key(new int[] { Host.DOWN, Host.FIRE, Host.DOWN });
		assertEquals(1, Flags.currentMenu);
		assertEquals("Reset scores is reachable", 1, Host.group().selected);
		Host.key(Host.FIRE);
		assertEquals(9, Flags.currentMenu);
		Host.key(Host.SOFT2);
		assertEquals("No goes back", 1, Flags.currentMenu);
		assertTrue(highScores.hasScores());

		Host.key(Host.FIRE);
		Host.key(Host.SOFT1);
		assertEquals(1, Flags.currentMenu);
		// After Yes, both tables are empty, the career level is 0, and the saved career table
		// holds no names.
		assertFalse(highScores.hasScores());
		assertEquals(0, Game.level);
		assertEquals("", saved(0));
	}
}
