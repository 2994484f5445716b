/*
 * Checks the game's building blocks one at a time. Several tests need GameCanvas.instance or the
 * tables and fonts it has loaded, so the emulator is started once before any test runs. Each test
 * builds its own objects, except where it reads the game's own string table or font frames.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the menus rest on: list, text box, string table, font, wrap, frames, byte vector. */
public class RulesTest
{
	/**
	 * Host.start returns once loading has finished, after waiting at most 200 × 50 ms.
	 */
	@BeforeClass
	public static void start()
	{
		Host.start();
	}

	@Test
	public void framesFileGivesOneGlyphACharacterSideBySide()
	{
		// The sheet holds 95 glyphs packed left to right. Each glyph starts where the one before
		// it ends, and all share one image and one height.
		Sprite[] frames = SpriteLoader.loadSprites(4096);
		assertEquals(95, frames.length);
		for (int i = 1; i < frames.length; i++)
		{
			assertEquals("glyph " + i, frames[i - 1].srcX + frames[i - 1].width, frames[i].srcX);
			assertEquals(frames[0].height, frames[i].height);
			assertSame(frames[0].image, frames[i].image);
		}
		// The last glyph starts past 255, so a source x taken from a single byte would be wrong.
		assertTrue("the sheet is wider than a byte holds", frames[94].srcX > 255);
	}

	@Test
	public void stringTableReadsOneStringALine() throws Exception
	{
		// Lines end at '\n', an empty line gives "", and an index past the last line gives null.
		// The two-byte UTF-8 é must come back as one char.
		byte[] data = "Play\n\nCaf\u00e9\n".getBytes("UTF-8");
		Reader reader = new Reader(new DataInputStream(new ByteArrayInputStream(data)), data.length);
		assertEquals("Play", reader.getString(0));
		assertEquals("", reader.getString(1));
		assertEquals("Caf\u00e9", reader.getString(2));
		assertNull(reader.getString(3));
		assertEquals("Enable sound?", GameCanvas.strings.getString(9));
	}

	@Test
	public void fontWidthsAndWordWrap()
	{
		Font font = new Font();
		font.setFrames(GameCanvas.fontFrames);
		// Width adds up character by character, and é is expected to measure the same as '?'.
		int a = font.stringWidth("a");
		assertTrue(a > 0);
		assertEquals(a + font.stringWidth("b"), font.stringWidth("ab"));
		assertEquals(font.stringWidth("?"), font.stringWidth("\u00e9"));

		SpriteSet text = new SpriteSet(GameCanvas.instance);
		// A limit exactly as wide as "aaa bbb" fits two words, so "ccc" wraps: 2 lines that are 2
		// × getHeight tall. '\n' always breaks a line, and a word wider than the limit is kept
		// whole on its own line.
		text.layout(font, "aaa bbb ccc", font.stringWidth("aaa bbb"));
		assertEquals(2, text.lineCount());
		assertEquals(2 * font.getHeight(), text.getHeight());
		text.layout(font, "aaa\nbbb", 1000);
		assertEquals(2, text.lineCount());
		text.layout(font, "aaaaaaaa b", font.stringWidth("aaa"));
		assertEquals("a long word keeps its own line", 2, text.lineCount());
	}

	@Test
	public void byteVectorsEqualByTheirElements()
	{
		// Equality compares only the stored elements: initial capacities of 4 and 16 still compare
		// equal.
		ByteVector a = new ByteVector(4);
		ByteVector b = new ByteVector(16);
		a.add((byte) 1);
		b.add((byte) 1);
		assertTrue("capacity doesn't count", a.equals(b));
		ByteVector c = new ByteVector(4);
		c.add((byte) 1);
		c.add((byte) 0);
		assertFalse("one element more differs", a.equals(c));
	}

	@Test
	public void textBoxScrollsBetweenItsLimits()
	{
		TextBox box = new TextBox(GameCanvas.instance);
		// Five lines with three visible leave two lines to scroll, so scrollY stays between 0 and
		// -2 × lineHeight. scroll(true) moves up, scroll(false) moves down, and both stop at the
		// limit.
		box.setText("a\nb\nc\nd\ne", 3);
		assertTrue(box.canScrollDown);
		box.scroll(true);
		assertEquals("nothing above the first line", 0, box.scrollY);
		box.scroll(false);
		box.scroll(false);
		assertFalse(box.canScrollDown);
		assertEquals(-2 * box.lineHeight, box.scrollY);
		box.scroll(false);
		assertEquals("nothing below the last line", -2 * box.lineHeight, box.scrollY);
		box.scroll(true);
		box.scroll(true);
		assertEquals(0, box.scrollY);
		assertFalse(box.canScrollUp);

		box.setText("a", 3);
		box.scroll(false);
		assertEquals("a short text doesn't scroll", 0, box.scrollY);
	}

	@Test
	public void listSelectionScrollsItsWindowAndWraps()
	{
		ListPanel list = new ListPanel(GameCanvas.instance.world);
		list.allocate(7, 12);
		list.layoutArea(5);
		int[] items = { 14, 15, 16, 17, 18 };
		// Five items are shown in three rows, and visibleIndex[r] is the item drawn in row r.
		// After three selectNext calls, item 3 is selected and the window starts at item 1. Two
		// more calls wrap to item 0, and the window goes back to 0. selectPrev then wraps to item
		// 4, which is drawn in the last row.
		list.setGroup(0, items, null, -1, -1, 5, -1, -1, 0, -1);
		list.setVisibleRows(3);
		list.updateItems(0, items, 5);
		assertEquals(3, list.itemCount);

		list.selectNext(0);
		list.selectNext(0);
		list.selectNext(0);
		assertEquals(3, list.groups[0].selected);
		assertEquals("the window follows the selection", 1, list.visibleIndex[0]);
		list.selectNext(0);
		list.selectNext(0);
		assertEquals("past the last item wraps to the first", 0, list.groups[0].selected);
		assertEquals(0, list.visibleIndex[0]);
		list.selectPrev(0);
		assertEquals("before the first item wraps to the last", 4, list.groups[0].selected);
		assertEquals(4, list.visibleIndex[2]);

		// The -1 entry is hidden, so seven visible rows shrink to six drawn rows. reset clears the
		// earlier selection, so selectPrev wraps from 0 to 7.
		int[] longer = { 14, -1, 15, 16, 17, 18, 19, 20, 21 };
		list.setVisibleRows(7);
		list.groups[0].reset();
		list.setGroup(0, longer, null, -1, -1, 9, -1, -1, 0, -1);
		list.updateItems(0, longer, 9);
		assertEquals("a hidden entry leaves six rows", 6, list.itemCount);
		list.selectPrev(0);
		assertEquals(7, list.groups[0].selected);
		assertEquals("the last entry is in the last drawn row", 7, list.visibleIndex[5]);
	}
}
