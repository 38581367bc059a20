/* Stand-in for the host's StringUtil: the string helpers the CSS code calls. */
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StringUtil {
  private StringUtil() {
  }

  public static String replace(String text, List<String> from, List<String> to) {
    StringBuilder result = new StringBuilder();
    int i = 0;
    scan:
    while (i < text.length()) {
      for (int k = 0; k < from.size(); k++) {
        String f = from.get(k);
        if (!f.isEmpty() && text.startsWith(f, i)) {
          result.append(to.get(k));
          i += f.length();
          continue scan;
        }
      }
      result.append(text.charAt(i++));
    }
    return result.toString();
  }

  public static List<String> split(String s, String separator) {
    List<String> parts = new ArrayList<>();
    int start = 0;
    while (start <= s.length()) {
      int end = s.indexOf(separator, start);
      if (end < 0) end = s.length();
      if (end > start) parts.add(s.substring(start, end));
      start = end + separator.length();
    }
    return parts;
  }

  public static double parseDouble(String s, double defaultValue) {
    try {
      return Double.parseDouble(s);
    }
    catch (NumberFormatException | NullPointerException e) {
      return defaultValue;
    }
  }

  public static String toUpperCase(String s) {
    return s.toUpperCase(Locale.ROOT);
  }

  public static String toLowerCase(String s) {
    return s.toLowerCase(Locale.ROOT);
  }

  public static boolean startsWithChar(CharSequence s, char c) {
    return s != null && s.length() > 0 && s.charAt(0) == c;
  }

  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }
}
