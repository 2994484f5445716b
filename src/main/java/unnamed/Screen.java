/*
 * Base for every screen: each lifecycle, input and paint hook is empty for subclasses to override,
 * and showScreen forwards to the static screenManager, doing nothing until one is set. Because
 * screenManager and screenData are static, all screens share them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for screens, with empty lifecycle and event handlers for
 * subclasses to override.
 */
public class Screen {
	public ScreenState state;
	public static GameLogic screenManager;
	public static Object screenData;
	public int phase;
	public int targetId;
	public boolean visible;
	public int counter;

	public Screen() {
		phase = 0;
		targetId = -1;
		visible = true;
		counter = 0;
		state = new ScreenState();
	}

	public void destroy() {
	}

	public void onKeyPressed(int key) {
	}

	public void onKeyHeld(int key) {
	}

	public void update() {
	}

	public void releaseResources(boolean returning) {
	}

	public void loadResources(boolean returning) {
	}

	public void paint(Graphics g) {
	}

	public void paintOverlay(Graphics g) {
	}

	public void showScreen(int id, boolean pending) {
		if (screenManager != null) {
			screenManager.showScreen(id, pending);
		}
	}

	public Object getData() {
		return screenData;
	}
}
