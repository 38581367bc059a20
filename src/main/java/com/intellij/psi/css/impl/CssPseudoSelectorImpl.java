/*
 * PSI element for pseudo-selector nodes, whose constructor fixes the element type to
 * CSS_PSEUDO_SELECTOR.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssPseudoSelector;

public class CssPseudoSelectorImpl extends CssElementImpl implements CssPseudoSelector {
  public CssPseudoSelectorImpl() {
    super(CssElementTypes.CSS_PSEUDO_SELECTOR);
  }
}
