/*
 * Holds a one-name set containing color-mix and a default media group array holding only ALL.
 */
package com.intellij.css.util;

import com.intellij.psi.css.descriptor.CssMediaGroup;

import java.util.Set;

public final class CssConstants {
  public static final Set<String> FUNCTIONS_OVER_COLOR = Set.of("color-mix");

  public static final CssMediaGroup[] DEFAULT_MEDIA_GROUPS = {CssMediaGroup.ALL};
}
