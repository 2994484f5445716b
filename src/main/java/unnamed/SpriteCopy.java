package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Copy of a {@link Sprite}'s pixels that can be drawn with a variable alpha and
 * transform.
 */
public class SpriteCopy extends Sprite {
  private byte targetAlpha = -1;

  private byte appliedAlpha;

  /** Transform the pixel data is currently laid out for. */
  private byte paletteIndex;

  /** Copied pixel data, one ARGB word per pixel. */
  private int[] pixels;

  /**
   * Per-pixel alpha (0..255) when the source sprite was translucent; {@code null}
   * when transparency is a single magic color.
   */
  private byte[] pixelAlpha;

  /** Copies the state and the pixels of {@code source}. */
  public SpriteCopy(Sprite source) {
    source.copyTo(this);
    loadPixels(source);
  }

  private SpriteCopy() {
  }

  /** Reads {@code source}'s pixels into {@link #pixels}. */
  private void loadPixels(Sprite source) {
    SpriteLoader.touch();
    pixels = new int[width * height];
    BaseScreen.getPixels(source.image, pixels, 0, width, source.srcX, source.srcY, width, height);
  }

  /** Recomputes {@link #pixels} alpha so that they match {@link #targetAlpha}. */
  private void applyAlpha() {
    if (targetAlpha == 0)
      return;

    if (appliedAlpha == 0) {
      if ((targetAlpha & 0xFF) == 0xFF)
        return; // still untouched and fully opaque requested, nothing to do
      buildAlphaMask();
      appliedAlpha = -1; // pixels are now fully opaque
    }
    if (pixelAlpha != null) {
      int shift = ((targetAlpha & 0xFF) + 1) << 16;

      for (int i = pixels.length - 1; i >= 0; i--) {
        int alpha = (pixelAlpha[i] & 0xFF) * shift;
        int colour = ~0xFFFFFF & alpha;
        int pixel = pixels[i];
        pixel &= 0xFFFFFF;
        pixel |= colour;
        pixels[i] = pixel;
      }
    }
    else {
      /* Without a mask, flip the alpha byte of every pixel except the transparent key colour. */
      int shift = (targetAlpha ^ appliedAlpha) << 24;
      for (int i = pixels.length - 1; i >= 0; i--) {
        if (pixels[i] != 0xFF00FF)
          pixels[i] ^= shift;
      }
    }
    appliedAlpha = targetAlpha;
  }

  /**
   * Keeps the per-pixel alpha in {@link #pixelAlpha} when the pixels are partly
   * transparent; otherwise makes them opaque and marks transparent ones with the
   * key colour 0xFF00FF.
   */
  private void buildAlphaMask() {
    boolean blendedAlpha = false;
    /* check whether any pixel is partially transparent */
    for (int i = pixels.length - 1; i >= 0; i--) {
      int alpha = pixels[i] >>> 24;
      if (alpha == 0 || alpha == 0xFF)
        continue;
      blendedAlpha = true;
      break;
    }
    /* keep the per-pixel alpha as a mask */
    if (blendedAlpha) {
      pixelAlpha = new byte[pixels.length];
      for (int i = pixels.length - 1; i >= 0; i--) {
        pixelAlpha[i] = (byte) (pixels[i] >>> 24);
      }
      return;
    }

    /* only opaque or fully transparent pixels: use the key colour for transparency */
    for (int i = pixels.length - 1; i >= 0; i--) {
      int pixel = pixels[i];
      if ((pixel & 0xFF000000) != 0)
        pixels[i] = 0xFF000000 | (pixel & 0xFFFFFF);
      else {
        pixels[i] = 0xFF00FF;
      }
    }
  }

  public @Override void paint(Graphics graphics, int x, int y, int index) {
    if (targetAlpha == 0)
      return;
    x += getFlippedX(index);
    y += getFlippedY(index);
    drawAt(graphics, x, y, index);
  }

  /** Draws the pixel data at {@code (x, y)} after applying transforms. */
  private void drawAt(Graphics graphics, int x, int y, int index) {
    if (paletteIndex != index)
      changePalette(index);

    if (targetAlpha != appliedAlpha)
      applyAlpha();

    BaseScreen.drawPixels(graphics, pixels, 0, width, x, y, width, height, true);
  }

  public @Override void setIndex(int index) {
    targetAlpha = (byte) index;
  }

  public @Override Sprite duplicate() {
    return this;
  }

  /** Re-lays out {@link #pixels} for the requested transform. */
  private void changePalette(int index) {
    Sprite.transform(pixels, width, height, paletteIndex ^ index);
    if (pixelAlpha != null)
      Sprite.transform(pixelAlpha, width, height, paletteIndex ^ index);
    paletteIndex = (byte) index;
  }

  public final @Override boolean isBlank() {
    return true;
  }
}
