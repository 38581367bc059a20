/*
 * Categories that CssTermImpl.getTermType returns for a term, each a separate IElementType of the
 * CSS language. Numbers, percentages, angles and lengths come in signed pairs, while the other
 * categories have a single constant.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

public interface CssTermTypes {
  IElementType NUMBER = type("NUMBER");
  IElementType NEGATIVE_NUMBER = type("NEGATIVE_NUMBER");
  IElementType PERCENTAGE = type("PERCENTAGE");
  IElementType NEGATIVE_PERCENTAGE = type("NEGATIVE_PERCENTAGE");
  IElementType ANGLE = type("ANGLE");
  IElementType NEGATIVE_ANGLE = type("NEGATIVE_ANGLE");
  IElementType LENGTH = type("LENGTH");
  IElementType NEGATIVE_LENGTH = type("NEGATIVE_LENGTH");
  IElementType TIME = type("TIME");
  IElementType FREQUENCY = type("FREQUENCY");
  IElementType RESOLUTION = type("RESOLUTION");
  IElementType URI = type("URI");
  IElementType RECT = type("RECT");
  IElementType COUNTER = type("COUNTER");
  IElementType COLOR = type("COLOR");
  IElementType IDENT = type("IDENT");
  IElementType UNKNOWN = type("UNKNOWN");

  /**
   * Each call creates a new instance, so every constant is distinct and can be compared with ==.
   */
  private static IElementType type(String name) {
    return new IElementType(name, CSSLanguage.INSTANCE);
  }
}
