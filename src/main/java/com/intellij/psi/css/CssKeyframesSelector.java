/*
 * Selector of a keyframes block, typed as a simple selector.
 */
package com.intellij.psi.css;

public interface CssKeyframesSelector extends CssSimpleSelector {
}
