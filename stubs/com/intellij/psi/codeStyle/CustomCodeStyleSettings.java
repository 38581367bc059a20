/* Stand-in for the host's CustomCodeStyleSettings: the base of a language's own code-style options. */
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings {
  protected CustomCodeStyleSettings(@NotNull String tagName, @NotNull CodeStyleSettings container) {
  }
}
