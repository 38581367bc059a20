/*
 * Classifies one CSS value term into a CssTermTypes category by looking at its first child. A
 * function child is judged by its lower-cased name, and unlisted names are checked as colour
 * functions. A hash token is a colour only if it matches the hex pattern, and an identifier is a
 * colour when ColorMap knows it and IDENT otherwise. A number token is split by regex into sign
 * and unit for numberType, and everything else is UNKNOWN.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.tree.IElementType;
import com.intellij.xml.util.ColorMap;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssTermImpl extends CssElementImpl implements CssTerm {
  /**
   * Group 1 is the sign and group 2 is the text after the digits and exponent: "-1.5e2px" gives
   * "-" and "px", while "1em" backtracks past the e to give unit "em".
   */
  private static final Pattern NUMBER = Pattern.compile("([+-]?)(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?(.*)");
  /**
   * Because matches() needs the whole text, 3, 4, 6 or 8 hex digits pass and 5 or 7 fail.
   */
  private static final Pattern HEX_COLOR = Pattern.compile("#(?:[0-9a-fA-F]{3,4}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
  private static final Set<String> LENGTH_UNITS =
    Set.of("px", "em", "rem", "ex", "ch", "vw", "vh", "vmin", "vmax", "cm", "mm", "q", "in", "pt", "pc", "fr");

  public CssTermImpl() {
    super(CssElementTypes.CSS_TERM);
  }

  @Override
  public IElementType getTermType() {
    PsiElement first = getFirstChild();
    if (first instanceof CssFunction) {
      CssFunction function = (CssFunction)first;
      String name = function.getName().toLowerCase(Locale.ROOT);
      if (name.equals("url")) return CssTermTypes.URI;
      if (name.equals("rect")) return CssTermTypes.RECT;
      if (name.equals("counter") || name.equals("counters")) return CssTermTypes.COUNTER;
      PsiElement nameElement = function.getFunctionNameElement();
      return nameElement != null && ColorDeclarationType.fromColorTerm(nameElement) != null ? CssTermTypes.COLOR : CssTermTypes.UNKNOWN;
    }
    IElementType tokenType = first == null ? null : first.getNode().getElementType();
    String text = getText();
    if (tokenType == CssElementTypes.CSS_HASH) {
      return HEX_COLOR.matcher(text).matches() ? CssTermTypes.COLOR : CssTermTypes.UNKNOWN;
    }
    if (tokenType == CssElementTypes.CSS_IDENT) {
      return ColorMap.getColor(text) != null ? CssTermTypes.COLOR : CssTermTypes.IDENT;
    }
    if (tokenType == CssElementTypes.CSS_NUMBER) {
      Matcher matcher = NUMBER.matcher(text);
      // Only a literal '-' counts as negative, and text the regex cannot fully match falls through
      // to UNKNOWN.
      if (matcher.matches()) return numberType(matcher.group(1).equals("-"), matcher.group(2).toLowerCase(Locale.ROOT));
    }
    return CssTermTypes.UNKNOWN;
  }

  /**
   * Only numbers, percentages, lengths and angles have negative variants, so "-2s" is still TIME.
   * Units arrive lower-cased, so "Hz" matches "hz".
   */
  private static IElementType numberType(boolean negative, String unit) {
    if (unit.isEmpty()) return negative ? CssTermTypes.NEGATIVE_NUMBER : CssTermTypes.NUMBER;
    if (unit.equals("%")) return negative ? CssTermTypes.NEGATIVE_PERCENTAGE : CssTermTypes.PERCENTAGE;
    if (LENGTH_UNITS.contains(unit)) return negative ? CssTermTypes.NEGATIVE_LENGTH : CssTermTypes.LENGTH;
    if (Set.of("deg", "rad", "grad", "turn").contains(unit)) return negative ? CssTermTypes.NEGATIVE_ANGLE : CssTermTypes.ANGLE;
    if (Set.of("s", "ms").contains(unit)) return CssTermTypes.TIME;
    if (Set.of("hz", "khz").contains(unit)) return CssTermTypes.FREQUENCY;
    if (Set.of("dpi", "dpcm", "dppx", "x").contains(unit)) return CssTermTypes.RESOLUTION;
    return CssTermTypes.UNKNOWN;
  }
}
