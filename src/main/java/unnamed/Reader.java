package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * The string table: UTF-8 text, one string a line, line N holding id N.
 */
public class Reader
{
	private String[] strings;

	public Reader(DataInputStream stream, int length)
	{
		Vector lines = new Vector();
		try
		{
			byte[] data = new byte[length];
			stream.readFully(data);
			String text = new String(data, "UTF-8");
			int start = 0;
			int end;
			while ((end = text.indexOf('\n', start)) != -1)
			{
				lines.addElement(text.substring(start, end));
				start = end + 1;
			}
			if (start < text.length())
			{
				lines.addElement(text.substring(start));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		strings = new String[lines.size()];
		lines.copyInto(strings);
	}

	/**
	 * @return the string of this id, or null past the end of the table.
	 */
	public String getString(int id)
	{
		if (id < 0 || id >= strings.length)
		{
			return null;
		}
		return strings[id];
	}
}
