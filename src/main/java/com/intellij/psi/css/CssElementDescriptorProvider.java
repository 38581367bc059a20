package com.intellij.psi.css;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Knowledge of a stylesheet language about its values, such as colors that only that language writes.
 */
public abstract class CssElementDescriptorProvider {
  /**
   * Returns null when the text names no color.
   */
  public abstract @Nullable Color getColorByValue(@NotNull String value);

  public abstract boolean isColorTerm(@NotNull CssTerm term);
}
