/*
 * Builds a per-level list of instruction cards, each a text id plus a hint image kind, and reveals
 * them step by step. loadSteps picks the cards for Game.level, loads only the images those cards
 * use, and lays them out in vertically centered pairs. Keys advance with nextStep, which shows two
 * cards at a time; after the last step it resets several Game fields and switches to screen 2.
 * paint draws every active card as a framed text block with its hint image above it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tutorial screen that shows hint images with instruction text in framed
 * cards, advancing one step at a time.
 */
public class TutorialScreen extends Screen {
	public byte itemCount;
	public Cell[] items;
	public int margin;
	public int panelWidth;
	public int panelX;
	public Image hintImageA;
	public Image hintImageB;
	public Image hintImageC;
	public Image hintImageD;
	public Image hintImageE;
	public Image backgroundImage;
	public int stepIndex;
	public GameCanvas app;

	public TutorialScreen() {
		state.frameDelay = 70L;
		state.paused = true;
		app = GameCanvas.instance;
		computeLayout();
	}

	/**
	 * Panel width is the screen width minus four margins, centered: width 240 and margin 8 give
	 * panelWidth 208 and panelX 16.
	 */
	public void computeLayout() {
		margin = ListPanel.margin;
		panelWidth = Game.screenWidth - (margin << 2);
		panelX = Game.screenWidth - panelWidth >> 1;
	}

	// Items are laid out in pairs; each even item and the one after it are
	// centered vertically together.
	public void positionItem(Cell cell, int i) {
		int h = 0;
		int h2 = 0;
		int heightA = 0;
		int heightB = 0;
		cell.frame.width = panelWidth;
		cell.frame.x = panelX;
		// Only even indices compute a y, and each also places the following odd item, so odd
		// indices get just x and width here.
		if (i % 2 == 0) {
			if (items.length - 1 > i) {
				heightB = app.font.getHeight() >> 1;
				heightA = getHintImage(cell.kind).getHeight();
				h = getHintImage(items[i + 1].kind).getHeight();
				measureItem(cell);
				measureItem(items[i + 1]);
				h2 = cell.frame.height + items[i + 1].frame.height
						+ heightA + h + heightB;
			} else if (items.length - 1 == i) {
				heightA = getHintImage(cell.kind).getHeight();
				measureItem(cell);
				h2 = cell.frame.height + heightA;
			}
			// The shift binds looser than the minus, so this centers (screenHeight - fontHeight -
			// h2) / 2: height 320, font 16 and pair height 200 give y 52.
			cell.frame.y = Game.screenHeight - app.font.getHeight()
					- h2 >> 1;
		}
		if (i % 2 == 0 && items.length - 1 > i) {
			// The second card of the pair sits below the first card's image and text, plus a
			// half-font gap: y 52, image 40, text 30 and gap 8 give 130.
			items[i + 1].frame.y = cell.frame.y + heightA
					+ cell.frame.height + heightB;
		}
	}

	/**
	 * Returns null for kinds outside 0 to 4 or for images not yet loaded; callers call getHeight
	 * on the result, so every card's kind needs its image loaded in loadSteps.
	 */
	public Image getHintImage(int kind) {
		Image im = null;
		switch (kind) {
		case 0:
			im = hintImageA;
			break;
		case 1:
			im = hintImageB;
			break;
		case 2:
			im = hintImageC;
			break;
		case 3:
			im = hintImageD;
			break;
		case 4:
			im = hintImageE;
			break;
		}
		return im;
	}

	/**
	 * Lays the string out at panel width with the game font frames; the card's height is the
	 * resulting text height.
	 */
	public void measureItem(Cell cell) {
		String label = GameCanvas.strings.getString(cell.textId);
		app.font.setFrames(GameCanvas.fontFrames);
		cell.view.layout(app.font, label, panelWidth);
		cell.frame.height = cell.view.getHeight();
	}

	/**
	 * Returning to this screen keeps the current cards and step; only a fresh entry rebuilds them.
	 */
	public void loadResources(boolean returning) {
		if (!returning) {
			loadSteps();
		}
	}

