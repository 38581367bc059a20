package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssTerm;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plain CSS writes colors only as the COLOR-typed terms that are read directly, so it adds no
 * colors of its own.
 */
public class CssElementDescriptorProviderImpl extends CssElementDescriptorProvider {
  @Override
  public @Nullable Color getColorByValue(@NotNull String value) {
    // Null means the value is not a color that this provider resolves.
    return null;
  }

  @Override
  public boolean isColorTerm(@NotNull CssTerm term) {
    // No term counts as a color here beyond the COLOR-typed ones.
    return false;
  }
}
