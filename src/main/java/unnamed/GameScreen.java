/*
 * Runs the kite fight and the pages around it by switching on the shared Game.mode. Mode 1 fills a
 * load bar and then hands off to screen 3 or 4 for a new career level's introduction, or starts
 * the fight. Mode 2 moves up to three pooled opponents, mode 5 ticks name entry, and modes 7 and 8
 * draw the score tables. Each opponent goes through phase 0 (drifting down), phase 1 (locked on
 * the player's kite) and phase 2 (cut and falling). Pace and points come from Game.level in career
 * (gameType 0), or from Game.difficulty and quickScore in quick play. Game ends go through
 * endGame.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The game itself: the kite fight (mode 2), its loading (mode 1), name entry
 * (mode 5) and the score tables after a game (modes 7 and 8).
 */
public class GameScreen extends Screen
{
	public static int loadStep;

	public static final int kiteWidth = 20;
	public static final int kiteHeight = 24;
	public static final int loadTicks = 20;

	// The level whose chapter title or tutorial was shown last
	public static int introduced = -1;

	public Game game;
	public GameCanvas app;
	public Profile player = new Profile();
	public Enemy[] enemies = new Enemy[3];
	public int kitesLeft;
	public int cuts;
	public int quickScore;
	public int spawnTimer;
	private Random random = new Random();

	public GameScreen()
	{
		state.frameDelay = 50L;
		game = (Game) getData();
		app = GameCanvas.instance;
		for (int i = 0; i < enemies.length; i++)
		{
			enemies[i] = new Enemy();
		}
	}

	public void loadResources(boolean returning)
	{
		if (!returning && Game.mode == 5)
		{
			// back from the "game complete" page
			Game.gameComplete = false;
			endGame(Game.score);
		}
	}

	//
	// The rules of a fight, by career level or quick-play difficulty

	private boolean career()
	{
		return Game.gameType == 0;
	}

	private int rank()
	{
		return career() ? Game.level : Game.difficulty;
	}

	public int goal()
	{
		return 3 + Game.level;
	}

	public int lockTime()
	{
		// Lock time is measured in frames. For example, career level 5 gives max(12, 25) = 25;
		// quick play at difficulty 2 gives 20.
		return career() ? Math.max(12, 40 - 3 * Game.level) : 40 - 10 * Game.difficulty;
	}

	private int maxOpponents()
	{
		return career() ? 1 + Game.level / 3 : 1 + Game.difficulty;
	}

	private int speed()
	{
		// Quick play gets one step faster per 200 points, up to 5. For example, difficulty 1 with
		// 450 points gives min(5, 1 + 1 + 2) = 4.
		return career() ? 1 + Game.level / 4 : Math.min(5, 1 + Game.difficulty + quickScore / 200);
	}

	public int score()
	{
		return career() ? Game.score : quickScore;
	}

	private int skyTop()
	{
		return Game.rowHeight + 4;
	}

	private int skyBottom()
	{
		return Game.screenHeight - Game.fontHeight - 8;
	}

	public void startFight()
	{
		kitesLeft = 3;
		cuts = 0;
		quickScore = 0;
		spawnTimer = 0;
		for (int i = 0; i < enemies.length; i++)
		{
			enemies[i].reset();
		}
		resetPlayer();
		Game.mode = 2;
	}

	private void resetPlayer()
	{
		player.state.set((Game.screenWidth - kiteWidth) >> 1, Game.screenHeight >> 1, kiteWidth, kiteHeight);
	}

	public void update()
	{
		switch (Game.mode)
		{
			case 1:
				// Game.ticks counts the load bar's frames. When it reaches loadTicks, the level
				// either gets its introduction or starts.
				if (++Game.ticks < loadTicks)
				{
					break;
				}
				// introduced makes each career level's introduction show once. Levels divisible by
				// 3 get screen 3, and the others get screen 4.
				if (career() && introduced != Game.level)
				{
					introduced = Game.level;
					Game.mode = 0;
					showScreen(Game.level % 3 == 0 ? 3 : 4, true);
				}
				else
				{
					startFight();
				}
				break;
			case 2:
				updateFight();
				break;
			case 5:
				game.highScores.tick();
				break;
		}
	}

