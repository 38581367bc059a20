/* Stand-in for the host's CodeStyle: one settings object that holds for every file. */
package com.intellij.application.options;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public final class CodeStyle {
  private static final CodeStyleSettings SETTINGS = new CodeStyleSettings();

  private CodeStyle() {
  }

  public static <T extends CustomCodeStyleSettings> @NotNull T getCustomSettings(PsiFile file, @NotNull Class<T> c) {
    // The file is ignored; IntelliJ picks settings by file.
    return SETTINGS.getCustomSettings(c);
  }
}
