/*
 * Runs the game loop on a thread that the constructor starts. Each cycle it takes a snapshot of
 * the keys pressed since the last frame, hands any queued lifecycle states to onStateChange, then
 * repaints synchronously and sleeps for the active screen's frame delay. Key events arrive on the
 * UI thread and are folded into bit masks under the object lock, so the handlers and the loop
 * share pressedKeys, heldKeys and pendingInput. Subclasses supply paintScreen and checkSize.
 * Static helpers wrap Graphics calls, load and save records by id, and read or write big-endian
 * ints and length-prefixed UTF-8 strings through shared static arrays and cursors.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The full-screen canvas: runs the frame loop, turns key codes into key
 * indices, and holds the drawing, string table and record store helpers.
 */
public abstract class BaseScreen extends Canvas implements Runnable
{
	public static final String STORE_NAME = "Kites";

	private MIDlet midlet;
	private boolean running;
	/**
	 * Filled by requestState and emptied only by run, so queued states are handled on the loop
	 * thread, in the order they were requested.
	 */
	private Vector pendingStates = new Vector();
	private boolean inputEnabled = true;

	// Keys pressed since the last frame, keys held, and those of the current frame
	private int pressedKeys;
	private int heldKeys;
	private int framePressed;
	/**
	 * Raw key code of the last accepted press. A second press before the next frame overwrites it,
	 * so each frame sees at most one code.
	 */
	private int pendingInput;
	private int frameInput;

	private Reader strings;

	// Record store helpers
	public static byte[] record;
	public static int readPos;
	public static byte[] buffer;
	public static int writePos;

	public BaseScreen(MIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		running = true;
		// The loop runs from here until running turns false.
		new Thread(this).start();
	}

	public abstract void paintScreen(Graphics graphics);

	public abstract void checkSize();

	public void run()
	{
		while (running)
		{
			// Copying and clearing the masks in one locked step sends a press that lands mid-frame
			// to the next frame, so it is neither lost nor seen twice.
			synchronized (this)
			{
				framePressed = pressedKeys;
				pressedKeys = 0;
				frameInput = pendingInput;
				pendingInput = 0;
			}

			while (!pendingStates.isEmpty())
			{
				int state = ((Integer) pendingStates.elementAt(0)).intValue();
				pendingStates.removeElementAt(0);
				onStateChange(state);
			}

			// A state handled just above, such as 3, may have cleared running, so the loop stops
			// before it paints again.
			if (!running)
			{
				break;
			}

			checkSize();
			repaint();
			serviceRepaints();

			// The 70 ms default applies until a screen manager and an active screen exist.
			long delay = 70L;
			if (Screen.screenManager != null && Screen.screenManager.getScreen() != null)
			{
				delay = Screen.screenManager.getScreen().state.frameDelay;
			}

			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public void paint(Graphics graphics)
	{
		// The clip is reset so that paintScreen always starts with the whole canvas, whatever clip
		// an earlier paint left behind.
		graphics.setClip(0, 0, getWidth(), getHeight());
		paintScreen(graphics);
	}

	//
	// Lifecycle

	public void requestState(int state)
	{
		pendingStates.addElement(new Integer(state));
	}

	public void onStateChange(int state)
	{
		// Only state 3 is acted on here: it ends the loop and destroys the MIDlet. Every other
		// state is ignored unless an override handles it.
		if (state == 3)
		{
			running = false;
			midlet.notifyDestroyed();
		}
	}

	public void handleResume()
	{
		requestState(5);
	}

	public void showNotify()
	{
		requestState(2);
	}

	public void hideNotify()
	{
		requestState(1);
	}

	public void platformRequest(String url) throws Exception
	{
		midlet.platformRequest(url);
	}

	//
	// Input

	private static int keyIndex(int keyCode)
	{
		// Digits map to indices 16 to 25. For example, '7' (code 55) gives 16 + 55 - 48 = 23.
		if (keyCode >= '0' && keyCode <= '9')
		{
			return 16 + keyCode - '0';
		}

		switch (keyCode)
		{
			// Every recognised code gets an index below 32, so it fits as one bit of an int mask.
			// Unknown codes give -1, and both key handlers ignore them.
			case -1: return 1;
			case -2: return 6;
			case -3: return 2;
			case -4: return 5;
			case -5: return 8;
			case -6: return 27;
			case -7: return 29;
			case -8: return 3;
			case '#': return 4;
			case '*': return 10;
		}
		return -1;
	}

	protected synchronized void keyPressed(int keyCode)
	{
		int index = keyIndex(keyCode);
		// While input is disabled, presses are dropped, but keyReleased still clears held bits.
		if (inputEnabled && index >= 0)
		{
			pressedKeys |= 1 << index;
			heldKeys |= 1 << index;
			pendingInput = keyCode;
		}
	}

	protected synchronized void keyReleased(int keyCode)
	{
		int index = keyIndex(keyCode);
		if (index >= 0)
		{
			heldKeys &= ~(1 << index);
		}
	}

	public boolean wasPressed(byte key)
	{
		// Reads the per-frame snapshot, so it stays true for the whole frame in which the key was
		// pressed, even if the key has since been released.
		return (framePressed & (1 << key)) != 0;
	}

	public boolean isHeld(byte key)
	{
		return (heldKeys & (1 << key)) != 0;
	}

	public boolean isKeyDown(byte key)
	{
		return wasPressed(key);
	}

	public int getInput()
	{
		return frameInput;
	}

	public void enableInput()
	{
		inputEnabled = true;
	}

	public synchronized void disableInput()
	{
		inputEnabled = false;
		// Clearing the masks stops keys that were down at the moment of disabling from staying
		// held or pressed.
		pressedKeys = 0;
		heldKeys = 0;
		pendingInput = 0;
	}

	public int getScreenWidth()
	{
		return getWidth();
	}

	public int getScreenHeight()
	{
		return getHeight();
	}

	//
	// Drawing helpers

	public static void fillRect(Graphics g, int x, int y, int w, int h)
	{
		g.fillRect(x, y, w, h);
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h)
	{
		g.drawRect(x, y, w, h);
	}

	public static void fillRoundRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH)
	{
		g.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH)
	{
		g.drawRoundRect(x, y, w, h, arcW, arcH);
	}

	public static void fillRoundedRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH)
	{
		fillRoundRect(g, x, y, w, h, arcW, arcH);
	}

