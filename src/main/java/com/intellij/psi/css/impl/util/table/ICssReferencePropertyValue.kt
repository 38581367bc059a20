/*
 * Declares an interface for property values that expose a referenced property descriptor.
 */
package com.intellij.psi.css.impl.util.table

import com.intellij.psi.css.CssPropertyDescriptor

interface ICssReferencePropertyValue {
  val refDescriptor: CssPropertyDescriptor
}
