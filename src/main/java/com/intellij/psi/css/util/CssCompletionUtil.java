/*
 * Holds the one object that stands for the color chooser among completion items.
 */
package com.intellij.psi.css.util;

import org.jetbrains.annotations.NotNull;

public final class CssCompletionUtil {
  /**
   * Plain Object equality means only this very instance matches; toString gives the text that is
   * shown.
   */
  private static final Object USER_COLOR_LOOKUP = new Object() {
    @Override
    public String toString() {
      return "<color>";
    }
  };

  private CssCompletionUtil() {
  }

  /**
   * The completion item that opens the color chooser.
   */
  public static @NotNull Object lookupForUserColorLookup() {
    // The same instance on every call.
    return USER_COLOR_LOOKUP;
  }
}
