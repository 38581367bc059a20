/*
 * Marker type for one condition of an @supports prelude.
 */
package com.intellij.psi.css;

public interface CssSupportsCondition extends CssElement {
}
