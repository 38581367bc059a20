/* Stand-in for the host's CommenterForm: the comment options of a language, of which this host has none. */
package com.intellij.application.options.codeStyle;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;

public class CommenterForm {
  private final JPanel myPanel = new JPanel();

  public CommenterForm(@NotNull Language language, @Nullable String title) {
  }

  public @NotNull JPanel getCommenterPanel() {
    return myPanel;
  }

  public void reset(@NotNull CodeStyleSettings settings) {
  }

  public void apply(@NotNull CodeStyleSettings settings) {
  }

  /**
   * Always false; IntelliJ compares its checkboxes with the settings.
   */
  public boolean isModified(@NotNull CodeStyleSettings settings) {
    return false;
  }
}
