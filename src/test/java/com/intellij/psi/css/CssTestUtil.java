/*
 * Shared helpers for parsing CSS and finding its elements in tests. parse installs an
 * ApplicationImpl the first time it finds none, then parses the text under a new Project on every
 * call. collect gathers matching elements in document order, and leaf finds the element at the
 * first occurrence of a text.
 */
package com.intellij.psi.css;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.CssParser;

import java.util.ArrayList;
import java.util.List;

public final class CssTestUtil {
  public static PsiFile parse(String text) {
    // Later calls reuse the application set up here, so tests need no setup of their own.
    if (ApplicationManager.getApplication() == null) ApplicationManager.setApplication(new ApplicationImpl());
    return CssParser.parseFile(new Project(), text);
  }

  public static <T> List<T> collect(PsiElement root, Class<T> c) {
    List<T> result = new ArrayList<>();
    // Adds the root before its children, giving a pre-order, document-order list.
    if (c.isInstance(root)) result.add(c.cast(root));
    for (PsiElement child : root.getChildren()) result.addAll(collect(child, c));
    return result;
  }

  public static PsiElement leaf(PsiFile file, String text) {
    int offset = file.getText().indexOf(text);
    // Returns null when the text is absent, and looks only at its first occurrence.
    return offset < 0 ? null : file.findElementAt(offset);
  }
}
