/*
 * Follows a fresh start: loading reaches 100, and the logo stage must last between 2.5 and 4.5 s.
 * SOFT1 answers yes to the sound question and moves on to the title. FIRE then opens the main menu
 * on screen 1, menu 0.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void loadingLogoSoundQuestionTitleAndMenu()
	{
		Host.start();
		assertEquals(100, GameCanvas.instance.progress);
		assertEquals(0, Host.screen());
		assertEquals("the logo follows the loading bar", 1, IntroScreen.stage);

		long shown = System.currentTimeMillis();
		for (int i = 0; i < 100 && IntroScreen.stage == 1; i++)
		{
			Host.sleep(50);
		}
		long logo = System.currentTimeMillis() - shown;
		assertEquals("the sound question", 4, IntroScreen.stage);
		assertTrue("the logo shows for about 3.6 s, not " + logo, logo > 2500 && logo < 4500);

		Host.key(Host.SOFT1);
		assertTrue(GameCanvas.soundOn);
		assertEquals(10, Game.soundLabel);
		assertEquals("the title", 3, IntroScreen.stage);

		Host.key(Host.FIRE);
		assertEquals(1, Host.screen());
		assertEquals(0, Flags.currentMenu);
	}
}
