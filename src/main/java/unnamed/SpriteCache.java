/*
 * Reads classpath resources named by an id into byte arrays and keys them by id in a hashtable, so
 * each file is read once until clearCache empties it. getStream, getByte, getSize and
 * loadImageWithData all go through getBytes and so share the cache. loadImageWithData copies the
 * cached bytes before passing them with the palette to SpriteLoader.patchBytes, which leaves the
 * cached copy unchanged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads resources from the classpath, one file per id, and keeps their bytes
 * until the cache is cleared.
 */
public class SpriteCache
{
	private Hashtable files = new Hashtable();

	public byte[] getBytes(int id)
	{
		Integer key = new Integer(id);
		byte[] data = (byte[]) files.get(key);
		if (data == null)
		{
			try
			{
				InputStream in = getClass().getResourceAsStream("/" + id);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				int n;
				while ((n = in.read(chunk)) > 0)
				{
					out.write(chunk, 0, n);
				}
				in.close();
				data = out.toByteArray();
				files.put(key, data);
			}
			catch (Exception e)
			{
				System.out.println("missing resource " + id);
				// A failed load is not cached, so the next call tries the resource again.
				return null;
			}
		}
		return data;
	}

	public DataInputStream getStream(int id)
	{
		return new DataInputStream(new ByteArrayInputStream(getBytes(id)));
	}

	public byte getByte(int id)
	{
		return getBytes(id)[0];
	}

	public int getSize(int id)
	{
		return getBytes(id).length;
	}

	public Image loadImageWithData(int id, byte[] palette)
	{
		byte[] data = getBytes(id);
		if (palette != null)
		{
			byte[] copy = new byte[data.length];
			System.arraycopy(data, 0, copy, 0, data.length);
			data = copy;
			SpriteLoader.patchBytes(data, 0, palette);
		}
		return SpriteLoader.createImage(data, 0, data.length);
	}

	public void clearCache()
	{
		files.clear();
	}
}
