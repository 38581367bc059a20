/*
 * Looks up a message by key in the messages.CssBundle resource bundle and fills its placeholders
 * through MessageFormat; an unknown key throws MissingResourceException.
 */
package com.intellij.psi.css;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public final class CssBundle {
  private static final String BUNDLE = "messages.CssBundle";

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
