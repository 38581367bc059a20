/* Stand-in for the host's PsiDocumentManager: the PSI is the text here, so there is nothing to commit. */
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public final class PsiDocumentManager {
  private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

  public static PsiDocumentManager getInstance(Project project) {
    // Shared by all projects, unlike IntelliJ.
    return INSTANCE;
  }

  public void commitDocument(Document document) {
  }
}
