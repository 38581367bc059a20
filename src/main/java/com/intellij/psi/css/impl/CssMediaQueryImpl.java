/*
 * One comma-separated query of an @media prelude.
 */
package com.intellij.psi.css.impl;

public class CssMediaQueryImpl extends CssElementImpl {
  public CssMediaQueryImpl() {
    super(CssElementTypes.CSS_MEDIA_QUERY);
  }
}
