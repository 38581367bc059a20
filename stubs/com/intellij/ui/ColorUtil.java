/* Stand-in for the host's ColorUtil: hex parsing and alpha helpers. */
package com.intellij.ui;

import java.awt.Color;

public final class ColorUtil {
  private ColorUtil() {
  }

  public static Color fromHex(String hex) {
    String digits = hex.startsWith("#") ? hex.substring(1) : hex;
    if (digits.length() != 3 && digits.length() != 6 || !digits.chars().allMatch(c -> Character.digit(c, 16) >= 0)) {
      throw new IllegalArgumentException("Not a hex color: " + hex);
    }
    if (digits.length() == 3) {
      digits = "" + digits.charAt(0) + digits.charAt(0) + digits.charAt(1) + digits.charAt(1) + digits.charAt(2) + digits.charAt(2);
    }
    return new Color(Integer.parseInt(digits, 16));
  }

  public static Color toAlpha(Color c, int alpha) {
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
  }

  public static Color withAlpha(Color c, double alpha) {
    return toAlpha(c, (int)Math.round(alpha * 255));
  }
}
