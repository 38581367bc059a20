/*
 * Builds the keyword groups that several property grammars reuse; each factory call returns a
 * fresh OR group with one keyword leaf per word.
 */
package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

/**
 * The keyword sets that several properties share, each an OR group of keyword leaves.
 */
public final class CssExpandedValue {
  /**
   * Only static factories are used.
   */
  private CssExpandedValue() {
  }

  public static @NotNull CssPropertyValueImpl createBorderStyleValue() {
    return oneOf("none", "hidden", "dotted", "dashed", "solid", "double", "groove", "ridge", "inset", "outset");
  }

  public static @NotNull CssPropertyValueImpl createGenericFontFamilyValue() {
    return oneOf("serif", "sans-serif", "cursive", "fantasy", "monospace");
  }

  public static @NotNull CssPropertyValueImpl createAbsoluteSizeValue() {
    return oneOf("xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large");
  }

  public static @NotNull CssPropertyValueImpl createRelativeSizeValue() {
    return oneOf("larger", "smaller");
  }

  public static @NotNull CssPropertyValueImpl createOverflowValue() {
    return oneOf("visible", "hidden", "scroll", "auto");
  }

  /**
   * A new tree is built on each call, so a caller may change its counts or add children without
   * touching other properties. "hidden" appears in both border-style and overflow, but each gets
   * its own leaf.
   */
  static @NotNull CssPropertyValueImpl oneOf(String @NotNull ... keywords) {
    CssPropertyValueImpl value = new CssPropertyValueImpl(null);
    // OR makes the group take exactly one keyword per use.
    value.setType(CssTableValue.Type.OR);
    for (String keyword : keywords) {
      // A blank keyword would become a leaf with a null value, which matches no term.
      value.addChild(new CssPropertyValueImpl(keyword));
    }
    return value;
  }
}
