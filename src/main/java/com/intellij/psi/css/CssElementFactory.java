/*
 * Builds CSS nodes from text for one project; each getInstance call makes a new factory, and
 * createPropertyValue parses the text with CssParser.parseTermList into a term list inside a new
 * file.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.css.impl.CssParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssElementFactory {
  private final Project myProject;

  private CssElementFactory(Project project) {
    myProject = project;
  }

  public static @NotNull CssElementFactory getInstance(@NotNull Project project) {
    return new CssElementFactory(project);
  }

  public @NotNull CssTermList createPropertyValue(@NotNull String text, @Nullable Language language) {
    return CssParser.parseTermList(myProject, text);
  }
}
