/*
 * Shows a level title page: a centred background, a title image that slides in from the right
 * edge, soft-key label 42, and the level's text in the canvas text box. When the screen is not
 * already visible, loadResources builds either the normal level page through init or a separate
 * completion page when Game.gameComplete is set. releaseResources frees the images and the slide
 * rectangle. Key codes 8, 21 or 27 lead to screen 2, setting Game.mode to 5, after completion, and
 * to screen 4 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen extends Screen {
	public int titleId;
	public String title;
	public byte slideState;
	public int topY;
	public Rect slide;
	public int menuY;
	public int menuHeight;
	public GameCanvas canvas;
	public Image bgImage;
	public Image titleImage;
	public final int maxCount = 5;
	public Game game;

	public TitleScreen() {
		this.state.frameDelay = 70L;
		this.state.paused = true;
		this.canvas = GameCanvas.instance;
		this.game = (Game)getData();
	}

	/**
	 * Only levels 0, 3 and 6 map to text ids; any other level keeps the previous titleId.
	 */
	public void updateTitleId() {
		switch (Game.level) {
		case 0:
			this.titleId = 54;
			break;
		case 3:
			this.titleId = 55;
			break;
		case 6:
			this.titleId = 56;
			break;
		}
		title = GameCanvas.strings.getString(titleId);
	}

	/**
	 * The level picks the title image, and both images stay loaded until releaseImages.
	 */
	public void loadImages() {
		if (this.bgImage == null) {
			this.bgImage = SpriteLoader.getImage(4101);
		}

		if (this.titleImage == null) {
			switch (Game.level) {
			case 0:
				this.titleImage = SpriteLoader.getImage(23552);
				break;
			case 3:
				this.titleImage = SpriteLoader.getImage(23553);
				break;
			case 6:
				this.titleImage = SpriteLoader.getImage(23554);
				break;
			}
		}
	}

	public void releaseImages() {
		if (this.titleImage != null) {
			this.titleImage = null;
		}

		if (this.bgImage != null) {
			this.bgImage = null;
		}
	}

	public void destroy() {
		if (this.slide != null) {
			this.slide = null;
		}
		this.releaseImages();
	}

	/**
	 * Needs a title image, so Game.level must be 0, 3 or 6 unless one is already loaded. With
	 * rowHeight 16, a 208-pixel screen and a 60-pixel image: menuY = 16 + 60 + 16 = 92, menuHeight
	 * = 208 - 108 - 16 = 84, giving 5 text lines and a text height of 80.
	 */
	public void init() {
		this.topY = Game.rowHeight;
		this.slideState = 1;
		this.slide = new Rect();
		this.loadImages();
		this.updateTitleId();
		this.slide.set(Game.screenWidth, this.topY, this.titleImage.getWidth(), this.titleImage.getHeight());
		this.menuY = this.topY + this.titleImage.getHeight() + Game.rowHeight;
		this.menuHeight = Game.screenHeight - (this.menuY + (byte)Game.rowHeight) - Game.rowHeight;
		final int i = this.menuHeight / Game.rowHeight;
		this.canvas.textBox.setResourceText(this.titleId, i);
		this.canvas.textBox.setLineHeight(i * Game.rowHeight);
	}

	/**
	 * In state 1 the image moves left by a fifth of the screen width each frame while x is
	 * positive. On a 176-pixel screen it goes 141, 106, 71, 36, 1, -34, and the next call sets 0
	 * and ends the slide.
	 */
	public void slideIn() {
		switch (this.slideState) {
		case 0:
			this.slide.x = 0;
			break;
		case 1:
			final int i = Game.screenWidth / 5;
			if (this.slide.x > 0) {
				this.slide.x -= i;
				break;
			} else {
				this.slide.x = 0;
				this.slideState = 0;
				break;
			}
		}
	}

	public void paintPage(Graphics graphics) {
		graphics.drawImage(this.bgImage, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		graphics.drawImage(this.titleImage, this.slide.x, 0, Graphics.TOP | Graphics.LEFT);
		this.game.drawLabels(42, -1, graphics, false);
		canvas.textBox.paintCentered(graphics, this.menuY, false);
	}

	/**
	 * The slide advances one step per paint.
	 */
	public void paint(Graphics graphics) {
		this.slideIn();
		this.paintPage(graphics);
	}

	public void onKeyPressed(int keyCode) {
		switch (keyCode) {
		case 8:
		case 21:
		case 27:
			if (Game.gameComplete) {
				Game.mode = 5;
				this.showScreen(2, true);
			} else {
				this.showScreen(4, true);
			}
			break;
		}
	}

	public void onKeyHeld(int keyCode) {}

	/**
	 * Resources are freed only when visible is false.
	 */
	public void releaseResources(boolean visible) {
		if (!visible) {
			this.destroy();
		}
	}

	/**
	 * The completion page uses a fixed image and text id 58 whatever the level, with the same
	 * layout rules as init.
	 */
	public void loadResources(boolean visible) {
		if (!visible) {
			if (Game.gameComplete) {
				this.topY = Game.rowHeight;
				this.slideState = 1;
				this.slide = new Rect();
				if (this.bgImage == null) {
					this.bgImage = SpriteLoader.getImage(4101);
				}

				this.titleImage = SpriteLoader.getImage(23556);
				this.titleId = 58;
				this.title = GameCanvas.strings.getString(this.titleId);
				this.slide.set(Game.screenWidth, this.topY, this.titleImage.getWidth(), this.titleImage.getHeight());
				this.menuY = this.topY + this.titleImage.getHeight() + Game.rowHeight;
				this.menuHeight = Game.screenHeight - (this.menuY + (byte)Game.rowHeight) - Game.rowHeight;
				final int i = this.menuHeight / Game.rowHeight;
				this.canvas.textBox.setResourceText(this.titleId, i);
				this.canvas.textBox.setLineHeight(i * Game.rowHeight);
			} else {
				this.init();
			}
		}
	}

	public void paintOverlay(final Graphics g) {
		
	}
}
