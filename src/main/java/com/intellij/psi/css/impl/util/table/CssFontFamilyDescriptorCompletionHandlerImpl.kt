package com.intellij.psi.css.impl.util.table

import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssDeclaration
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.impl.CssElementTypes

/**
 * Offers the generic font families and every family name already written in a font-family
 * declaration of the file; the words of an unquoted name are joined by single spaces.
 */
class CssFontFamilyDescriptorCompletionHandlerImpl : CssFontFamilyDescriptorCompletionHandler {
  override fun getVariants(descriptor: CssFontFamilyDescriptor, contextElement: PsiElement): Array<Any> {
    // Declarations are picked by the text of their first child, ignoring case. One with no
    // children is skipped.
    val written = contextElement.containingFile.originalFile.selfAndDescendants()
      .filterIsInstance<CssDeclaration>()
      .filter { it.firstChild?.text.equals("font-family", ignoreCase = true) }
      .flatMap { it.children.asSequence().filterIsInstance<CssTermList>() }
      .flatMap { familyNames(it) }
    val generic = AbstractCssPropertyDescriptor.gatherVariants(contextElement, descriptor.internalValue).asSequence()
    // Generic families come first. distinct drops repeats by equality and keeps the first one.
    return (generic + written).distinct().toList().toTypedArray()
  }

  private fun familyNames(termList: CssTermList): List<String> {
    // Starts with one empty name, so terms before the first comma have a name to join.
    val names = mutableListOf(mutableListOf<String>())
    for (child in termList.children) {
      if (child is CssTerm) names.last() += child.text
      else if (child.node.elementType == CssElementTypes.CSS_COMMA) names += mutableListOf<String>()
    }
    // Leading, trailing or doubled commas leave empty names, which are dropped. Example: Times New
    // Roman, serif gives "Times New Roman" and "serif".
    return names.filter { it.isNotEmpty() }.map { it.joinToString(" ") }
  }
}
