/*
 * Word-wraps text to a pixel width with a Font and draws the lines one font height apart. layout
 * clears old lines, splits the text on newlines and greedily wraps each paragraph on spaces. draw
 * aligns each line within that width by the anchor's horizontal bits. getHeight needs the font
 * that layout stores.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A block of text word-wrapped to a width, drawn line by line.
 */
public class SpriteSet
{
	public BaseScreen owner;
	private Vector lines = new Vector();
	private Font font;
	private int width;

	public SpriteSet(BaseScreen owner)
	{
		this.owner = owner;
	}

	public void layout(Font font, String text, int width)
	{
		reset();
		this.font = font;
		this.width = width;
		int start = 0;
		// Using <= keeps the empty paragraph after a trailing newline, so "a\n" gives two lines;
		// the break ends the loop after the last paragraph.
		while (start <= text.length())
		{
			int newline = text.indexOf('\n', start);
			String paragraph = text.substring(start, newline == -1 ? text.length() : newline);
			wrap(paragraph);
			if (newline == -1)
			{
				break;
			}
			start = newline + 1;
		}
	}

	private void wrap(String paragraph)
	{
		String line = "";
		int start = 0;
		while (start < paragraph.length())
		{
			int space = paragraph.indexOf(' ', start);
			String word = paragraph.substring(start, space == -1 ? paragraph.length() : space);
			String joined = line.length() == 0 ? word : line + " " + word;
			// Only a non-empty line breaks, so a word wider than the width still gets a line of
			// its own.
			if (line.length() > 0 && font.stringWidth(joined) > width)
			{
				lines.addElement(line);
				line = word;
			}
			else
			{
				line = joined;
			}
			start = space == -1 ? paragraph.length() : space + 1;
		}
		lines.addElement(line);
	}

	public int lineCount()
	{
		return lines.size();
	}

	public int getHeight()
	{
		return lines.size() * font.getHeight();
	}

	public void reset()
	{
		lines.removeAllElements();
	}

	public void draw(Graphics g, int x, int y, int anchor)
	{
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			int lineX = x;
			if ((anchor & Graphics.HCENTER) != 0)
			{
				lineX += (width - font.stringWidth(line)) >> 1;
			}
			else if ((anchor & Graphics.RIGHT) != 0)
			{
				lineX += width - font.stringWidth(line);
			}
			font.drawString(g, line, lineX, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
