/* Stand-in for the host's ColorPickerListenerFactory: no other plug-in listens here. */
package com.intellij.ui;

import com.intellij.psi.PsiElement;

import java.util.List;

public final class ColorPickerListenerFactory {
  public static List<ColorPickerListener> createListenersFor(PsiElement element) {
    return List.of();
  }
}
