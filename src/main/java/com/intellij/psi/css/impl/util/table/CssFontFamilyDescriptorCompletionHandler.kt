/*
 * Defines an application service that returns font-family completion variants as untyped objects
 * for a descriptor and PSI context, resolved through getInstance.
 */
package com.intellij.psi.css.impl.util.table

import com.intellij.openapi.application.ApplicationManager
import com.intellij.psi.PsiElement

import kotlin.jvm.JvmStatic

interface CssFontFamilyDescriptorCompletionHandler {
  fun getVariants(descriptor: CssFontFamilyDescriptor, contextElement: PsiElement): Array<Any>

  companion object {
    @JvmStatic
    fun getInstance(): CssFontFamilyDescriptorCompletionHandler? {
      // The safe call yields null when no application exists.
      return ApplicationManager.getApplication()?.getService(CssFontFamilyDescriptorCompletionHandler::class.java)
    }
  }
}
