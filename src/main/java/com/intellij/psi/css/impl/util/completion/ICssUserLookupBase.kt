/*
 * Declares an interface whose implementers expose a nullable, read-only suffix string.
 */
package com.intellij.psi.css.impl.util.completion

interface ICssUserLookupBase {
  val suffix: String?
}
