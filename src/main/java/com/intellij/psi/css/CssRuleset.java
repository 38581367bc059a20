/*
 * Marker type for a selector list followed by its block.
 */
package com.intellij.psi.css;

public interface CssRuleset extends CssElement {
}
