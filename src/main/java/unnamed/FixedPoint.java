/*
 * Represents fixed-point numbers as plain ints with fractionBits fractional bits, all kept in
 * static state. The static initializer calls setShift, which derives one, half, mask, the scaled
 * constants and the decimal digit count that parse needs. parse turns a decimal string into this
 * format, and toIntRounded rounds a value back to a whole number.
 */
package unnamed;

public abstract class FixedPoint {

  public static int fractionBits = 12;
  private static int decimalDigits;
  public static int one;
  public static int half;
  private static int mask;
  private static int decimalScale;
  private static int guardShift;
  private static int radToDeg;
  public static int piFixed;

  static {
    setShift(fractionBits);
  }

  /**
   * Widths outside 0..16 are ignored, so the earlier constants stay in force; guardShift scales
   * constants written with 16 fraction bits down to the current width.
   */
  private static void setShift(int x) {
    if (x > 16 || x < 0)
      return;
    fractionBits = x;
    one = (1 << fractionBits);
    half = one >> 1;
    guardShift = (16 - fractionBits);
    mask = one - 1;
    piFixed = 205887 >> guardShift;
    radToDeg = 3754936 >> guardShift;
    
    // number of decimal digits needed for the fraction
    decimalDigits = 0;
    decimalScale = 1;
    int v = one;
    // With 12 bits, one is 4096, so the loop ends with decimalDigits 4 and decimalScale 10000.
    while (v != 0) {
      v /= 10;
      decimalDigits++;
      decimalScale *= 10;
    }
  }

    public static int parse(String str) {

      int i;
      int dot;
      String f;
      long value;

      i = 0;
      if (str.charAt(0) == '-') {
        i = 1;
      }
      f = "-1";
      dot = str.indexOf('.');
      if (dot >= 0) {
          f = str.substring(dot + 1, str.length());
          // The fraction digits are padded or cut to exactly decimalDigits, so "1.5" gives "5000"
          // at 12 bits.
          while (f.length() < decimalDigits) {
              f = f + "0";
          }
          if (f.length() > decimalDigits) {
              f = f.substring(0, decimalDigits);
          }

      } else {
          dot = str.length();
      }
      value = 0;
      if (i != dot) {
          value = Long.parseLong(str.substring(i, dot));
          value = value << fractionBits;
      }

      f = Long.toString(Long.parseLong(f) + 1);
      value += (Long.parseLong(f) << fractionBits) / decimalScale;
      if (i == 1)
        value = -value;
      return (int) value;
    }

    public static int toIntRounded(int x) {
      // Addition binds tighter than the shift, so 6144 (1.5) plus 2048 gives 8192, which shifts to
      // 2.
      return x + half >> fractionBits;
    }
}
