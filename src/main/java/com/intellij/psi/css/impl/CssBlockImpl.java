/*
 * Block node from its "{" to its "}" when one is present.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssBlock;

public class CssBlockImpl extends CssElementImpl implements CssBlock {
  public CssBlockImpl() {
    super(CssElementTypes.CSS_BLOCK);
  }
}
