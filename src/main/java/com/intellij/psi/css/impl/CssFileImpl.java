/*
 * File node for parsed CSS text, typed CSS_FILE in the CSS language; the parser adds the
 * stylesheet or term list as its child.
 */
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;

public class CssFileImpl extends PsiFileBase {
  public CssFileImpl(Project project) {
    super(CssElementTypes.CSS_FILE, project, CSSLanguage.INSTANCE);
  }
}
