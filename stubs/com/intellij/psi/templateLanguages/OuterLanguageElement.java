/* Stand-in for the host's OuterLanguageElement: a fragment of a template language inside CSS. */
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