	/**
	 * Levels 0 to 8 each have a case; itemCount and items are set only inside a case, and
	 * stepIndex is reset to the first card.
	 */
	public void loadSteps() {
		if (backgroundImage == null) {
			backgroundImage = SpriteLoader.getImage(4101);
		}
		stepIndex = 0;
		app.font.setFrames(GameCanvas.fontFrames);
		switch (Game.level) {
		case 0:
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			if (hintImageC == null) {
				hintImageD = SpriteLoader.getImage(26624);
			}
			itemCount = 2;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(100, (byte) 3, true, true);
			items[1] = new Cell();
			items[1].init(101, (byte) 0, false, false);
			break;
		case 1:
			if (hintImageD == null) {
				hintImageD = SpriteLoader.getImage(26624);
			}
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			itemCount = 3;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(102, (byte) 3, true, true);
			items[1] = new Cell();
			items[1].init(103, (byte) 0, false, false);
			items[2] = new Cell();
			items[2].init(104, (byte) 3, true, false);
			break;
		case 2:
			if (hintImageD == null) {
				hintImageD = SpriteLoader.getImage(26624);
			}
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			if (hintImageE == null) {
				hintImageE = SpriteLoader.getImage(26628);
			}
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			itemCount = 7;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(105, (byte) 3, true, true);
			items[1] = new Cell();
			items[1].init(106, (byte) 0, false, false);
			items[2] = new Cell();
			items[2].init(107, (byte) 3, true, false);
			items[3] = new Cell();
			items[3].init(108, (byte) 4, false, false);
			items[4] = new Cell();
			items[4].init(109, (byte) 1, true, false);
			items[5] = new Cell();
			items[5].init(110, (byte) 0, false, false);
			items[6] = new Cell();
			items[6].init(111, (byte) 4, true, false);
			break;
		case 3:
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			itemCount = 2;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(113, (byte) 1, true, true);
			items[1] = new Cell();
			items[1].init(114, (byte) 0, false, false);
			break;
		case 4:
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			itemCount = 3;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(115, (byte) 1, true, true);
			items[1] = new Cell();
			items[1].init(116, (byte) 0, false, false);
			items[2] = new Cell();
			items[2].init(117, (byte) 1, true, false);
			break;
		case 5:
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			itemCount = 2;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(118, (byte) 0, true, true);
			items[1] = new Cell();
			items[1].init(119, (byte) 1, false, false);
			break;
		case 6:
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			itemCount = 2;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(122, (byte) 1, true, true);
			items[1] = new Cell();
			items[1].init(123, (byte) 0, false, false);
			break;
		case 7:
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			itemCount = 2;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(124, (byte) 0, true, true);
			items[1] = new Cell();
			items[1].init(125, (byte) 1, false, false);
			break;
		case 8:
			if (hintImageB == null) {
				hintImageB = SpriteLoader.getImage(26627);
			}
			if (hintImageA == null) {
				hintImageA = SpriteLoader.getImage(26626);
			}
			itemCount = 3;
			items = new Cell[itemCount];
			items[0] = new Cell();
			items[0].init(126, (byte) 1, true, true);
			items[1] = new Cell();
			items[1].init(127, (byte) 0, false, false);
			items[2] = new Cell();
			items[2].init(128, (byte) 0, true, false);
			break;
		}
		// Positioning runs after every image is fetched, because positionItem reads image heights.
		SpriteLoader.clearCache();
		// Must run in ascending order, since each even index sets the y of the next card.
		for (byte i = 0; i < itemCount; i++) {
			positionItem(items[i], i);
		}
	}

