/*
 * Checks CssColorPsiUtil: reading colors from terms, telling color terms apart, and formatting hex
 * to code style. color parses one declaration and reads the color of its first term list.
 * assertColor converts that to an AWT Color and compares each channel within 1, so rounding
 * passes. For example, alpha 0.5 gives 127.5, and the expected 128 holds.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.application.options.CodeStyle;
import com.intellij.css.util.color.CssColor;
import com.intellij.css.util.color.CssColorSpace;
import com.intellij.css.util.color.CssColorTextUtilKt;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTestUtil;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssColorPsiUtilTest {
  private static CssColor color(String value) {
    PsiFile file = CssTestUtil.parse("a { color: " + value + "; }");
    return CssColorPsiUtil.getColor(CssTestUtil.collect(file, CssTermList.class).get(0));
  }

  private static void assertColor(String value, int red, int green, int blue, int alpha) {
    CssColor color = color(value);
    assertNotNull(color, value);
    Color awt = CssColor.toJavaAwtColor(color);
    int[] expected = {red, green, blue, alpha};
    int[] actual = {awt.getRed(), awt.getGreen(), awt.getBlue(), awt.getAlpha()};
    for (int i = 0; i < 4; i++) {
      assertEquals(expected[i], actual[i], 1, value + " gives " + awt);
    }
  }

  @Test
  void notations() {
    assertColor("#f00", 255, 0, 0, 255);
    // The fourth hex digit is alpha, so "a" doubles to 0xaa, which is 170.
    assertColor("#f00a", 255, 0, 0, 170);
    assertColor("#ff000080", 255, 0, 0, 128);
    assertColor("rebeccapurple", 102, 51, 153, 255);
    assertColor("rgb(255 0 0 / 50%)", 255, 0, 0, 128);
    assertColor("rgba(255, 0, 0, 0.5)", 255, 0, 0, 128);
    assertColor("hsl(120 100% 50%)", 0, 255, 0, 255);
    assertColor("hsl(120, 100%, 50%)", 0, 255, 0, 255);
    // 10% white and 20% black leave 0.1·255 ≈ 26 in the off channels and 0.8·255 = 204 in green.
    assertColor("hwb(120 10% 20%)", 26, 204, 26, 255);
    assertColor("lab(54.29 80.8 69.89)", 255, 0, 0, 255);
    assertColor("oklab(0.628 0.225 0.126)", 255, 0, 0, 255);
    assertColor("oklch(62.8% 0.258 29.23)", 255, 0, 0, 255);
    assertColor("color(display-p3 1 0 0 / 0.5)", 255, 0, 0, 128);
    assertColor("gray(128)", 128, 128, 128, 255);
    // 25% red and 75% blue give 63.75 ≈ 64 red and 191.25 ≈ 191 blue.
    assertColor("color-mix(in srgb, red 25%, blue)", 64, 0, 191, 255);
    CssColor mix = color("color-mix(in oklch longer hue, red 30%, blue)");
    assertEquals(CssColorSpace.OKLCH, mix.getColorSpaceId());
    // The longer-hue mix lands at 0.3·29.23 + 0.7·264.05 ≈ 193.6 degrees. The stored hue is a
    // fraction of a turn, hence the factor 360.
    assertEquals(0.3 * 29.23 + 0.7 * 264.05, mix.get(2) * 360, 0.5);
  }

  @Test
  void rejectionsAndNone() {
    // Each null below is a rejected value: unitless hsl saturation, too few channels, an unknown
    // space, a hue method on a non-polar space, two zero weights, and a plain length.
    assertNull(color("hsl(120, 100, 50)"));
    assertNull(color("rgb(1 2)"));
    assertNull(color("color(unknown 1 2 3)"));
    assertNull(color("color-mix(in srgb longer hue, red, blue)"));
    assertNull(color("color-mix(in srgb, red 0%, blue 0%)"));
    assertNull(color("10px"));
    // A "none" channel gives a null component while the color itself is still returned.
    assertNull(color("lch(54.29% 106.84 none)").get(2));
    CssColor noRed = color("rgb(none 255 0 / none)");
    assertNull(noRed.get(0));
    assertNull(noRed.getAlpha());
    // When both inputs have alpha "none", the mix has none either.
    assertNull(color("color-mix(in srgb, rgb(255 0 0 / none), rgb(0 0 255 / none))").getAlpha());
  }

  @Test
  void ieGradientAndColorTerms() {
    PsiFile file = CssTestUtil.parse("a { filter: progid:DXImageTransform.Microsoft.gradient(startColorstr=#80FF0000, endColorstr=#80000000);\n" +
                                     "  background: color-mix(in srgb, red, blue) #80FF0000; width: 10px; }");
    // Inside the IE gradient filter the eight digits read as alpha first, so 80 is the alpha.
    assertEquals(new Color(255, 0, 0, 128), CssColor.toJavaAwtColor(CssColorPsiUtil.getColor(CssTestUtil.leaf(file, "#80FF0000"))));
    PsiElement plain = file.findElementAt(file.getText().lastIndexOf("#80FF0000"));
    // The same text as a plain CSS hex reads alpha last, so 80 becomes red and the final 00 is
    // alpha.
    assertEquals(new Color(128, 255, 0, 0), CssColor.toJavaAwtColor(CssColorPsiUtil.getColor(plain)));

    CssTerm red = CssUtilCore.getEnclosingTerm(CssTestUtil.leaf(file, "red"));
    CssTerm mix = CssUtilCore.getEnclosingTerm(CssTestUtil.leaf(file, "color-mix"));
    // For a leaf, getColorTerm returns the enclosing term.
    assertSame(red, CssColorPsiUtil.getColorTerm(CssTestUtil.leaf(file, "red")));
    // A color named as a color-mix argument is inside a color function but is not a color term
    // itself, while the mix is.
    assertTrue(CssColorPsiUtil.isInsideColorFunction(red));
    assertFalse(CssColorPsiUtil.isColorTerm(red));
    assertTrue(CssColorPsiUtil.isColorTerm(mix));
    assertFalse(CssColorPsiUtil.isInsideColorFunction(mix));
    assertTrue(CssColorPsiUtil.isColorTerm(CssUtilCore.getEnclosingTerm(plain)));
    assertNull(CssColorPsiUtil.getColorTerm(CssTestUtil.leaf(file, "10px")));
    assertFalse(CssColorPsiUtil.isColorTerm(CssUtilCore.getEnclosingTerm(CssTestUtil.leaf(file, "10px"))));
  }

  @Test
  void hexFollowsCodeStyle() {
    PsiFile file = CssTestUtil.parse("a { color: #aabbcc; }");
    PsiElement hex = CssTestUtil.leaf(file, "#aabbcc");
    CssCodeStyleSettings settings = CodeStyle.getCustomSettings(file, CssCodeStyleSettings.class);
    // The settings come from the file's code style, so the finally block clears the four flags for
    // other tests.
    try {
      assertEquals("#aabbcc", CssColorTextUtilKt.formatHexAccordingToStyle("#aabbcc", hex));
      settings.HEX_COLOR_UPPER_CASE = true;
      settings.HEX_COLOR_SHORT_FORMAT = true;
      // Upper case and short format turn #aabbcc into #ABC. #aabbcd stays long because its digit
      // pairs differ.
      assertEquals("#ABC", CssColorTextUtilKt.formatHexAccordingToStyle("#aabbcc", hex));
      assertEquals("#AABBCD", CssColorTextUtilKt.formatHexAccordingToStyle("#aabbcd", hex));
      settings.HEX_COLOR_UPPER_CASE = false;
      settings.HEX_COLOR_SHORT_FORMAT = false;
      settings.HEX_COLOR_LOWER_CASE = true;
      settings.HEX_COLOR_LONG_FORMAT = true;
      // Long format expands #ABC to the six-digit form in lower case.
      assertEquals("#aabbcc", CssColorTextUtilKt.formatHexAccordingToStyle("#ABC", hex));
    }
    finally {
      settings.HEX_COLOR_UPPER_CASE = settings.HEX_COLOR_SHORT_FORMAT = settings.HEX_COLOR_LOWER_CASE = settings.HEX_COLOR_LONG_FORMAT = false;
    }
  }
}
