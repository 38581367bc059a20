/* Stand-in for the host's file base: the root element of a parsed file in a project. */
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class PsiFileBase extends CompositePsiElement implements PsiFile {
  private final Project myProject;
  private final Language myLanguage;

  protected PsiFileBase(IElementType type, Project project, Language language) {
    super(type);
    myProject = project;
    myLanguage = language;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiFile getOriginalFile() {
    return this;
  }
}
