/*
 * Defines an application service that computes extra color completion variants for a given PSI
 * context; getInstance looks up the registered implementation.
 */
package com.intellij.psi.css.impl.util.table

import com.intellij.openapi.application.ApplicationManager
import com.intellij.psi.PsiElement
import com.intellij.psi.css.CssPropertyValue

import kotlin.jvm.JvmStatic

interface CssColorValueCompletionHandler {
  fun getDynamicVariants(colorValue: CssColorValue, contextElement: PsiElement): List<CssPropertyValue>

  companion object {
    @JvmStatic
    fun getInstance(): CssColorValueCompletionHandler? {
      // The safe call yields null when no application exists.
      return ApplicationManager.getApplication()?.getService(CssColorValueCompletionHandler::class.java)
    }
  }
}