	private void updateFight()
	{
		if (--spawnTimer <= 0)
		{
			// The first frame of a fight always spawns, because startFight zeroes the timer. For
			// example, quick play at difficulty 2 with 100 points waits max(8, 40 - 20 - 5) = 15
			// frames.
			spawnTimer = career() ? 40 - 2 * Game.level : Math.max(8, 40 - 10 * Game.difficulty - quickScore / 20);
			spawn();
		}

		for (int i = 0; i < enemies.length; i++)
		{
			Enemy enemy = enemies[i];
			Rect kite = enemy.targetRect;
			if (!enemy.active)
			{
				continue;
			}

			switch (enemy.phase)
			{
				case 0:
					kite.x += enemy.dirX;
					kite.y += enemy.dirY;
					// Reversing dirX bounces the kite off the side edges after it has stepped just
					// past one.
					if (kite.x < 0 || kite.x > Game.screenWidth - kiteWidth)
					{
						enemy.dirX = (byte) -enemy.dirX;
					}
					// Reaching the ground removes the opponent at no cost. Otherwise, overlapping
					// the player's kite locks it.
					if (kite.y > skyBottom() - kiteHeight)
					{
						enemy.active = false;
					}
					else if (touches(kite, player.state))
					{
						enemy.phase = 1;
						enemy.elapsedTicks = 0;
					}
					break;
				case 1:
					if (++enemy.elapsedTicks >= lockTime())
					{
						loseKite(enemy);
						// loseKite can end the game and change the mode, so the remaining
						// opponents are not moved under the new mode.
						if (Game.mode != 2)
						{
							return;
						}
					}
					break;
				case 2:
					// A cut kite falls 6 pixels per frame, keeping its sideways drift, until it
					// leaves the bottom of the screen.
					kite.y += 6;
					kite.x += enemy.dirX;
					if (kite.y > Game.screenHeight)
					{
						enemy.active = false;
					}
					break;
			}
		}
	}

	private static boolean touches(Rect a, Rect b)
	{
		// The comparisons are strict, so rectangles that only share an edge do not touch.
		return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}

	private void spawn()
	{
		int count = 0;
		Enemy free = null;
		for (int i = 0; i < enemies.length; i++)
		{
			if (enemies[i].active)
			{
				count++;
			}
			else if (free == null)
			{
				free = enemies[i];
			}
		}
		// No spawn happens when the pool has no inactive slot or the opponent limit is reached.
		// For example, career level 4 allows 1 + 4/3 = 2 opponents at once.
		if (free == null || count >= maxOpponents())
		{
			return;
		}
		free.reset();
		free.active = true;
		free.targetRect.set(random.nextInt(Game.screenWidth - kiteWidth), skyTop(), kiteWidth, kiteHeight);
		// turn is the x where the opponent's string meets the bottom of the screen, and paintFight
		// draws the string from there.
		free.turn = random.nextInt(Game.screenWidth);
		free.dirX = (byte) (random.nextInt(2) == 0 ? -1 : 1);
		free.dirY = (byte) speed();
	}

	/** Fire while locked: cuts the first locked opponent. */
	public void cut()
	{
		for (int i = 0; i < enemies.length; i++)
		{
			if (enemies[i].active && enemies[i].phase == 1)
			{
				enemies[i].phase = 2;
				// For example, career level 2 gives 10 × 3 = 30 points per cut.
				int points = 10 * (rank() + 1);
				if (career())
				{
					Game.score += points;
				}
				else
				{
					quickScore += points;
				}
				cuts++;
				// Only career play has a goal. Quick play runs until the player's kites are gone.
				if (career() && cuts >= goal())
				{
					winLevel();
				}
				return;
			}
		}
	}

	/** A locked opponent not cut in time cuts the player's string. */
	public void loseKite(Enemy enemy)
	{
		enemy.active = false;
		kitesLeft--;
		resetPlayer();
		if (kitesLeft <= 0)
		{
			app.playSound((byte) 3);
			endGame(score());
		}
	}

	public void winLevel()
	{
		app.playSound((byte) 2);
		// Levels run from 0 to 8. Winning level 8 wraps the level to 0 and shows screen 3 with
		// gameComplete set. When this screen loads again in mode 5, it clears the flag and calls
		// endGame.
		Game.level++;
		if (Game.level == 9)
		{
			// the career is complete: the "game complete" page, then name entry
			Game.level = 0;
			Game.gameComplete = true;
			showScreen(3, true);
			return;
		}
		// Saving after each level lets a restart resume the career, as GameTest checks.
		game.highScores.saveScores();
		Game.mode = 1;
		Game.ticks = 0;
	}

	/** Name entry when the score enters the table, else the table. */
	public void endGame(int score)
	{
		if (career())
		{
			// The career score is zeroed before the table check, but the score argument keeps its
			// value for canInsert and for name entry.
			Game.score = 0;
		}
		game.highScores.saveScores();
		if (game.highScores.canInsert(score, Game.gameType))
		{
			Game.mode = 5;
			game.highScores.beginEntry(score);
		}
		else
		{
			Game.mode = 7;
		}
	}

	private void submit()
	{
		ScoreClient client = game.scoreClient;
		// Mode 8 follows whether or not the exchange succeeds. ScoreClient.statusMessage tells the
		// outcome.
		client.fetchPlayerId();
		client.submitScore(game.highScores.name, "" + game.highScores.score);
		client.fetchScoreBoard();
		Game.mode = 8;
	}

	private void toMenu()
	{
		Game.mode = 0;
		Flags.currentMenu = 0;
		showScreen(1, true);
	}

