/* Stand-in for the host's MathUtil: comparison with a tolerance and clamping. */
package com.intellij.util;

public final class MathUtil {
  private MathUtil() {
  }

  public static int compare(double a, double b, double epsilon) {
    if (Math.abs(a - b) < epsilon) return 0;
    return a < b ? -1 : 1;
  }

  /**
   * Min above max gives min here; the host throws.
   */
  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }
}
