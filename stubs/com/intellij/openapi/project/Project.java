/* Stand-in for the host's Project: the project that the files belong to. */
package com.intellij.openapi.project;

public class Project {
  public boolean isDisposed() {
    // Never true here, unlike a closed IntelliJ project.
    return false;
  }
}
