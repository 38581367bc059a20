/*
 * Node for an @charset statement up to and including its semicolon.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssCharset;

public class CssCharsetImpl extends CssElementImpl implements CssCharset {
  public CssCharsetImpl() {
    super(CssElementTypes.CSS_CHARSET);
  }
}