	public static void getPixels(Image image, int[] pixels, int offset, int scan, int x, int y, int w, int h)
	{
		image.getRGB(pixels, offset, scan, x, y, w, h);
	}

	public static void drawPixels(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h, boolean alpha)
	{
		g.drawRGB(pixels, offset, scan, x, y, w, h, alpha);
	}

	//
	// Strings

	public void loadStrings(int id)
	{
		strings = SpriteLoader.getReader(id);
	}

	public String getString(int id)
	{
		return strings.getString(id);
	}

	//
	// Record store

	/**
	 * @return the bytes of record {@code id}, or null when there is none.
	 */
	public byte[] readRecord(int id)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			byte[] data = null;
			// Record ids start at 1. The store is created if it does not exist, and an id past the
			// record count gives null.
			if (rs.getNumRecords() >= id)
			{
				data = rs.getRecord(id);
			}
			rs.closeRecordStore();
			return data;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void saveRecord(int id, byte[] data)
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(STORE_NAME, true);
			// Pads with empty records until the id exists, so setRecord has a record to overwrite.
			// With an empty store and id 1, one record is added and then set.
			while (rs.getNumRecords() < id)
			{
				rs.addRecord(null, 0, 0);
			}
			rs.setRecord(id, data, 0, data.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.closeRecordStore();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * The readers advance the shared static readPos. Callers first set record and reset readPos to
	 * 0.
	 */
	public static byte readByte()
	{
		return record[readPos++];
	}

	public static int readInt()
	{
		// Big-endian: the bytes 00 00 01 2C give 300.
		int value = ((record[readPos] & 0xFF) << 24) | ((record[readPos + 1] & 0xFF) << 16)
			| ((record[readPos + 2] & 0xFF) << 8) | (record[readPos + 3] & 0xFF);
		readPos += 4;
		return value;
	}

	public static String readString()
	{
		// A two-byte big-endian length comes first. readPos moves past both the length and the
		// text before decoding, so it advances even when decoding fails and "" is returned.
		int length = ((record[readPos] & 0xFF) << 8) | (record[readPos + 1] & 0xFF);
		readPos += 2 + length;
		try
		{
			return new String(record, readPos - length, length, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static void writeByte(byte value)
	{
		// Callers provide buffer and reset writePos. Each write advances writePos by the number of
		// bytes it writes.
		buffer[writePos++] = value;
	}

	public static void writeInt(int value)
	{
		buffer[writePos++] = (byte) (value >> 24);
		buffer[writePos++] = (byte) (value >> 16);
		buffer[writePos++] = (byte) (value >> 8);
		buffer[writePos++] = (byte) value;
	}

	public static void writeString(String text)
	{
		byte[] bytes;
		try
		{
			bytes = text.getBytes("UTF-8");
		}
		catch (Exception e)
		{
			bytes = text.getBytes();
		}
		// The two-byte length prefix matches the layout that readString expects.
		buffer[writePos++] = (byte) (bytes.length >> 8);
		buffer[writePos++] = (byte) bytes.length;
		System.arraycopy(bytes, 0, buffer, writePos, bytes.length);
		writePos += bytes.length;
	}
}
