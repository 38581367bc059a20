/*
 * Maps a language to what it brings along for stylesheets: only the plain CSS language gets a
 * provider, and that provider names the code style settings class.
 */
package com.intellij.psi.css.index;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells what a stylesheet language brings along; plain CSS is the one language here.
 */
public class CssSupportedFileTypesProvider {
  /**
   * The single instance that findProvider hands out.
   */
  private static final CssSupportedFileTypesProvider CSS = new CssSupportedFileTypesProvider();

  public static @Nullable CssSupportedFileTypesProvider findProvider(@NotNull Language language) {
    // An identity check: any other Language object gets null, even one built on CSS.
    return language == CSSLanguage.INSTANCE ? CSS : null;
  }

  public @NotNull Class<? extends CssCodeStyleSettings> getCustomCodeStyleSettingsClass() {
    // The base settings class, with no subclass for plain CSS.
    return CssCodeStyleSettings.class;
  }
}
