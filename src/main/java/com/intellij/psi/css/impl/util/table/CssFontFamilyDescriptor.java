/*
 * Descriptor for font-family properties that sends completion to
 * CssFontFamilyDescriptorCompletionHandler, falling back to an empty array when no handler exists.
 * It treats every element as a valid value and carries an extra internal value, which defaults to
 * the expanded generic font-family value and is exposed through getInternalValue.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class CssFontFamilyDescriptor extends CssPropertyDescriptorImpl {
    private final CssPropertyValueImpl myInternalValue;

    public CssFontFamilyDescriptor(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
        this(propertyName, infos, CssExpandedValue.createGenericFontFamilyValue());
    }

    protected CssFontFamilyDescriptor(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos, @NotNull CssPropertyValueImpl internalValue) {
        super(propertyName, infos);
        myInternalValue = internalValue;
    }

    @Override
    public void setValue(@NotNull CssPropertyValueImpl value) {
        super.setValue(value);
    }

    @Override
    public Object @NotNull [] getVariants(@NotNull final PsiElement contextElement) {
        final CssFontFamilyDescriptorCompletionHandler handler = CssFontFamilyDescriptorCompletionHandler.getInstance();

        return handler == null ? ArrayUtil.EMPTY_OBJECT_ARRAY : handler.getVariants(this, contextElement);
    }

    public final CssPropertyValueImpl getInternalValue() {
        return myInternalValue;
    }

    @Override
    public boolean isValidValue(@NotNull PsiElement element) {
        return true;
    }
}
