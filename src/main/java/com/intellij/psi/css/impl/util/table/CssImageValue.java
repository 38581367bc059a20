/*
 * Builds the image grammar as a group that takes one of three children: a URI lookup leaf or a
 * call of either gradient function.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.UriUserLookup;

/**
 * An image: a url or a gradient.
 */
public class CssImageValue extends CssPropertyValueImpl {
  public CssImageValue() {
    super(null);
    setType(Type.OR);
    addChild(new CssLookupValue(new UriUserLookup(), CssTermTypes.URI));
    // The function name is compared case-insensitively, and false means this child cannot be left
    // out.
    addChild(new CssFunctionPropertyValue("linear-gradient", false));
    addChild(new CssFunctionPropertyValue("radial-gradient", false));
  }
}
