/*
 * Starts the MIDlet on MicroEmulator's default device, whose screen the game rejects. It checks
 * that the font still loads for the rotate message, that wrongSize is set and that loading is held
 * back. It then resizes the display to 240 by 320 and checks that loading goes on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class RotatedStartTest
{
	@Test
	public void aPhoneHeldTheWrongWayLoadsTheFontAsksToRotateThenStarts()
	{
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
			"org/microemu/device/default/device.xml", "main.KitesMIDlet", "--propertiesjad", "Kites.jad" });
		// Waits up to 100 × 50 ms, that is 5 s, for the font.
		for (int i = 0; i < 100 && (GameCanvas.instance == null || GameCanvas.instance.font == null); i++)
		{
			Host.sleep(50);
		}
		assertNotNull("the font the rotate message needs", GameCanvas.instance.font);
		// Gives the game time to check the screen size after the font arrives.
		Host.sleep(500);
		assertTrue(GameCanvas.wrongSize);
		assertTrue("loading waits", GameCanvas.instance.loading);

		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
		// Resizing the rectangle alone isn't asserted on; sizeChanged passes the new size to the
		// running canvas.
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
		for (int i = 0; i < 100 && GameCanvas.instance.loading; i++)
		{
			Host.sleep(50);
		}
		assertFalse("loading goes on once the phone is turned", GameCanvas.instance.loading);
	}
}
