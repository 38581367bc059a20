/* Stand-in for the host's TokenType: the element types of whitespace and of error elements. */
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface TokenType {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", null);
  IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT", null);
}
