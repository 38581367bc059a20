/* Stand-in for the host's IdeBorderFactory: the borders the CSS page asks for. */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import java.awt.Insets;

public final class IdeBorderFactory {
  private IdeBorderFactory() {
  }

  public static @NotNull Border createEmptyBorder(@NotNull Insets insets) {
    return new EmptyBorder(insets);
  }
}
