/*
 * Drives the running MIDlet in the emulator. Resizing the display to 320 by 240 must set
 * GameCanvas.wrongSize, and restoring the original size must clear it. Then the exit path from the
 * main menu is checked: No returns to menu 0, and Yes destroys the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ExitTest
{
	@Test
	public void aCanvasNot240WideAsksToRotateThenExitEndsTheMidlet()
	{
		Host.mainMenu();
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle size = display.getDisplayRectangle();
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
		access.sizeChanged();
		// The wait covers several loop frames, and each frame calls checkSize.
		Host.sleep(400);
		assertTrue(GameCanvas.wrongSize);
		display.setDisplayRectangle(size);
		access.sizeChanged();
		Host.sleep(400);
		assertFalse(GameCanvas.wrongSize);

		Host.key(new int[] { Host.UP, Host.FIRE });
		assertEquals(4, Flags.currentMenu);
		Host.key(Host.SOFT2);
		assertEquals("No goes back", 0, Flags.currentMenu);
		Host.key(new int[] { Host.FIRE, Host.SOFT1 });
		Host.sleep(300);
		assertTrue("Yes ends the MIDlet", isDestroyed());
	}

	private static boolean isDestroyed()
	{
		try
		{
			// Reads the MIDlet class's private destroyed flag by reflection. Any failure to find
			// or read the flag fails the test.
			java.lang.reflect.Field f = javax.microedition.midlet.MIDlet.class.getDeclaredField("destroyed");
			f.setAccessible(true);
			return f.getBoolean(main.KitesMIDlet.instance);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
