/*
 * Marker type for at-rule nodes such as @media or @font-face.
 */
package com.intellij.psi.css;

public interface CssAtRule extends CssElement {
}