	public void onKeyPressed(int key)
	{
		switch (Game.mode)
		{
			case 2:
				// 21 is the index keyIndex gives the digit 5. 29 and 27 below are the indices for
				// codes -7 and -6.
				if (key == 21)
				{
					cut();
				}
				else if (key == 29)
				{
					toMenu();
				}
				break;
			case 5:
				if (key == 29)
				{
					toMenu();
				}
				else
				{
					game.highScores.filterKey(key);
				}
				break;
			case 7:
				if (key == 27 && career())
				{
					submit();
				}
				else if (key == 29)
				{
					toMenu();
				}
				break;
			case 8:
				// Key 27 retries the submission while the status is not "YES". Once it is "YES",
				// key 27 or 29 returns to the menu.
				if (key == 27 && !ScoreClient.statusMessage.equals("YES"))
				{
					submit();
				}
				else if (key == 27 || key == 29)
				{
					toMenu();
				}
				break;
		}
	}

	/** Held keys move the player's kite inside the sky. */
	public void onKeyHeld(int key)
	{
		if (Game.mode != 2)
		{
			return;
		}
		Rect kite = player.state;
		switch (key)
		{
			// Each direction takes either an arrow index or a digit index (2, 8, 4 or 6). The kite
			// moves 4 pixels per held frame and stays inside the sky.
			case 1:
			case 18:
				kite.y = Math.max(skyTop(), kite.y - 4);
				break;
			case 6:
			case 24:
				kite.y = Math.min(skyBottom() - kiteHeight, kite.y + 4);
				break;
			case 2:
			case 20:
				kite.x = Math.max(0, kite.x - 4);
				break;
			case 5:
			case 22:
				kite.x = Math.min(Game.screenWidth - kiteWidth, kite.x + 4);
				break;
		}
	}

	public void paint(Graphics g)
	{
		switch (Game.mode)
		{
			case 1:
				g.setColor(0xBFE3FF);
				g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
				g.setColor(0x003300);
				BaseScreen.drawRect(g, 20, Game.screenHeight >> 1, Game.screenWidth - 40, 10);
				// The fill grows with the ticks. For example, on a 240-wide screen the track is
				// 200 pixels, and 10 ticks fill 100 of them.
				BaseScreen.fillRect(g, 20, Game.screenHeight >> 1, (Game.screenWidth - 40) * Game.ticks / loadTicks, 10);
				break;
			case 2:
				paintFight(g);
				break;
			case 5:
				game.highScores.render(g);
				break;
			case 7:
			case 8:
				game.highScores.drawHighScores(g, Game.mode);
				break;
		}
	}

	private void paintFight(Graphics g)
	{
		g.setColor(0xBFE3FF);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		g.setColor(0x92845A);
		g.fillRect(0, skyBottom(), Game.screenWidth, Game.screenHeight - skyBottom());

		for (int i = 0; i < enemies.length; i++)
		{
			Enemy enemy = enemies[i];
			if (enemy.active)
			{
				Rect kite = enemy.targetRect;
				g.setColor(0x000000);
				if (enemy.phase != 2)
				{
					// Cut kites are drawn without a string.
					g.drawLine(enemy.turn, Game.screenHeight, kite.x + (kiteWidth >> 1), kite.y + kiteHeight);
				}
				drawKite(g, kite.x, kite.y, kiteWidth, kiteHeight, enemy.phase == 1 ? 0xFF6600 : 0xCC3333);
			}
		}

		Rect kite = player.state;
		g.setColor(0xFFFFFF);
		g.drawLine(Game.screenWidth >> 1, Game.screenHeight, kite.x + (kiteWidth >> 1), kite.y + kiteHeight);
		drawKite(g, kite.x, kite.y, kiteWidth, kiteHeight, 0x3D96EA);

		// score, opponents left to cut, kites left
		app.font.setFrames(GameCanvas.fontFrames);
		app.font.drawString(g, GameCanvas.strings.getString(46) + " " + score(), 2, 2, Graphics.TOP | Graphics.LEFT);
		if (career())
		{
			// One small marker is drawn for each cut still needed, spaced 8 pixels apart from x
			// 90.
			for (int i = cuts; i < goal(); i++)
			{
				drawKite(g, 90 + (i - cuts) * 8, 4, 6, 8, 0xCC3333);
			}
		}
		for (int i = 0; i < kitesLeft; i++)
		{
			drawKite(g, Game.screenWidth - 12 - i * 10, 3, 8, 10, 0x3D96EA);
		}
		game.drawLabels(-1, 7, g, false);
	}

	private static void drawKite(Graphics g, int x, int y, int w, int h, int color)
	{
		// The kite is two triangles that share the horizontal midline, forming a diamond.
		int midX = x + (w >> 1);
		int midY = y + (h >> 1);
		g.setColor(color);
		g.fillTriangle(midX, y, x + w, midY, x, midY);
		g.fillTriangle(midX, y + h, x + w, midY, x, midY);
	}
}
