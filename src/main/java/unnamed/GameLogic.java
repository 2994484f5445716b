/*
 * Keeps the screens in an array indexed by id and tracks the current one. init must run before
 * addScreen, and it also publishes this manager and the game through Screen's static fields. A
 * switch releases the old screen's resources and loads the new screen's. A deferred switch waits
 * until the next paint, which performs it, updates the screen unless paused, and then draws the
 * screen and its overlay.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The screen manager: holds the screens by id and runs the active one.
 */
public class GameLogic
{
	private Screen[] screens;
	private int current = -1;
	private int pending = -1;
	private boolean paused;

	public void init(int count, Game game)
	{
		screens = new Screen[count];
		Screen.screenManager = this;
		Screen.screenData = game;
	}

	public void addScreen(int id, Screen screen, ScreenState state)
	{
		screens[id] = screen;
		if (state != null)
		{
			screen.state.copyFrom(state);
		}
	}

	public void activate(int id, boolean now)
	{
		// now = true switches immediately; now = false only records the id for the next paint.
		showScreen(id, !now);
	}

	public void showScreen(int id, boolean pending)
	{
		if (pending)
		{
			this.pending = id;
			return;
		}

		if (current != -1)
		{
			screens[current].releaseResources(false);
		}
		current = id;
		screens[current].loadResources(false);
	}

	public int getScreenId()
	{
		return current;
	}

	public Screen getScreen()
	{
		return current == -1 ? null : screens[current];
	}

	public void pause()
	{
		paused = true;
		screens[current].releaseResources(true);
	}

	public void resume()
	{
		paused = false;
		screens[current].loadResources(true);
	}

	public void paint(Graphics g)
	{
		// Deferred switches happen here, on the loop thread, before the frame's update and paint.
		if (pending != -1)
		{
			int id = pending;
			pending = -1;
			showScreen(id, false);
		}

		Screen screen = screens[current];
		if (!paused)
		{
			screen.update();
		}
		screen.paint(g);
		screen.paintOverlay(g);
	}

	public void onKeyPressed(int key)
	{
		screens[current].onKeyPressed(key);
	}

	public void onKeyHeld(int key)
	{
		screens[current].onKeyHeld(key);
	}
}
