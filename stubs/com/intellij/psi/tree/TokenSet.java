/* Stand-in for the host's TokenSet: a set of element types. */
package com.intellij.psi.tree;

import java.util.Set;

public final class TokenSet {
  private final Set<IElementType> myTypes;

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
  }

  public static TokenSet create(IElementType... types) {
    // Set.of throws on a repeated or null type, unlike the host's TokenSet.create, which accepts
    // repeats.
    return new TokenSet(Set.of(types));
  }

  public boolean contains(IElementType type) {
    return myTypes.contains(type);
  }
}
