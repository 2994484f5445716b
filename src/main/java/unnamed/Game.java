/*
 * Holds the game state and screen metrics as static fields shared by all screens, and the
 * per-instance helpers that draw boxes and soft-key labels. init sets up the frame timer, the
 * string reader, the high-score screen, the score client and the arrow image. drawLabels reads
 * GameCanvas.strings, so init must run before any labels are drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {

    /**
     * Captures whatever GameCanvas.instance holds when the Game is constructed.
     */
    public GameCanvas app = GameCanvas.instance;
    public static boolean mirrored;
    public static int soundLabel;

    public static int menuSelection;
    public static Image arrowImage;
    public HighScoreScreen highScores;
    public static short screenWidth;
    public static int score;
    public static short screenHeight;
    public static byte selectedItem;
    public static byte fontHeight;
    public static byte rowHeight;
    public static byte gameType;
    public static FpsCounter timer;
    public static int ticks;
    public static byte mode;
    public ScoreClient scoreClient;
    public static byte level;
    public static byte tileIndex;
    public static byte difficulty;
    public static byte tileStep;
    public static int textColor = 267843575;
    public static int frameColor = 267843575;
    public static boolean paused;
    public static boolean gameComplete;

    public Game() {

    }

    /**
     * Every call resets the flags, creates a new timer and a new score client, and reloads the
     * strings. The high-score screen and the arrow image are created only the first time and kept
     * across later calls. clearCache runs after all loading is done.
     */
    public void init() {
        gameComplete = false;
        paused = false;

        mirrored = false;
        timer = new FpsCounter();
        GameCanvas.strings = SpriteLoader.getReader(5120);
        app.loadStrings(5120);
        if (highScores == null) {
            highScores = new HighScoreScreen(this.app, this);
        }
        scoreClient = new ScoreClient(this);

        if (arrowImage == null) {
            arrowImage = SpriteLoader.getImage(6144);
        }
        SpriteLoader.clearCache();
    }

    /**
     * Draws a black rounded shadow 2 px lower, then a col fill inset 2 px on each side, then a
     * black outline on top. For example, x=10, y=20, w=100 puts the shadow at y 22 and the fill at
     * x 12 with width 96.
     */
    public void drawFrame(Graphics g, int x, int y, int w, int h, int col) {

        g.setColor(0xFF000000);
        BaseScreen.fillRoundRect(g, x, y + 2, w, h, 10, 10);
        g.setColor(col);
        BaseScreen.fillRoundRect(g, x + 2, y, w - 4, h, 10, 10);
        g.setColor(0xFF000000);
        BaseScreen.drawRoundRect(g, x, y, w, h, 10, 10);
        
    }

    /**
     * The outline is drawn after the fill so it stays visible over it.
     */
    public void drawBox(Graphics g, int x, int y, int w, int h, int col) {

        g.setColor(col);
        BaseScreen.fillRect(g, x, y, w, h);

        g.setColor(0xFF000000);
        BaseScreen.drawRect(g, x, y, w, h);
    }

    /**
     * Draws up to two string-table labels along the bottom edge, and skips a side whose id is -1
     * or has no string. When mirrored is set, the two ids are swapped first.
     */
    public void drawLabels(int rsc_left, int rsc_right, Graphics g, boolean frames) {
        if (mirrored) {
            int label = rsc_left;
            rsc_left = rsc_right;
            rsc_right = label;
        }

        int n = 0;
        int y = screenHeight;
        // Switches to the large font before measuring, so the widths match the drawn glyphs.
        app.font.setFrames(GameCanvas.largeFontFrames);
        if (rsc_left != -1 && GameCanvas.strings.getString(rsc_left) != null) {
            String text = GameCanvas.strings.getString(rsc_left);
            int textWidth = app.font.stringWidth(text);
            if (frames) {
                drawBox(g, 0, y - fontHeight - 2, textWidth + 4, fontHeight + 2, frameColor);
            }
            // Anchor 36 is Graphics.BOTTOM|LEFT, so the text sits 2 px from the left edge and
            // rests on the bottom of the screen.
            app.font.drawString(g, text, 2, y, 36);
        }

        if (rsc_right != -1 && GameCanvas.strings.getString(rsc_right) != null) {
            String text = GameCanvas.strings.getString(rsc_right);
            int textWidth = app.font.stringWidth(text);
            if (frames) {
                // The box's right edge lands on screenWidth. With screenWidth 240 and a text width
                // of 50, the box starts at 186 and is 54 px wide. The text is right-anchored at
                // 238 (40 is BOTTOM|RIGHT).
                drawBox(g, screenWidth - 4 - textWidth, y - fontHeight - 2, textWidth + 4, fontHeight + 2, frameColor);
            }
            app.font.drawString(g, text, screenWidth - 2, y, 40);
        }
    }
}
