/*
 * Marker type for descriptors of property values.
 */
package com.intellij.psi.css.descriptor.value;

public interface CssValueDescriptor {
}
