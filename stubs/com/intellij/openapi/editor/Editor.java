/* Stand-in for the host's Editor: a component showing a file of a project. */
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public class Editor {
  private final Project myProject;
  private final JComponent myComponent;
  private final Document myDocument = new Document();

  public Editor(Project project, JComponent component) {
    myProject = project;
    myComponent = component;
  }

  public Project getProject() {
    return myProject;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public Document getDocument() {
    return myDocument;
  }

  public boolean isDisposed() {
    // Never true here, unlike a released IntelliJ editor.
    return false;
  }
}
