/*
 * Runs the intro as a state machine held in the static stage field. Stage 1 shows a centred image
 * until timeout milliseconds have built up, then moves to stage 4, which asks about sound. Two
 * keys there set the sound on or off and move to stage 3. Stage 3 shows the title images with a
 * blinking bar, and key 21 there leaves for screen 1. Stage 2 works like stage 1 but then returns
 * to stage 1. Every stage change zeroes timer and calls releaseResources then loadResources, so
 * the new stage's images replace the old ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen extends Screen {

    public int barWidth = 44;
    public GameCanvas canvas;
    public int timer;
    public int timeout = 3600;
    public static byte stage;
    public Game game;

    public IntroScreen() {
        canvas = GameCanvas.instance;
        state.frameDelay = 70L;
        state.paused = true;
        timer = 0;
        // Expects getData to return the Game, which supplies drawLabels for stage 4.
        game = (Game) getData();
        stage = 1;
    }

    /**
     * Only stages 3 and 4 react to keys; keys pressed during stages 1 and 2 are ignored.
     */
    public void onKeyPressed(int i) {
        switch (stage) {
            case 1:
            case 2:
                break;
            case 3:
                switch (i) {
                    case 21:
                        // Switches to screen 1 and sets Game.selectedItem to 1.
                        showScreen(1, true);
                        Game.selectedItem = 1;
                        break;
                }
                break;
            case 4:
                switch (i) {
                    case 29:
                        GameCanvas.soundOn = false;
                        Game.soundLabel = 11;
                        timer = 0;
                        stage = 3;
                        // The release must come first: loadResources only loads images that are
                        // null, so without it the previous stage's imageTop would stay on screen.
                        releaseResources(false);
                        loadResources(false);
                        break;
                    case 27:
                        Game.soundLabel = 10;
                        GameCanvas.soundOn = true;
                        timer = 0;
                        stage = 3;
                        releaseResources(false);
                        loadResources(false);
                        // The sound plays only when sound is being turned on, after soundOn is
                        // already true.
                        canvas.playSound((byte) 0);
                        break;
                }
                break;
        }
    }

    /**
     * Only a false argument clears the images; with true, nothing is released.
     */
    public void releaseResources(boolean z) {
        if (!z) {
            if (imageTop != null) {
                imageTop = null;
            }
            if (imageBottom != null) {
                imageBottom = null;
            }
        }
    }

    /**
     * Game.timer is reset on every call, including when z is true. Each branch fills imageTop,
     * stage 3 also fills imageBottom, and stage 4 loads nothing.
     */
    public void loadResources(boolean z) {
        Game.timer.reset();
        if (!z) {
            if (stage == 1) {
                if (imageTop == null) {
                    imageTop = SpriteLoader.getImage(1024);
                }
                SpriteLoader.clearCache();
            } else if (stage == 2) {
                if (imageTop == null) {
                    imageTop = SpriteLoader.getImage(2048);
                }
                SpriteLoader.clearCache();

            } else if (stage == 3) {
                if (imageTop == null) {
                    imageTop = SpriteLoader.getImage(3073);
                }
                if (imageBottom == null) {
                    imageBottom = SpriteLoader.getImage(3072);
                }
                SpriteLoader.clearCache();
            }
        }
    }

    public void destroy() {
    }

    public Image imageTop;
    public Image imageBottom;
    public int frameCount;

    public void paint(Graphics graphics) {

        // Turns a pending exit request into GameCanvas.paused and clears the request.
        if (GameCanvas.exitRequested) {
            GameCanvas.exitRequested = false;
            GameCanvas.paused = true;
        }
        switch (stage) {
            case 1:
                // Adds up the milliseconds between paints. Any gap over 1000 ms adds nothing, so
                // the stage is not cut short by a stall. At the 70 ms frame delay, the 3600 ms
                // timeout takes about 52 frames.
                Game.timer.update();
                // ignore frame gaps longer than a second
                if (Game.timer.getDelta() > 1000) {
                    timer += 0;
                } else {
                    timer += Game.timer.getDelta();
                }

                // When time runs out, paint returns without drawing; the next stage is drawn on
                // the following paint.
                if (timer >= timeout) {
                    timer = 0;
                    stage = 4;
                    releaseResources(false);
                    loadResources(false);
                    return;
                }
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                graphics.drawImage(imageTop, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

                break;
            case 2:
                Game.timer.update();
                if (Game.timer.getDelta() > 1000) {
                    timer += 0;
                } else {
                    timer += Game.timer.getDelta();
                }

                if (timer >= timeout) {
                    timer = 0;
                    // Stage 2 leads back to stage 1, which then goes on to stage 4.
                    stage = 1;
                    releaseResources(false);
                    loadResources(false);
                    return;
                }
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                graphics.drawImage(imageTop, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                // Both images are bottom-aligned at the horizontal centre, and imageBottom is
                // drawn over imageTop.
                graphics.drawImage(imageTop, Game.screenWidth >> 1, Game.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                graphics.drawImage(imageBottom, Game.screenWidth >> 1, Game.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                frameCount++;
                // blink: cover the right part every fifth frame
                if (frameCount % 5 == 0) {
                    graphics.setColor(0);
                    // The black bar is barWidth px wide at the right edge and as tall as
                    // imageBottom. With screenWidth 240 it starts at x 196 and shows on frames 5,
                    // 10, 15 and so on.
                    graphics.fillRect(Game.screenWidth - barWidth, Game.screenHeight - imageBottom.getHeight(), barWidth, imageBottom.getHeight());
                }
                break;
            case 4:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                canvas.font.setFrames(GameCanvas.largeFontFrames);
                // String 9 is drawn one font height above the vertical centre, and string ids 2
                // and 3 become the bottom labels, drawn without boxes.
                canvas.font.drawString(graphics, GameCanvas.strings.getString(9), Game.screenWidth >> 1, (Game.screenHeight >> 1) - Game.fontHeight, Graphics.TOP | Graphics.HCENTER);
                game.drawLabels(2, 3, graphics, false);
                break;
        }
    }
}