	/**
	 * Pairs appear together: step 1 (odd) adds card 1 beside card 0, and step 2 (even) hides cards
	 * 0 and 1 and shows card 2 alone until step 3 joins it.
	 */
	public void nextStep() {
		stepIndex++;
		if (stepIndex < itemCount) {
			if (stepIndex % 2 != 1) {
				for (byte i = 0; i < stepIndex; i++) {
					items[i].active = false;
				}
				items[stepIndex].active = true;
			} else {
				items[stepIndex].active = true;
			}
		} else {
			// Stepping past the last card sets these Game fields, then switches to screen 2 as
			// pending.
			Game.gameType = 0;
			Game.mode = 1;
			Game.ticks = 0;
			Game.tileIndex = 1;
			showScreen(2, true);
		}
	}

	/**
	 * Keys 8, 21 and 27 advance; key 29 jumps to screen 2 only while more than one step remains,
	 * and does nothing on the last step.
	 */
	public void onKeyPressed(int key) {
		switch (key) {
		case 8:
		case 21:
		case 27:
			nextStep();
			break;
		case 29:
			if (stepIndex < itemCount - 1) {
				Game.gameType = 0;
				Game.mode = 1;
				Game.ticks = 0;
				Game.tileIndex = 1;
				showScreen(2, true);
			}
			break;
		}
	}

	public void onKeyHeld(int key) {
	}

	/**
	 * Mirrors loadResources: images and cards are dropped only on a fresh exit, so a return finds
	 * them intact.
	 */
	public void releaseResources(boolean returning) {
		if (!returning) {
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			if (hintImageD != null) {
				hintImageD = null;
			}
			if (hintImageC != null) {
				hintImageC = null;
			}
			if (hintImageA != null) {
				hintImageA = null;
			}
			if (hintImageB != null) {
				hintImageB = null;
			}
			if (hintImageE != null) {
				hintImageE = null;
			}
			for (byte i = 0; i < itemCount; i++) {
				if (items[i] != null) {
					items[i].release();
					items[i] = null;
				}
			}
			items = null;
		}
	}

	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		// Anchor 3 is Graphics.HCENTER | VCENTER, so the background is centered on screen.
		g.drawImage(backgroundImage, Game.screenWidth >> 1,
				Game.screenHeight >> 1, 3);
		app.font.setFrames(GameCanvas.fontFrames);
		for (byte i = 0; i < itemCount; i++) {
			if (items[i].active) {
				int imgH = getHintImage(items[i].kind).getHeight();
				// The frame begins one rowHeight above the text (text starts at y + image height)
				// and is half a margin wider on each side, so the hint image overlaps its top
				// edge.
				drawFrame(g, items[i].frame.x - (margin >> 1),
						items[i].frame.y + imgH - Game.rowHeight,
						items[i].frame.width + margin,
						items[i].frame.height + Game.rowHeight, -1723291);
				items[i].view.draw(g, items[i].frame.x, items[i].frame.y
						+ imgH, 0x11);
				int hintY = items[i].frame.y;
				// Flipped cards draw the image top-left at the panel's left edge (anchor 20 = TOP
				// | LEFT); others draw it top-right at the right edge (24 = TOP | RIGHT).
				if (items[i].flipped) {
					g.drawImage(getHintImage(items[i].kind),
							items[i].frame.x, hintY, 20);
				} else {
					g.drawImage(getHintImage(items[i].kind),
							items[i].frame.x + items[i].frame.width, hintY,
							24);
				}
			}
		}
		// drawLabels gets 4 while more than one step remains and -1 on the last, matching when key
		// 29 can skip.
		if (stepIndex < itemCount - 1) {
			app.world.drawLabels(0x2a, 4, g, false);
		} else {
			app.world.drawLabels(0x2a, -1, g, false);
		}
	}

	/**
	 * Draws a rounded card: a black shadow offset 2 pixels down, the fill color on top, then a
	 * black outline, all with corner size 10.
	 */
	public void drawFrame(Graphics g, int x, int y, int w, int h, int fillColor) {
		g.setColor(-16777216);
		BaseScreen.fillRoundRect(g, x, y + 2, w, h, 10, 10);
		g.setColor(fillColor);
		BaseScreen.fillRoundRect(g, x, y, w, h, 10, 10);
		g.setColor(-16777216);
		BaseScreen.drawRoundRect(g, x, y, w, h, 10, 10);
	}
}
