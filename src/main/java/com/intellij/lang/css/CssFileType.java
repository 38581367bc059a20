/*
 * File type bound to the CSS language; INSTANCE is the only instance, since the constructor is
 * private.
 */
package com.intellij.lang.css;

import com.intellij.openapi.fileTypes.LanguageFileType;

public final class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();

  private CssFileType() {
    super(CSSLanguage.INSTANCE);
  }
}
