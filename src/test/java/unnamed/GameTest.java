/*
 * Plays the game through Host key presses against the running canvas, starting each test at the
 * main menu, and checks the shared static state of Game, GameScreen and the high-score screen.
 * Helpers reach career or quick play, wait up to two seconds for fight mode, and put an opponent
 * in the locked phase on the player's kite, so that one fire cuts it. Setting elapsedTicks to
 * lockTime makes the next frame lose a kite instead. The tests cover career introductions and
 * progress, completing the ninth level, quick-play pace, multi-tap name entry, online submission
 * with and without the leaderboard server, and pausing.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	private HighScoreScreen highScores;

	@Before
	public void toMainMenu()
	{
		Host.mainMenu();
		highScores = GameCanvas.instance.world.highScores;
	}

	private static GameScreen fight()
	{
		// Polls for up to 40 × 50 ms. The later sleep lets at least one fight frame run.
		for (int i = 0; i < 40 && Game.mode != 2; i++)
		{
			Host.sleep(50);
		}
		assertEquals(2, Host.screen());
		assertEquals(2, Game.mode);
		Host.sleep(150);
		return (GameScreen) Screen.screenManager.getScreen();
	}

	/** Puts an opponent's kite on the player's, locked. */
	private static void lock(GameScreen game)
	{
		Enemy enemy = game.enemies[0];
		enemy.reset();
		enemy.active = true;
		Rect kite = game.player.state;
		// Copying the player's rectangle guarantees overlap, and setting phase 1 skips the drift.
		enemy.targetRect.set(kite.x, kite.y, kite.width, kite.height);
		enemy.phase = 1;
	}

	private static void career()
	{
		Host.key(new int[] { Host.FIRE, Host.FIRE });
		// Waits while the screen id is still 2, which covers the load bar before a career
		// introduction. If no introduction is due, the screen stays 2 and the loop simply runs
		// out.
		for (int i = 0; i < 40 && Host.screen() == 2; i++)
		{
			Host.sleep(50);
		}
		// the screen's id is set before its resources are loaded
		Host.sleep(100);
	}

	private static void quickPlay(int difficulty)
	{
		Host.key(new int[] { Host.FIRE, Host.DOWN, Host.FIRE });
		for (int i = 0; i < difficulty; i++)
		{
			Host.key(Host.DOWN);
		}
		Host.key(Host.FIRE);
	}

	@Test
	public void careerTitleTutorialFightWinsLevelOneAndSavesIt()
	{
		highScores.clearScores();
		highScores.saveScores();
		// Setting introduced to -1 forces level 0's introduction. Since 0 % 3 == 0, that is the
		// chapter title on screen 3.
		GameScreen.introduced = -1;
		career();
		assertEquals("the chapter title", 3, Host.screen());
		Image shot = Image.createImage(Game.screenWidth, Game.screenHeight);
		((TitleScreen) Screen.screenManager.getScreen()).paintPage(shot.getGraphics());
		int[] pixel = new int[1];
		shot.getRGB(pixel, 0, 1, Game.screenWidth - 4, Game.screenHeight * 3 / 4, 1, 1);
		assertEquals("the background covers the lower screen", 0xe8f4ff, pixel[0] & 0xffffff);
		Host.key(Host.FIRE);
		assertEquals("the tutorial", 4, Host.screen());
		Host.key(Host.FIRE);
		assertEquals(1, ((TutorialScreen) Screen.screenManager.getScreen()).stepIndex);
		Host.key(Host.FIRE);
		GameScreen game = fight();
		assertEquals(3, game.goal());

		for (int i = 0; i < 3; i++)
		{
			lock(game);
			Host.key(Host.FIRE);
		}
		assertEquals(1, Game.level);
		// Each cut at level 0 is worth 10 × (0 + 1), so three cuts make 30. The third cut meets
		// the goal of 3, and winLevel raises the level to 1 and saves.
		assertEquals(30, Game.score);
		for (int i = 0; i < 40 && Host.screen() == 2; i++)
		{
			Host.sleep(50);
		}
		// Level 1 is not divisible by 3, so the tutorial is shown instead of a title.
		assertEquals("the next level's tutorial", 4, Host.screen());

		Game.level = 0;
		// Zeroing the level before a fresh init shows that the level and score come back from the
		// record store.
		new Game().init();
		assertEquals("a restart continues at level 2", 1, Game.level);
		assertEquals(30, Game.score);
	}

	@Test
	public void theNinthLevelWonShowsGameCompleteThenNameEntry()
	{
		Game.level = 8;
		// Matching introduced skips level 8's introduction. Its goal is 3 + 8 = 11, and winning it
		// wraps the level to 0.
		GameScreen.introduced = 8;
		career();
		GameScreen game = fight();
		assertEquals(11, game.goal());
		for (int i = 0; i < 11; i++)
		{
			lock(game);
			Host.key(Host.FIRE);
		}
		Host.sleep(200);
		assertEquals(3, Host.screen());
		assertEquals("the game complete text", 58, ((TitleScreen) Screen.screenManager.getScreen()).titleId);
		Host.key(Host.FIRE);
		assertEquals(2, Host.screen());
		assertEquals("name entry", 5, Game.mode);
		assertEquals("the career starts over", 0, Game.level);
	}

	@Test
	public void quickPlayPaceDiffersByDifficulty()
	{
		quickPlay(0);
		GameScreen game = fight();
		assertEquals(1, Game.gameType);
		int easy = game.lockTime();
		Host.key(Host.SOFT2);
		assertEquals(1, Host.screen());
		assertEquals(0, Flags.currentMenu);
		quickPlay(2);
		game = fight();
		assertEquals(2, Game.difficulty);
		// Difficulty 0 gives a lock time of 40 frames and difficulty 2 gives 20.
		assertTrue(game.lockTime() < easy);
		lock(game);
		Host.key(Host.FIRE);
		// At difficulty 2, one cut is worth 10 × (2 + 1) = 30.
		assertEquals("10 x (difficulty + 1)", 30, game.score());
	}

	@Test
	public void gameOverNameEntryByMultiTapThenTheTable()
	{
		// the entry screen can be drawn before a frame has read any key
		HighScoreScreen entry = new HighScoreScreen(GameCanvas.instance, GameCanvas.instance.world);
		entry.beginEntry(0);
		entry.drawEntryScreen(Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
		highScores.clearScores();
		quickPlay(1);
		GameScreen game = fight();
		for (int i = 0; i < 3; i++)
		{
			lock(game);
			// With elapsedTicks already at lockTime, the next frame's increment loses a kite.
			// Three losses take kitesLeft from 3 to 0, and with the table cleared, endGame goes to
			// name entry.
			game.enemies[0].elapsedTicks = game.lockTime();
			Host.sleep(150);
		}
		assertEquals(0, game.kitesLeft);
		assertEquals(5, Game.mode);

		Host.key(Host.SOFT1);
		assertEquals("an empty name keeps asking", 5, Game.mode);
		// Two taps of 2 within a second cycle from a to b. After the 1.1-second wait the window
		// has passed, so 2 starts a new a, and 3 adds d.
		Host.key(new int[] { '2', '2' });
		assertEquals("b", highScores.getBuffer());
		Host.sleep(1100);
		Host.key(new int[] { '2', '3' });
		assertEquals("the same key again after a second is a new letter", "bad", highScores.getBuffer());
		Host.key(Host.CLEAR);
		assertEquals("ba", highScores.getBuffer());
		Host.key(new int[] { '4', '5', '6', '7' });
		// The five-letter limit drops the 7 tap.
		assertEquals("no more than five letters", "bagjm", highScores.getBuffer());
		Host.key(Host.FIRE);
		assertEquals("the table", 7, Game.mode);
		assertEquals("bagjm", highScores.getText());
		assertTrue(highScores.hasScores());
		Host.key(Host.SOFT2);
		assertEquals(1, Host.screen());
	}

	@Test
	public void careerTableSubmitsOnlineAndShowsTheBoardOrTheStatus() throws Exception
	{
		Game.level = 0;
		GameScreen.introduced = 0;
		career();
		GameScreen game = fight();
		lock(game);
		Host.key(Host.FIRE);
		// With one kite left, a single loss ends the career game at 10 points. One tap of 6 enters
		// the name "m".
		game.kitesLeft = 1;
		lock(game);
		game.enemies[0].elapsedTicks = game.lockTime();
		Host.sleep(150);
		assertEquals(5, Game.mode);
		Host.key(new int[] { '6', Host.SOFT1 });
		assertEquals(7, Game.mode);

		Process server = Host.leaderboard();
		try
		{
			Host.key(Host.SOFT1);
			assertEquals(8, Game.mode);
			assertEquals("YES", ScoreClient.statusMessage);
			assertEquals("m", game.game.scoreClient.scores[0].name);
			assertEquals(10, game.game.scoreClient.scores[0].score);
		}
		finally
		{
			server.destroy();
			server.waitFor();
		}
		Host.key(Host.SOFT1);
		assertEquals("the board shown, its left key is Menu", 1, Host.screen());

		// Without the server, the table is reopened through a deferred switch, so the submission
		// fails and Retry keeps mode 8.
		Game.mode = 7;
		Flags.currentMenu = 0;
		Screen.screenManager.showScreen(2, true);
		Host.sleep(200);
		Host.key(Host.SOFT1);
		assertEquals(8, Game.mode);
		assertEquals("Connection Error.", ScoreClient.statusMessage);
		Host.key(Host.SOFT1);
		assertEquals("Retry stays", 8, Game.mode);
		Host.key(Host.SOFT2);
		assertEquals(1, Host.screen());
	}

	@Test
	public void pauseDuringAFightStopsItUntilResumed()
	{
		quickPlay(0);
		GameScreen game = fight();
		Host.sleep(500);
		// hideNotify only queues state 1 for the loop. The opponent's y, sampled 200 ms later,
		// shows whether updates have stopped.
		GameCanvas.instance.hideNotify();
		Host.sleep(200);
		int y = game.enemies[0].targetRect.y;
		Host.sleep(500);
		assertEquals("nothing moves while paused", y, game.enemies[0].targetRect.y);
		GameCanvas.instance.showNotify();
		Host.sleep(500);
		assertEquals(2, Game.mode);
		assertTrue("the fight goes on", game.enemies[0].targetRect.y != y);
	}
}
