/*
 * Describes one frame cut from a shared image. setData fills its placement and source rectangle
 * from ten shorts, loadImages hands a set of frames one decoded image, and paint draws the source
 * region with drawRegion, moving the offset when the frame is mirrored. The static transform
 * methods mirror or reverse int or byte pixel arrays in place. In both the offsets and the array
 * transforms, bit 2 of the flip value flips horizontally and bit 1 flips vertically.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame cut from a shared image, drawn with an optional mirror transform.
 */
public class Sprite extends SpriteBase {
    public short srcX;
    public short srcY;
    public short offsetX;
    public short offsetY;
    public short width;
    public short height;
    public short pivotX;
    public short pivotY;
    public short flags;
    public short extra;
    public byte  flipBit;
    public Image image;

    private static int tag = 55524;

    /**
     * Copies placement and flag fields but not srcX, srcY or image, so the target keeps its own
     * source region.
     */
    public void copyTo(final Sprite dst) {
        dst.offsetX = this.offsetX;
        dst.offsetY = this.offsetY;
        dst.width   = this.width;
        dst.height  = this.height;
        dst.pivotX  = this.pivotX;
        dst.pivotY  = this.pivotY;
        dst.flags   = this.flags;
        dst.extra   = this.extra;
        dst.flipBit = this.flipBit;
    }

    /**
     * With bit 2 set, the frame is mirrored about the anchor: offset 3 and width 10 give -13, so
     * the frame spans -13 to -3 instead of 3 to 13.
     */
    public int getFlippedX(final int flags) {
        return (flags & 2) == 0 ? (int)this.offsetX : (int)(-(this.offsetX + this.width));
    }

    /**
     * The same mirroring on the vertical axis, driven by bit 1.
     */
    public int getFlippedY(final int flags) {
        return (flags & 1) == 0 ? (int)this.offsetY : (int)(-(this.offsetY + this.height));
    }

    /**
     * Index bit 0 maps to bit 14 and index bit 1 to bit 13 of the entry.
     */
    public static final short[] flipTable = new short[] { 0, 16384, 8192, 24576 };

    // Transform 3 reverses the whole array; bit 2 mirrors each row, bit 1 mirrors each column.
    public static void transform(final int[] data, final int width, final int height, final int transform) {
        if (transform == 3) {
            reverse(data, width, height);
        }
        else {
            if ((transform & 0x2) != 0x0) {
                mirrorRows(data, width, height);
            }
            if ((transform & 0x1) != 0x0) {
                mirrorColumns(data, width, height);
            }
        }
    }

    /**
     * Swaps from both ends toward the middle across the whole array, which turns a width-by-height
     * block 180 degrees; a 2x2 block a b / c d becomes d c / b a.
     */
    public static void reverse(final int[] data, final int width, final int height) {
        int end = data.length - 1;
        for (int start = 0; start < end; start++, end--) {
            final int tmp = data[start];
            data[start] = data[end];
            data[end] = tmp;
        }
    }

    /**
     * Swaps pixels pairwise inside each row, leaving the middle pixel of an odd width in place;
     * data must hold width * height entries.
     */
    public static void mirrorRows(final int[] data, final int width, final int height) {
        int rowStart = 0;
        for (int row = 0; row < height; row++) {
            int left = rowStart;
            int right = rowStart + width - 1;
            final int half = width >>> 1;
            for (int i = 0; i < half; i++) {
                final int tmp = data[left];
                data[left] = data[right];
                data[right] = tmp;
                left++;
                right--;
            }
            rowStart += width;
        }
    }

    /**
     * For each column, swaps row i with row height - 1 - i, stepping by width; bottom starts in
     * the last row.
     */
    public static void mirrorColumns(final int[] data, final int width, final int height) {
        for (int column = 0; column < width; column++) {
            int top = column;
            int bottom = top + width * (height - 1);
            final int half = height >>> 1;
            for (int i = 0; i < half; i++) {
                final int tmp = data[top];
                data[top] = data[bottom];
                data[bottom] = tmp;
                top += width;
                bottom -= width;
            }
        }
    }

