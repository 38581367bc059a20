package com.intellij.psi.css.impl.util.table

import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssDeclaration
import com.intellij.psi.css.CssTermList

/**
 * Offers the generic font families and every family name already written in a font-family
 * declaration of the file.
 */
class CssFontFamilyDescriptorCompletionHandlerImpl : CssFontFamilyDescriptorCompletionHandler {
  override fun getVariants(descriptor: CssFontFamilyDescriptor, contextElement: PsiElement): Array<Any> {
    val written = contextElement.containingFile.originalFile.selfAndDescendants()
      .filterIsInstance<CssDeclaration>()
      .filter { it.firstChild?.text.equals("font-family", ignoreCase = true) }
      .flatMap { it.children.asSequence().filterIsInstance<CssTermList>() }
      .flatMap { it.terms.asSequence() }
      .map { it.text }
    val generic = AbstractCssPropertyDescriptor.gatherVariants(contextElement, descriptor.internalValue).asSequence()
    return (generic + written).distinct().toList().toTypedArray()
  }
}
