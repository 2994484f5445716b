/*
 * Wraps a string to bounds.width into a SpriteSet and draws it clipped to visibleLines rows,
 * shifted by scrollY. scroll moves the text one lineHeight at a time and keeps canScrollUp and
 * canScrollDown up to date, and the paint methods draw arrows from these flags. One of the set
 * methods must run before painting, because textLayout is only created there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextBox {

    /**
     * Number of rows shown and clipped; each set method replaces the default of 10.
     */
    private int visibleLines = 10;

    public Rect bounds;
    private SpriteSet textLayout;

    public int margin;

    public int lineHeight = 0;
    /**
     * Vertical offset added to the draw y. It is 0 at the top and becomes more negative as the
     * text scrolls down.
     */
    public int scrollY = 0;
    private GameCanvas owner;
    public boolean canScrollUp;
    public boolean canScrollDown;
    /**
     * True only when the laid-out lines outnumber visibleLines; scroll does nothing while it is
     * false.
     */
    private boolean scrollable = false;
    /**
     * Set by setLineHeight and cleared by resetScroll. The set methods also reset lineHeight to
     * the font height, so setLineHeight must be called after them to take effect.
     */
    public boolean fixedHeight;

    public TextBox(GameCanvas owner) {
        this.owner = owner;
        bounds = new Rect();
        // With a 240 px screen the margin is 20 and the width is 200; with a 176 px screen the
        // margin is 10 and the width is 156.
        if (Game.screenWidth >= 240) {
            margin = 20;
        } else {
            margin = 10;
        }
        bounds.width = Game.screenWidth - margin-margin;
        resetScroll();
        fixedHeight = false;

    }

    public void resetScroll() {
        this.scrollY = 0;
        this.scrollable = false;
        this.fixedHeight = false;
    }

    public void paintCentered(Graphics graphics, int y, boolean arrows) {
        // The clip height comes from the font height, while the arrow spacing comes from
        // Game.rowHeight.
        int height = Game.rowHeight * visibleLines;
        // The subtraction happens before the shift, so this centres bounds.width on the screen.
        int x = Game.screenWidth - this.bounds.width >> 1;
        owner.font.setFrames(GameCanvas.fontFrames);

        graphics.setClip(x,y,bounds.width,owner.font.getHeight()*visibleLines);
        textLayout.draw(graphics, (Game.screenWidth >> 1) - (this.bounds.width >> 1),
                y + this.scrollY, 4);

        if (arrows) {
            if (canScrollUp) {
                // The x value centres the half-width arrow. The up arrow sits two image heights
                // above y, and the down arrow one image height below the row area.
                drawArrow(graphics, (Game.screenWidth - (Game.arrowImage.getWidth() >> 1) >> 1), y - ((Game.arrowImage.getHeight() << 1)), true);
            }
            if (canScrollDown) {
                drawArrow(graphics, (Game.screenWidth - (Game.arrowImage.getWidth() >> 1) >> 1), y + height + (Game.arrowImage.getHeight()), false);
            }
        }
    }

    /**
     * Works like paintCentered but at the given x; the arrows start at the box's horizontal
     * middle.
     */
    public void paintAt(Graphics graphics, int x, int y, boolean arrows) {
        int height = Game.rowHeight * visibleLines;

        owner.font.setFrames(GameCanvas.fontFrames);

        graphics.setClip(x,y, bounds.width, owner.font.getHeight()*visibleLines);
        
        textLayout.draw(graphics, x, y + this.scrollY, 4);

        if (arrows) {
            if (canScrollUp) {
                drawArrow(graphics, (x + (this.bounds.width >> 1)), y - ((Game.arrowImage.getHeight() << 1)), true);
            }
            if (canScrollDown) {
                drawArrow(graphics, (x + (this.bounds.width >> 1)), y + height + (Game.arrowImage.getHeight()), false);
            }
        }
    }

    /**
     * The first call creates the layout; later calls reset the scroll and clear the old layout.
     * <br> is turned into a newline before wrapping. For example, 14 lines with 10 visible make
     * the text scrollable, with only scrolling down enabled.
     */
    public void setResourceText(int resource, int visibleLines) {
        this.visibleLines = visibleLines;

        if (textLayout == null) {
            textLayout = new SpriteSet(this.owner);
        } else {
            resetScroll();
            textLayout.reset();
        }
        
        owner.font.setFrames(GameCanvas.fontFrames);
        lineHeight = owner.font.getHeight();
        StringBuffer buffer = new StringBuffer(GameCanvas.strings.getString(resource));
        StringUtil.replaceAll(buffer,"<br>","\n");
        textLayout.layout(owner.font, buffer.toString(), this.bounds.width);
        
        if (owner.font.getHeight() * textLayout.lineCount() > (owner.font.getHeight() * visibleLines)) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        } else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }

    }

    public void setText(String text, int visibleLines) {
        this.visibleLines = visibleLines;
        if (textLayout == null) {
            textLayout = new SpriteSet(owner);
        } else {
            resetScroll();
            textLayout.reset();
        }
        owner.font.setFrames(GameCanvas.fontFrames);
        lineHeight = owner.font.getHeight();
        StringBuffer buffer = new StringBuffer(text);
        StringUtil.replaceAll(buffer, "<br>", "\n");
        textLayout.layout(owner.font, buffer.toString(), this.bounds.width);
        if (owner.font.getHeight() * textLayout.lineCount() > (owner.font.getHeight() * visibleLines)) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        } else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }        
    }

    /**
     * Overwrites all of bounds, so wrapping uses w; the paint methods take their position from
     * their own arguments, not from bounds.x or bounds.y.
     */
    public void setTextBounds(String s, int x, int y, int w, int h, int visibleLines) {
        this.visibleLines = visibleLines;
        this.bounds.x = x;
        this.bounds.width = w;
        this.bounds.y = y;
        this.bounds.height = h;
        if (textLayout == null) {
            textLayout = new SpriteSet(owner);
        } else {
            resetScroll();
            textLayout.reset();
        }
        owner.font.setFrames(GameCanvas.fontFrames);
        lineHeight = owner.font.getHeight();
        StringBuffer buffer = new StringBuffer(s);
        StringUtil.replaceAll(buffer, "<br>", "\n");
        textLayout.layout(owner.font, buffer.toString(), this.bounds.width);
        if (owner.font.getHeight() * textLayout.lineCount() > (owner.font.getHeight() * visibleLines)) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        } else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }

    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        this.fixedHeight = true;
    }

    public void scroll(boolean up) {
        if (!scrollable) {
            return;
        }
        // Scrolling up adds lineHeight and stops at 0. With lineHeight 12, a scrollY of -12
        // becomes 0 and scrolling up is disabled.
        if (up) {
            if (canScrollUp) {
                scrollY += lineHeight;
                if (scrollY >= 0) {
                    scrollY = 0;
                    canScrollDown = true;
                    canScrollUp = false;
                } else {
                    canScrollUp = true;
                    canScrollDown = true;
                }
            }
        } else {
            int h = 0;
            // The limit counts rows at the font height when a fixed line height is set, and at
            // lineHeight otherwise.
            if (fixedHeight) {
                h = owner.font.getHeight();
            } else {
                h = lineHeight;
            }
            if (canScrollDown) {
                scrollY -= lineHeight;
                // stop once the last line is visible
                if (scrollY <= (( - (h * (textLayout.lineCount() - visibleLines) ))     )) {
                    canScrollDown = false;
                    canScrollUp = true;
                } else {
                    canScrollUp = true;
                    canScrollDown = true;
                }
            }
        }

    }

    public void drawArrow(Graphics graphics, int x, int y, boolean up) {
        
        // The clip is half the image width, so only one arrow shows.
        graphics.setClip(x,y,Game.arrowImage.getWidth() >> 1,Game.arrowImage.getHeight());

        // the image holds both arrows side by side
        if (up) {
            graphics.drawImage(Game.arrowImage, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            // Shifting the image left by half its width brings its right half into the clip.
            graphics.drawImage(Game.arrowImage, x - (Game.arrowImage.getWidth() >> 1), y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
