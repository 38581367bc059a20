/*
 * Property value type, binding CssTableValue's parameters to itself and Object.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.impl.util.table.CssTableValue;

public interface CssPropertyValue extends CssTableValue<CssPropertyValue, Object> {
}