    /**
     * Byte version of the int transform, with the same bit meanings.
     */
    public static void transform(final byte[] data, final int width, final int height, final int transform) {
        if (transform == 3) {
            reverse(data, width, height);
        }
        else {
            if ((transform & 0x2) != 0x0) {
                mirrorRows(data, width, height);
            }
            if ((transform & 0x1) != 0x0) {
                mirrorColumns(data, width, height);
            }
        }
    }

    /**
     * The byte reverse and mirror methods below repeat the int logic element for element.
     */
    public static void reverse(final byte[] data, final int width, final int height) {
        int end = data.length - 1;
        for (int start = 0; start < end; start++, end--) {
            final byte b = data[start];
            data[start] = data[end];
            data[end] = b;
        }
    }

    public static void mirrorRows(final byte[] data, final int width, final int height) {
        int rowStart = 0;
        for (int row = 0; row < height; row++) {
            int left = rowStart;
            int right = rowStart + width - 1;
            final int half = width >>> 1;
            for (int i = 0; i < half; i++) {
                final byte b = data[left];
                data[left] = data[right];
                data[right] = b;
                left++;
                right--;
            }
            rowStart += width;
        }
    }

    public static void mirrorColumns(final byte[] data, final int width, final int height) {
        for (int column = 0; column < width; column++) {
            int top = column;
            int bottom = top + width * (height - 1);
            final int half = height >>> 1;
            for (int i = 0; i < half; i++) {
                final byte b = data[top];
                data[top] = data[bottom];
                data[bottom] = b;
                top += width;
                bottom -= width;
            }
        }
    }

    /**
     * Works out the top-left corner from the anchor point and flip value, then passes flip as the
     * drawRegion transform with anchor 20, TOP|LEFT. A zero or negative size draws nothing.
     */
    public void paint(final Graphics g, final int x, final int y, final int flip) {
        final int n = x + ((flip & 2) == 0 ? this.offsetX : (-(this.offsetX + this.width)));
        final int n2= y + ((flip & 1) == 0 ? this.offsetY : (-(this.offsetY + this.height)));
        final short width = this.width;
        final short height = this.height;
        final short srcX = this.srcX;
        final short srcY = this.srcY;
        if (width <= 0 || height <= 0) {
            return;
        }
        g.drawRegion(this.image, (int)srcX, (int)srcY, (int)width, (int)height, flip, n, n2, 20);
    }

    /**
     * Decodes the image once and points every subframe at that one instance.
     */
    public static void loadImages(final Sprite[] subframes, final int resourceID, final byte[] data, final DataInputStream paletteIn) {
        final Image n = SpriteLoader.loadImageWithData(resourceID, data);
        for (int i = 0; i < subframes.length; ++i) {
            subframes[i].image = n;
        }
    }

    // The top bit of entry 8 holds the flip bit, the lower 15 bits the flags.
    public void setData(final short[] data) {
        this.offsetX = data[0];
        this.offsetY = data[1];
        this.srcX = data[2];
        this.srcY = data[3];
        this.width = data[4];
        this.height = data[5];
        this.pivotX = data[6];
        this.pivotY = data[7];
        this.flags = (short)(data[8] & 0x7fff);
        this.extra = data[9];
        // Masking with 0xffff stops sign extension, so the shift yields 0 or 1; data[8] of
        // (short)0x8005 gives flags 5 and flipBit 1.
        this.flipBit = (byte)((data[8] & 0xffff) >>> 15);
    }

    /**
     * Calls SpriteLoader.touch, then returns a SpriteCopy built from this frame.
     */
    public Sprite duplicate() {
        SpriteLoader.touch();
        return (Sprite)new SpriteCopy(this);
    }

    public boolean isBlank() {
        return false;
    }

    public void setIndex(final int paletteIndex) {
    }

    /**
     * Replaces each element in place with its duplicate, unless the array is empty or its first
     * element reports blank; only the first element is checked.
     */
    public static void copyArray(final Sprite[] source) {
        if (source.length > 0 && !source[0].isBlank()) {
            for (int i = 0; i < source.length; ++i) {
                final Sprite a = source[i];
                source[i] = a.duplicate();
            }
        }
    }
}
