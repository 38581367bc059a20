/*
 * Stylesheet PSI element whose constructor fixes its element type to CSS_STYLESHEET.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssStylesheet;

public class CssStylesheetImpl extends CssElementImpl implements CssStylesheet {
  public CssStylesheetImpl() {
    super(CssElementTypes.CSS_STYLESHEET);
  }
}
