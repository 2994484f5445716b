package unnamed;

public class StringUtil {

  private StringUtil() {}

  /**
   * Replace all occurrences of a given old substring with a given new 
   * one.
   *
   * @param  sb   the StringBuffer 
   * @param  old  the substring we want to replace
   * @param  new_ the new substring replacing <code>old</code>
   **/
  public static void replaceAll(StringBuffer sb, String old, String new_) {
    //nothing to replace when old is empty
    int oldlen = old.length();
    if (oldlen == 0) return;
 
    //length of the replacement
    int newlen = new_.length();
 
    int cur = 0;
    while((cur = indexOf(sb, old, cur)) != -1) {
      sb.delete(cur, cur + oldlen);
      sb.insert(cur, new_);
 
      //update for next loop
      //get to the end of the prev substring insertion
      cur += newlen; 
    }
  }
 
  /**
   * Simulates the String.indexOf method (but also works for StringBuffer)
   *
   * @param  s      the StringBuffer
   * @param  p      the substring we want to find
   * @param  start  index, start point of the search
   * @return        index of the first occurrence of p at or after start, or -1
   **/
  public static int indexOf (StringBuffer s, String p, int start) {
    int i, max, lenghtP;
    int ch0;
 
    max = s.length();
    lenghtP = p.length();
 
    if (start >= max) return (lenghtP == 0? max : -1);
    if (start < 0) start = 0;
    if (lenghtP == 0) return start;
 
    ch0 = p.charAt(0);
    max = max - lenghtP;
 
    for (i = start; i <= max; i++) {
      if (s.charAt(i) != ch0) while (++i <= max && s.charAt(i) != ch0);
      if (i <= max) {
        int j = i + 1;
        int end = j + lenghtP - 1;
        for (int k = 1; j < end && s.charAt(j) == p.charAt(k); j++, k++);
        if (j == end) return i;
      }
    }
    return -1;
  }

  /**
   * Simulates the String.lastIndexOf method within an interval
   *
   * @param  s         the String we want to search in
   * @param  ch        the char we want to search
   * @param  start     start of the interval
   * @param  end       the end of the interval
   * @return           the last index of a char ch in the String s within the 
   *                   interval [start, end]
   **/
  public static int lastIndexOf(String s, char ch, int start, int end) { 
    int last_index = -1;
    for(int i=end; i>=start; i--) {
      if (s.charAt(i) == ch) {
        last_index = i;
        break;
      }
    }
    return last_index;
  }
}
