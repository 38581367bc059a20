package com.intellij.psi.css.descriptor.value;

/**
 * The value descriptor of a property whose value is described by its table grammar instead.
 */
public class CssNullValue implements CssValueDescriptor {
}
