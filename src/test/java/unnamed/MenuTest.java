/*
 * Drives the running game from the main menu with real key presses, then checks the menu id in
 * Flags.currentMenu and the selected row of the current group. Every test starts from
 * Host.mainMenu, which leaves the main menu showing with item 0 selected, so the tests don't
 * depend on their order. The emulator is started once and shared, so static state such as the
 * sound and cheat flags carries over from one test to the next.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest
{
	/**
	 * Only the first call starts the emulator; later calls back out with SOFT2 until menu 0 shows,
	 * then press UP until item 0 is selected.
	 */
	@Before
	public void toMainMenu()
	{
		Host.mainMenu();
	}

	@Test
	public void mainMenuMovesWrapsAndOpensEachItem()
	{
		assertEquals(0, Host.group().selected);
		Host.key(Host.UP);
		// The main menu has seven items, so UP from index 0 lands on index 6.
		assertEquals("up from the first item wraps to Exit", 6, Host.group().selected);
		Host.key(Host.DOWN);
		assertEquals(0, Host.group().selected);
		// The number keys move the selection one row for each press, '8' down and '2' up: two
		// presses of '8' give 2, then one '2' gives 1.
		Host.key(new int[] { '8', '8' });
		assertEquals(2, Host.group().selected);
		Host.key('2');
		assertEquals(1, Host.group().selected);

		// opens[k] is the menu id that item k should open. Each pass returns to the main menu,
		// moves down k rows, and alternates FIRE and SOFT1 so both select keys are covered; for
		// example, item 3 uses SOFT1 and should open 3.
		int[] opens = { 7, 1, 2, 3, 8, 11, 4 };
		for (int item = 0; item < opens.length; item++)
		{
			Host.mainMenu();
			for (int i = 0; i < item; i++)
			{
				Host.key(Host.DOWN);
			}
			Host.key(item % 2 == 0 ? Host.FIRE : Host.SOFT1);
			assertEquals("item " + item, opens[item], Flags.currentMenu);
			Host.key(Host.SOFT2);
			assertEquals("back from item " + item, 0, Flags.currentMenu);
		}
	}

	@Test
	public void playOpensModesAndQuickPlayItsDifficulties()
	{
		Host.key(Host.FIRE);
		assertEquals(7, Flags.currentMenu);
		// SOFT2 goes back a single level, from 10 to 7, not all the way to the main menu.
		Host.key(new int[] { Host.DOWN, Host.FIRE });
		assertEquals(10, Flags.currentMenu);
		Host.key(Host.SOFT2);
		assertEquals(7, Flags.currentMenu);
	}

	@Test
	public void optionsTogglesSoundAndKeepsResetOutOfReach()
	{
		Host.key(new int[] { Host.DOWN, Host.FIRE });
		assertEquals(1, Flags.currentMenu);
		// Each FIRE on the first row of Options flips GameCanvas.soundOn and rewrites the string
		// at Game.soundLabel.
		assertFalse(GameCanvas.soundOn);
		Host.key(Host.FIRE);
		assertTrue(GameCanvas.soundOn);
		assertEquals("Sound: On", GameCanvas.strings.getString(Game.soundLabel));
		Host.key(Host.FIRE);
		assertFalse(GameCanvas.soundOn);
		assertEquals("Sound: Off", GameCanvas.strings.getString(Game.soundLabel));

		assertFalse(GameCanvas.instance.world.highScores.hasScores());
		// With no stored scores, DOWN stays on row 0.
		Host.key(Host.DOWN);
		assertEquals("no scores: Reset scores can't be reached", 0, Host.group().selected);
	}

	@Test
	public void helpScrollsWithArrows()
	{
		Host.key(new int[] { Host.DOWN, Host.DOWN, Host.FIRE });
		assertEquals(2, Flags.currentMenu);
		TextBox text = GameCanvas.instance.textBox;
		assertTrue(text.canScrollDown);
		assertFalse(text.canScrollUp);
		Host.key(Host.DOWN);
		// scrollY grows more negative by one lineHeight for each line scrolled down.
		assertEquals(-text.lineHeight, text.scrollY);
		assertTrue(text.canScrollUp);
		Host.key(Host.UP);
		assertEquals(0, text.scrollY);

		// The main menu keeps row 2 selected, so one DOWN reaches item 3.
		Host.key(new int[] { Host.SOFT2, Host.DOWN, Host.FIRE });
		assertEquals(3, Flags.currentMenu);
	}

	@Test
	public void moreGamesYesAsksTheHostToOpenTheCatalog()
	{
		final String[] asked = new String[1];
		// The one-element array lets the anonymous listener record the text of the message that
		// MicroEmulator shows.
		Message.addListener(new MessageListener()
		{
			public void showMessage(int level, String title, String text, Throwable t)
			{
				asked[0] = text;
			}
		});
		// Two UPs from item 0 wrap to item 5, which opens menu 11. After SOFT1, the sleep gives
		// the request time to turn into a message, whose text must end with the catalog address.
		Host.key(new int[] { Host.UP, Host.UP, Host.FIRE });
		assertEquals(11, Flags.currentMenu);
		Host.key(Host.SOFT1);
		Host.sleep(500);
		assertNotNull(asked[0]);
		assertTrue(asked[0], asked[0].endsWith("http://localhost:8090/games"));
		Host.key(Host.SOFT2);
		assertEquals(0, Flags.currentMenu);
	}

	@Test
	public void pauseAndResumeKeepTheMenu()
	{
		Host.key(Host.DOWN);
		// hideNotify followed by showNotify acts like the phone pausing and resuming the game. The
		// sleeps let the game notice each change, and the menu, its selection and its key handling
		// must all survive.
		GameCanvas.instance.hideNotify();
		Host.sleep(300);
		GameCanvas.instance.showNotify();
		Host.sleep(300);
		assertFalse(GameCanvas.paused);
		assertEquals(0, Flags.currentMenu);
		assertEquals(1, Host.group().selected);
		Host.key(Host.DOWN);
		assertEquals(2, Host.group().selected);
	}

	@Test
	public void cheatCodeTypedInTheMenus()
	{
		// The flag is static and shared with the other tests, so it is cleared first.
		Flags.cheatActivated = false;
		Host.key(new int[] { '*', '1', '3', '7', '9', Host.CLEAR });
		assertTrue(Flags.cheatActivated);
	}
}
