/*
 * Drives the game screen. While loading, each paint runs one step of initialize keyed on
 * Game.ticks, draws a progress bar and advances the tick until 25. After that it paints the game,
 * a pause message, or a rotate prompt when the width is not 240. checkSize tracks width changes,
 * requests states 1 and 2, and feeds pressed and held keys to GameLogic. onStateChange pauses and
 * resumes the game and its sound, and playSound routes every sound through slot 0 of a lazily
 * built ButtonSet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import main.KitesMIDlet;

public class GameCanvas extends BaseScreen 
{
	//
	// Objects
	private Drawable sounds;

	public Font font;
	public GameLogic game;
	public Game world;	

	//
	// Flags
	private boolean started;
	/**
	 * The game is painted only while started is true and this is false; it is set false when
	 * startup finishes.
	 */
	private boolean ready;
	private boolean showingMenu;

	/**
	 * While true, the screen shows string 8 over white, and only keys 21 or 8 are handled; they
	 * clear it and resume the game.
	 */
	public static boolean paused;
	public static boolean exitRequested;

	public static Sprite[] largeFontFrames;
	public static Sprite[] fontFrames;

	public static Reader strings;
	public static SpriteSet message;
	
	/**
	 * Loading bar percentage, four per tick, capped at 100.
	 */
	public int progress;
	/**
	 * True from construction until Game.ticks reaches 25; while true, each paint runs one
	 * initialize step.
	 */
	public boolean loading;
	
	/**
	 * Set in the constructor; Cell.init builds its SpriteSet from it.
	 */
	public static GameCanvas instance;
	public static boolean soundOn;
	
	public TextBox textBox;
	public static int lastKey;
	
	public static boolean wrongSize;
	public static boolean rotateNeeded;
	
	public ScreenState timer;
	
	/**
	 * Last id passed to play; playSound uses it to keep sound 3 from restarting itself.
	 */
	public int lastSound;
	
	/**
	* Constructor
	*/
	public GameCanvas(MIDlet midlet)
	{
		super(midlet); 
		
		instance = this;
		loading = true;
		exitRequested = false;
		// Resetting the tick counter makes initialize run its steps from the beginning.
		Game.ticks = 0;
	}
	
	public void onStateChange(int state)
	{
		switch (state)
		{
			case 0: 
			{
				break;
			}
				
			case 1: 
			{
				if (sounds != null)
				{
					sounds.stop(-1);
					sounds.setEnabled(false);
				}

				// In Game.mode 1 the game logic is neither paused here nor resumed in state 2.
				if (!loading && Game.mode != 1)
				{
					game.pause();
				}

				if (showingMenu && !loading && Game.mode != 1)
				{
					paused = true;

					// Screen id 2, the GameScreen in initialize, leaves paused false, so no
					// overlay appears.
					if (game.getScreenId() == 2)
					{
						paused = false;
					}
				}

				if (loading)
				{
					exitRequested = true;
				}

				break;
			}
			
			case 2: 
			{
				handleResume();

				// If the pause overlay is up, the game stays paused until key 21 or 8 is pressed.
				if (!paused && !loading && Game.mode != 1)
				{
					game.resume();
				}
				
				break;
			}
			
			case 3:
			{
				break;
			}
			
			case 5: 
			{
				if (sounds != null)
				{
					sounds.setEnabled(true);
				}

				checkMenuState();
				
				break;
			}
		}

		super.onStateChange(state);
	}

	public void checkSize()
	{
		int width = getWidth();
		
		if (240 != width)
		{
			// States are requested only on a change: the first reading of the other width requests
			// 1 or 2, and repeated readings of the same width request nothing.
			if (wrongSize == false)
			{
				rotateNeeded = true;
				requestState(1);
			}

			wrongSize = true;
			rotateNeeded = true;
		}
		else
		{
			if (wrongSize == true)
			{
				requestState(2);
				disableInput();
			}

			wrongSize = false;
			rotateNeeded = false;
		}

		//
		// Handle user input when the screen has the expected width.
		if (started && 240 == width)
		{
			System.out.println("in herere ... ispite of screen change ");
			if (Game.mode != 1)
			{
				enableInput();

				//
				// Handle low-level events
				handleKeysPressed();
				handleKeysHeld();
			}
			else
			{
				disableInput();
			}
		}
	}

	/**
	 * Initializes the canvas.
	 */
	public void initialize()
	{
		// Screen size is re-read on every call, since initialize runs once per loading paint.
		Game.screenWidth = (short) getScreenWidth();
		Game.screenHeight = (short) getScreenHeight();

		// Each tick value runs one step, so the steps spread over successive paints: world and
		// game exist before world.init at tick 7 and addScreen at tick 9 use them, and fonts load
		// at tick 5 before tick 6 reads their heights.
		if (Game.ticks == 4)
		{
			showingMenu = false;
			paused = false;

			//
			// Set config		
			world = new Game();			
			game = new GameLogic();
			game.init(5, world);
		}

		if (Game.ticks == 5)
		{
			//
			// Load splash and font data
			largeFontFrames = SpriteLoader.loadSprites(4097);
			fontFrames = SpriteLoader.loadSprites(4096);
		}
		
		if (Game.ticks == 6)
		{
			font = new Font();
			font.setFrames(fontFrames);
			Game.rowHeight = (byte) font.getHeight();
			
			// Get splash font height
			font.setFrames(largeFontFrames);
			Game.fontHeight = (byte) font.getHeight();
		}

		if (Game.ticks == 7)
		{
			//
			// Create sprite set
			message = new SpriteSet(this);
			world.init();

			//
			// Initialize menus
			textBox = new TextBox(this);	
		}

		if (Game.ticks == 8)
		{
			loadSounds();

			//
			// Setup timer
			timer = new ScreenState();
			// The timer starts paused and locked and is handed only to screen 0.
			timer.paused = true;
			timer.locked = true;
			timer.frameDelay = 70L;
		}

		if (Game.ticks == 9)
		{	
			//
			// Build screens
			game.addScreen(0, new IntroScreen(), timer);
			game.addScreen(1, new Flags(), null);
			game.addScreen(2, new GameScreen(), null);
			game.addScreen(3, new TitleScreen(), null);
			game.addScreen(4, new TutorialScreen(), null);
		}

		if (Game.ticks == 11)
		{
			game.activate(0, true);
			Game.selectedItem = 0;

			ready = false;
			started = true;
		}
	}

	/**
	 * Paints the canvas.
	 */
	public void paintScreen(Graphics graphics)
	{
		// The rotate prompt shows whenever the current width is not 240, even before checkSize
		// sets wrongSize, but only once the font exists from tick 6.
		if ((wrongSize || 240 != getWidth()) && font != null)
		{
			int width = getWidth();
			int height = getHeight();

			//
			// Set clip
			graphics.setClip(0, 0, width, height);

			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, width, height);
			
			graphics.setColor(0xFFFFFF);
			font.setFrames(largeFontFrames);
			// Two lines, centred horizontally, one font height above and below the middle.
			font.drawString(
				graphics, 
				"Please rotate the screen", 
				width >> 1, 
				(height >> 1) - Game.fontHeight, 
				Graphics.HCENTER | Graphics.TOP);
			
			font.drawString(
				graphics, 
				"to view this application", 
				width >> 1, 
				(height >> 1) + Game.fontHeight, 
				Graphics.HCENTER | Graphics.TOP);
		}
		else if (!loading) 
		{
			//
			// Paint splash screen
			if (paused)
			{	
				graphics.setColor(0xFFFFFF);
				graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
				font.setFrames(largeFontFrames);

				font.drawString(
					graphics, 
					strings.getString(8), 
					Game.screenWidth >> 1, 
					(Game.screenHeight - Game.fontHeight) >> 1, 
					Graphics.HCENTER | Graphics.TOP);
			}
			else if (started && !ready)
			{
				//
				// Paint the game
				game.paint(graphics);
			}
		}
		else
		{
			//
			// Initialize the canvas
			initialize();

			//
			// Paint the loading screen
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			
			// Ticks advance after initialize has run with the current value, so the first paint
			// runs step 0 and the paint that runs step 24 ends loading.
			if (Game.ticks < 100) 
			{
				Game.ticks++;
			}

			// Example: tick 10 gives 40, and tick 25 gives 100.
			progress = ((Game.ticks * 100) / 25);
			if (progress >= 100)
			{
				progress = 100;
			}

			//
			// Progress bar
			graphics.setColor(0xFFFFFF);
			
			//
			// Progress bar dimensions
			int progressWidth = (Game.screenWidth / 100) * 100 + 4;
			int progressHeight = 15;
			// The top edge sits 40 pixels above the bottom, which leaves 25 pixels below the
			// 15-pixel bar.
			int progressTop = Game.screenHeight - 2 * progressHeight - 10;
			// Width is screenWidth rounded down to a hundred, plus 4: 240 gives 204 and a left
			// edge of 18.
			int progressLeft = (Game.screenWidth - progressWidth) >> 1;

			//
			// Progress bar colors
			int borderColor = 0x92845A;
			int fillColor = 0x003300;

			//
			// Draw rounded border
			graphics.setColor(borderColor);
			fillRoundedRect(
				graphics, 
				progressLeft, 
				progressTop, 
				progressWidth, 				
				progressHeight, 
				progressHeight,
				progressHeight);

			//
			// Draw rounded fill
			graphics.setColor(fillColor);
			fillRoundedRect(
				graphics, 
				progressLeft + 1, 
				progressTop + 1, 
				progressWidth - (1 * 2), 
				progressHeight - (1 * 2), 
				progressHeight - (1 * 2),
				progressHeight - (1 * 2));

			//
			// Draw progress
			graphics.setColor(0x3D96EA);
			// The fill grows in steps of progressWidth/100; with 204 that is 2 pixels per percent,
			// so 100 percent is 200, exactly the interior inside the 2-pixel inset.
			fillRoundedRect(
				graphics, 
				progressLeft + 2, 
				progressTop + 2, 
				progress * (progressWidth / 100), 
				progressHeight - (2 * 2), 
				progressHeight - (2 * 2),
				progressHeight - (2 * 2));

			// By tick 25 every initialize step through 11 has run, so the next paint draws the
			// game.
			if (Game.ticks >= 25)
			{
				loading = false;
			}
		}
	}
	
	/**
	 * Handes any pressed key event on MIDP 1.0.
	 */
	public void handleKeysPressed()
	{
		int keyCode = 0;		
		if (!loading && !paused)
		{
			// Game.mirrored swaps 27 and 29 before forwarding; each key is checked on its own, so
			// both can fire in one call.
			if (wasPressed((byte) 27)) 
			{
				keyCode = 27;

				if (Game.mirrored) keyCode = 29;
				game.onKeyPressed(keyCode);
			}
			if (wasPressed((byte) 29)) 
			{
				keyCode = 29;
				if (Game.mirrored) keyCode = 27;
				game.onKeyPressed(keyCode);
			}

			if (wasPressed((byte) 1))
			{
				game.onKeyPressed(1);
			}
			
			if (wasPressed((byte) 6))
			{
				game.onKeyPressed(6);
			}

			if (wasPressed((byte) 2))
			{
				game.onKeyPressed(2);
			}

			if (wasPressed((byte) 5))
			{
				game.onKeyPressed(5);
			}

			if (wasPressed((byte) 16))
			{
				game.onKeyPressed(16);
			}

			if (wasPressed((byte) 17))
			{
				game.onKeyPressed(17);
			}

			if (wasPressed((byte) 18))
			{
				game.onKeyPressed(18);
			}

			if (wasPressed((byte) 19))
			{
				game.onKeyPressed(19);
			}

			if (wasPressed((byte) 20))
			{
				game.onKeyPressed(20);
			}

			// Key 8 is forwarded as 21.
			if (wasPressed((byte) 21) || wasPressed((byte) 8))
			{
				game.onKeyPressed(21);
			}
	
			if (wasPressed((byte) 22))
			{
				game.onKeyPressed(22);
			}

			if (wasPressed((byte) 23))
			{
				game.onKeyPressed(23);
			}

			if (wasPressed((byte) 24))
			{
				game.onKeyPressed(24);
			}

			if (wasPressed((byte) 25))
			{
				game.onKeyPressed(25);
			}

			if (wasPressed((byte) 3))
			{
				game.onKeyPressed(3);
			}

			if (wasPressed((byte) 10))
			{
				game.onKeyPressed(10);
			}

			if (wasPressed((byte) 4))
			{
				game.onKeyPressed(4);
			}

			if (wasPressed((byte) 26))
			{
				game.onKeyPressed(26);
				// Key 26 also asks the base screen for state 3.
				requestState(3);
			}
		}
		
		// The block above is skipped while paused, so a resume key is not also forwarded to the
		// game.
		if (paused) 
		{
			if (wasPressed((byte) 21)
				|| wasPressed((byte) 8))
			{
				paused = false;
				game.resume();

				checkMenuState();
			}
		}
	}
	
	/**
	 * Handes any held key event on MIDP 1.0.
	 */
	public void handleKeysHeld()
	{
		// Same mapping as pressed keys, without 3, 10, 4 and 26 and without the loading or paused
		// check.
		int keyCode = 0;

		if (isHeld((byte) 27))
		{
			keyCode = 27;
			if (Game.mirrored) keyCode = 29;
			game.onKeyHeld(keyCode);
		}

		if (isHeld((byte) 29))
		{
			keyCode = 29;
			if (Game.mirrored) keyCode = 27;
			game.onKeyHeld(keyCode);
		}

		if (isHeld((byte) 1))
		{
			game.onKeyHeld(1);
		}
		
		if (isHeld((byte) 6))
		{
			game.onKeyHeld(6);
		}

		if (isHeld((byte) 2))
		{
			game.onKeyHeld(2);
		}

		if (isHeld((byte) 5))
		{
			game.onKeyHeld(5);
		}

		if (isHeld((byte) 16))
		{
			game.onKeyHeld(16);
		}

		if (isHeld((byte) 17))
		{
			game.onKeyHeld(17);
		}

		if (isHeld((byte) 18))
		{
			game.onKeyHeld(18);
		}

		if (isHeld((byte) 19))
		{
			game.onKeyHeld(19);
		}

		if (isHeld((byte) 20))
		{
			game.onKeyHeld(20);
		}

		if (isHeld((byte) 21) || isHeld((byte) 8))
		{
			game.onKeyHeld(21);
		}

		if (isHeld((byte) 22))
		{
			game.onKeyHeld(22);
		}

		if (isHeld((byte) 23))
		{
			game.onKeyHeld(23);
		}

		if (isHeld((byte) 24))
		{
			game.onKeyHeld(24);
		}

		if (isHeld((byte) 25))
		{
			game.onKeyHeld(25);
		}
	}

	/**
	 * Destroy the canvas.
	 */
	public static void destroy()
	{
		KitesMIDlet.getInstance().destroyApp(false);
	}
	
	/**
	 * Loads the sounds
	 */
	public void loadSounds()
	{
		// The ButtonSet is built once with four slots, and each slot loads only if not yet loaded,
		// so repeated calls skip finished work; the sprite cache is cleared afterwards.
		if (sounds == null) 
		{
			sounds = new ButtonSet(this, 4);
		}

		if (!sounds.isLoaded(0))
		{
			sounds.load(0, 7170, -1, 1);
		}

		if (!sounds.isLoaded(1))
		{
			sounds.load(1, 7172, 1, 1);
		}

		if (!sounds.isLoaded(2))
		{
			sounds.load(2, 7171, 1, 1);
		}

		if (!sounds.isLoaded(3))
		{
			sounds.load(3, 7168, 1, 1);
		}
		
		SpriteLoader.clearCache();
	}

	/**
	 * Plays only when soundOn, and every sound uses slot 0, so nothing starts while that slot is
	 * busy. Sound 3 is the exception: it stops the current sound unless the last sound was also 3.
	 */
	public void playSound(byte sound)
	{
		if (soundOn)
		{
			if (sounds == null)
			{
				loadSounds();
			}

			if (sound == 3)
			{
				if (sounds.isPlaying(0))
				{
					//
					// If this sound already plays, just return.
					if (lastSound == 3)
					{
						return;
					}

					stopSound();
				}
			}

			if (!sounds.isPlaying(0))
			{
				sounds.setEnabled(true);
				sounds.play(0, sound);
				lastSound = sound;
			}
		}
	}

	public void stopSound()
	{
		if (sounds != null)
		{
			sounds.stop(-1);
			sounds.setEnabled(false);
		}
	}

	/**
	 * Plays sound 0 for screen 0 at intro stage 3 or for screen 1 at menu 0, and only with sound
	 * on and no pause overlay.
	 */
	private void checkMenuState()
	{
		if (soundOn && !paused)
		{
			if (game.getScreenId() == 0)
			{
				if (IntroScreen.stage == 3)
				{
					playSound((byte) 0);
				}
			}

			if (game.getScreenId() == 1)
			{
				if (Flags.currentMenu == 0)
				{
					playSound((byte) 0);
				}
			}					
		}
	}
}
