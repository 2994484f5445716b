/*
 * Loads packed composition tables from a resource and draws an entry by painting several sprites,
 * each at its own offset. load reads the sections in a fixed order through one static stream,
 * using readCount and readSigned for variable-length numbers, readOffsets for start/count tables
 * and fillBits to pack an index and two signed offsets into each int. draw reads only the sprites
 * array, which setSprites supplies.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class TileMap {

    public int mapId;
    public Sprite[] sprites;
    public int[] spriteIndex;
    public int[] spriteCounts;
    public byte[] flags;
    public int[] flagsExtra;
    public char[] charStart;
    public int[] ranges;
    public int[] flipBits;
    public int[] positions;
    public char[] keys;
    public char[] extra;
    private static int[] scratch = new int[4];
    private static DataInputStream stream;

    public TileMap() {
    }

    /**
     * Paints every part in entry v's span of flipBits, combining each part's flip bits with the
     * caller's flip by XOR.
     */
    public void draw(Graphics gfx, int v, int x, int y, int flip) {
        int t = ranges[v] >>> 16; // array index
        int n = (ranges[v] & 255) + t; // array end index
        while (t < n) {
            // sprite index in the top 10 bits, signed x and y offsets below, flip in the low 2 bits
            int offs = flipBits[t++];
            int xOffset = offs << 10 >> 22;
            int yOffset = offs << 20 >> 22;
            Sprite spr = sprites[offs >>> 22];
            // The offsets are added to the shared Sprite only for this one paint and then removed,
            // so other parts that use the same Sprite see its own offset.
            spr.offsetX += xOffset;
            spr.offsetY += yOffset;
            spr.paint(gfx, x, y, (offs & 3) ^ flip);
            spr.offsetX -= xOffset;
            spr.offsetY -= yOffset;
        }
    }

    public void setSprites(Sprite[] sprites) {
        this.sprites = sprites;
    }

    public static TileMap load(int res) {
        TileMap z = new TileMap();
        try {
            // The stream is static and shared with the read helpers, so only one load can run at a
            // time; the first byte read below is discarded.
            stream = SpriteLoader.getStream(res);
            z.mapId = res;

            stream.read();
            int v, i, t, n, m;

            v = stream.readChar(); // array length
            z.spriteIndex = new int[v];
            z.spriteCounts = new int[v];
            n = readOffsets(z.spriteIndex);
            // The low six bits of each signed value go into bits 10..15, above the count that
            // readOffsets left in the low bits.
            for (t = 0; t < v; ++t) {
                m = readSigned();
                z.spriteIndex[t] |= (m & 63) << 10;
            }

            z.flags = new byte[n];
            z.flagsExtra = new int[n];
            for (t = 0; t < n; ++t) {
                m = readCount();
                z.flags[t] = (byte) m;
                z.flagsExtra[t] = m >> 8;
            }
            fillBits(z.flagsExtra);

            v = stream.readChar(); // array length
            z.charStart = new char[v];
            z.ranges = new int[v];
            i = readOffsets(z.ranges);
            z.flipBits = new int[i];

            // two bits per entry, four entries per value read
            t = 0;
            n = 0;
            m = 0;
            while (t < i) {
                if (n == 0) {
                    m = readCount();
                    n = 8;
                }

                // Bits are taken from the top down, so the value 0xE4 gives 3, 2, 1, 0 for four
                // entries.
                n -= 2;
                z.flipBits[t++] = (m >> n) & 3;
            }
            fillBits(z.flipBits);

            // Each ranges entry gains a position count in bits 8..15, while charStart holds the
            // running index where its positions and keys begin.
            for (n = t = 0; t < v; ++t) {
                m = readCount();
                z.ranges[t] |= m << 8;
                z.charStart[t] = (char) n;
                n += m;
            }

            z.positions = new int[n];
            z.keys = new char[n];
            i = 0;
            // Each position packs a signed value in bits 21..31, another in bits 10..20 and an
            // unsigned count in the low bits.
            while (i < n) {
                z.positions[i++] = readSigned() << 21;
            }
            i = 0;
            while (i < n) {
                z.positions[i++] |= (readSigned() << 21) >>> 11;
            }
            i = 0;
            while (i < n) {
                z.positions[i++] |= readCount();
            }
            i = 0;
            while (i < n) {
                z.keys[i++] = (char) (readCount() << 6);
            }
            i = 0;
            while (i < n) {
                z.keys[i++] |= (char) readCount();
            }

            v = stream.readChar(); // array length
            z.extra = new char[v];
            for (t = 0; t < v; ++t) {
                z.extra[t] = (char) readCount();
            }

        } catch (Exception e) {
        }
        stream = null;
        return z;
    }

    // one unsigned byte; 255 is followed by a 16-bit value
    private static int readCount() throws Exception {
        // The bytes 255, 0x01, 0x2C read as 300, while any other single byte is its own value.
        int v = stream.read();
        if (v == 255) {
            v = stream.readChar();
        }
        return v;
    }

    // one signed byte; -128 is followed by a 16-bit signed value
    private static int readSigned() throws Exception {
        // The value -128 escapes to a following signed 16-bit number, so small values take one
        // byte.
        int v = stream.readByte();
        if (v == Byte.MIN_VALUE) {
            v = stream.readShort();
        }
        return v;
    }

    // stores running start << 16 | count, returns the total count
    private static final int readOffsets(int[] offsets) throws Exception {
        int n, i, m;

        i = 0;
        n = 0;
        while (i < offsets.length) {
            m = readCount();
            // Counts 3 and 5 give the entries 3 and 3<<16|5, and the method returns 8.
            offsets[i++] = n << 16 | m;
            n += m;
        }
        return n;
    }

    /**
     * Makes three passes over the array: counts go into bits 22..31, then the low ten bits of two
     * signed values go into bits 12..21 and 2..11, where draw extracts them.
     */
    private static final void fillBits(int[] array) throws Exception {
        int m, t, n;

        n = array.length;
        t = 0;
        while (t < n) {
            m = readCount();
            array[t++] |= m << 22;
        }
        t = 0;
        while (t < n) {
            m = readSigned();
            array[t++] |= (m << 22) >>> 10;
        }
        t = 0;
        while (t < n) {
            m = readSigned();
            array[t++] |= (m << 22) >>> 20;
        }
    }
}
