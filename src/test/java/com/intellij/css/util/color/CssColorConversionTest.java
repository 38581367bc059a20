/*
 * Checks color conversion, text output, hex normalizing and interpolation by comparing printed
 * text with expected strings.
 */
package com.intellij.css.util.color;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import static com.intellij.css.util.color.CssColorConversionUtilKt.convertColor;
import static com.intellij.css.util.color.CssColorTextUtilKt.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CssColorConversionTest {
  /**
   * Channels run from 0 to 1; in the last test 1.0 prints as 255 in rgb text.
   */
  private static final CssColor RED = new CssColor(CssColorSpace.SRGB, 1.0, 0.0, 0.0);
  private static final CssColor BLUE = new CssColor(CssColorSpace.SRGB, 0.0, 0.0, 1.0);

  /**
   * Passing false prints a missing component as 0 instead of none, as missingComponentsStayMissing
   * shows.
   */
  private static String inSpace(CssColor color, CssColorSpace space) {
    return toModernSyntax(convertColor(color, space), false);
  }

  @Test
  void pureRedInEachSpace() {
    assertEquals("hsl(0 100% 50%)", inSpace(RED, CssColorSpace.HSL));
    assertEquals("lch(54.29% 106.84 40.86)", inSpace(RED, CssColorSpace.LCH));
    assertEquals("oklch(0.628 0.258 29.234)", inSpace(RED, CssColorSpace.OKLCH));
    assertEquals("lab(54% 80.80 69.89)", inSpace(RED, CssColorSpace.LAB));
    assertEquals("oklab(63% 0.22 0.13)", inSpace(RED, CssColorSpace.OKLAB));
    assertEquals("color(display-p3 0.91749 0.20029 0.13856)", inSpace(RED, CssColorSpace.DISPLAY_P3));
    // Red goes through two other RGB spaces and must still give the same hex text as it started
    // with.
    assertEquals("#ff0000", toHexString(convertColor(convertColor(RED, CssColorSpace.PROPHOTO_RGB), CssColorSpace.REC2020)));
    // A Display P3 color with channels 1, 0, 0 must print the same hex text as sRGB red.
    assertEquals("#ff0000", toHexString(new CssColor(CssColorSpace.DISPLAY_P3, 1.0, 0.0, 0.0)));
  }

  @Test
  void missingComponentsStayMissing() {
    CssColor grey = new CssColor(CssColorSpace.SRGB, 0.4, 0.4, 0.4, 0.25);
    // A grey has no hue in HSL: with true the hue prints as none, with false it prints as 0, and
    // the 0.25 alpha is kept.
    assertEquals("hsl(none 0% 40% / 0.25)", toModernSyntax(convertColor(grey, CssColorSpace.HSL), true));
    assertEquals("hsl(0 0% 40% / 0.25)", toModernSyntax(convertColor(grey, CssColorSpace.HSL), false));
    CssColor noHue = convertColor(new CssColor(CssColorSpace.LCH, 0.5, 0.3, null), CssColorSpace.OKLCH);
    // A hue given as null in LCH must still be missing after conversion to OKLCH; index 2 is the
    // hue.
    assertNull(noHue.get(2));
  }

  @Test
  void awtColorRoundTrip() {
    // An AWT color with alpha 128 must come back unchanged after a round trip through CssColor.
    assertEquals(new Color(255, 128, 0, 128), CssColor.toJavaAwtColor(CssColor.fromJavaAwtColor(new Color(255, 128, 0, 128))));
  }

  @Test
  void hexLengths() {
    // The expected values cover each input length: empty stays empty, "a" and "#ab" repeat to six
    // digits, three digits double each digit, four and five digits fill up from the start ("abcde"
    // gives "#abcdea"), and eight digits drop the last two.
    assertEquals("", normalizeHexColor(""));
    assertEquals("#aaaaaa", normalizeHexColor("a"));
    assertEquals("#ababab", normalizeHexColor("#ab"));
    assertEquals("#aabbcc", normalizeHexColor("#abc"));
    assertEquals("#abcdab", normalizeHexColor("abcd"));
    assertEquals("#abcdea", normalizeHexColor("abcde"));
    assertEquals("#abcdef", normalizeHexColor("#abcdef01"));
    assertEquals("#abc", toShortHexColor("#aabbcc"));
    assertEquals("#abc", toShortHexColor("aabbcc"));
    // Only a six-digit color whose digits come in equal pairs becomes short, whether or not it
    // starts with "#".
    assertEquals("#aabbcd", toShortHexColor("#aabbcd"));
  }

  @Test
  void interpolationHueMethods() {
    // SHORTER and DECREASING give hue 326.643, and LONGER and INCREASING give 146.643, which is
    // 180 degrees away, while lightness and chroma stay the same.
    assertEquals("oklch(0.54 0.285 326.643)", mix(HueInterpolationMethod.SHORTER));
    assertEquals("oklch(0.54 0.285 146.643)", mix(HueInterpolationMethod.LONGER));
    assertEquals("oklch(0.54 0.285 146.643)", mix(HueInterpolationMethod.INCREASING));
    assertEquals("oklch(0.54 0.285 326.643)", mix(HueInterpolationMethod.DECREASING));
    CssColor translucent = CssColorInterpolationUtilKt.interpolateColors(
      CssColorSpace.SRGB, RED, new CssColor(CssColorSpace.SRGB, 0.0, 0.0, 1.0, 0.0), 0.5, 0.5, HueInterpolationMethod.SHORTER);
    // Mixing red with a fully transparent blue half and half must give plain red at alpha 0.5, so
    // the transparent color adds no tint.
    assertEquals("rgb(255 0 0 / 0.5)", toModernSyntax(translucent, false));
  }

  private static String mix(HueInterpolationMethod method) {
    // An even mix of red and blue in OKLCH, printed with missing components as 0.
    return toModernSyntax(CssColorInterpolationUtilKt.interpolateColors(CssColorSpace.OKLCH, RED, BLUE, 0.5, 0.5, method), false);
  }
}
