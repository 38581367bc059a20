/*
 * Builds completion items for a color value by adding, after the value's own children, each
 * COLOR-typed term text found anywhere in the file being edited.
 */
package com.intellij.psi.css.impl.util.table

import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssPropertyValue
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.impl.CssTermTypes

/**
 * Offers the color value's own items and every color already written in the file.
 */
class CssColorValueCompletionHandlerImpl : CssColorValueCompletionHandler {
  override fun getDynamicVariants(colorValue: CssColorValue, contextElement: PsiElement): List<CssPropertyValue> {
    // Lowercased so that a written "RED" is not offered again next to a keyword "red"; distinct
    // below is case-sensitive, so "#FFF" and "#fff" both stay.
    val known = colorValue.children.map { it.value.toString().lowercase() }.toSet()
    // originalFile is walked so the search covers the whole file, not only the tree where the
    // context element sits.
    val written = contextElement.containingFile.originalFile.selfAndDescendants()
      .filterIsInstance<CssTerm>()
      .filter { it.termType == CssTermTypes.COLOR }
      .map { it.text }
      .filter { it.lowercase() !in known }
      .distinct()
      .map { CssPropertyValueImpl(it) }
    return colorValue.children + written
  }
}

/**
 * Yields the element first and then each child's subtree in pre-order, recursing once per level of
 * depth.
 */
internal fun PsiElement.selfAndDescendants(): Sequence<PsiElement> =
  sequenceOf(this) + children.asSequence().flatMap { it.selfAndDescendants() }
