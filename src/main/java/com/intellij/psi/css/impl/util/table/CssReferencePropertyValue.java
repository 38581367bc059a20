/*
 * Stands in a grammar for another property's value: single terms are checked by that property's
 * descriptor, found by the ref name that setRefName stores.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stands for the whole value of the property its ref name names.
 */
public class CssReferencePropertyValue extends CssPropertyValueImpl implements ICssReferencePropertyValue {
  public CssReferencePropertyValue() {
    super(null);
  }

  @Override
  public @NotNull CssPropertyDescriptor getRefDescriptor() {
    // The descriptor is looked up again on each call.
    return CssElementDescriptorFactory.getDescriptor(getRefName());
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    // This value has no children, so in a term list the base class passes each term here as a
    // leaf, and each term is judged by the referred property's own validity check.
    return element instanceof CssTerm ? getRefDescriptor().isValidValue(element) : super.isValueBelongs(element);
  }
}
