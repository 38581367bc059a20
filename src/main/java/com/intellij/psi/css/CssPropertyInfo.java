/*
 * Reads one table element for a property and keeps only its inherited attribute, true exactly when
 * that is "yes", so a missing attribute means not inherited.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssElementDescriptor;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * What one table says about a property besides its value grammar.
 */
public class CssPropertyInfo {
  public static final CssPropertyInfo[] EMPTY_ARRAY = new CssPropertyInfo[0];

  private final boolean myInherited;

  public CssPropertyInfo(@NotNull Element propertyElement, @NotNull CssElementDescriptor.CssVersion version) {
    myInherited = "yes".equals(propertyElement.getAttributeValue("inherited"));
  }

  public boolean isInherited() {
    return myInherited;
  }
}
