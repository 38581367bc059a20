/*
 * Marker interface that extends CssElement without adding any members.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssElement;

public interface CssRulesetWrappingElement extends CssElement {
}
