/*
 * Draws text with a bitmap font: each character maps to a sprite frame, widths are summed for
 * layout, and glyphs are painted left to right from an origin shifted by the anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: frame i of its sprites is the glyph of character 32 + i.
 */
public class Font
{
	private Sprite[] frames;

	public void setFrames(Sprite[] frames)
	{
		this.frames = frames;
	}

	public int getHeight()
	{
		return frames[0].height;
	}

	private Sprite glyph(char c)
	{
		// Characters below 32 or past the last frame are drawn as '?' instead.
		if (c < 32 || c - 32 >= frames.length)
		{
			c = '?';
		}
		return frames[c - 32];
	}

	public int stringWidth(String text)
	{
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			width += glyph(text.charAt(i)).width;
		}
		return width;
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor)
	{
		if (text == null)
		{
			return;
		}
		if ((anchor & Graphics.HCENTER) != 0)
		{
			// For example, a 40-pixel string centered at x 100 starts at 80.
			x -= stringWidth(text) >> 1;
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			x -= stringWidth(text);
		}
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			y -= getHeight();
		}
		for (int i = 0; i < text.length(); i++)
		{
			Sprite sprite = glyph(text.charAt(i));
			sprite.paint(g, x, y, 0);
			x += sprite.width;
		}
	}
}
