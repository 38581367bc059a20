/*
 * Opens a color chooser for a CSS color value in an editor and writes the chosen color back into
 * the PSI tree. changeColor picks either the popup or the modal dialog based on a registry flag.
 * It turns the chosen AWT color into text in the color space derived from the declaration type,
 * then passes that text to substituteColorInPsi. substituteColorInPsi replaces the element inside
 * a write command and returns the replacement through a smart pointer, so popup mode can feed it
 * into the next change.
 */
package com.intellij.css.util.color;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.ui.ColorChooserService;
import com.intellij.ui.ColorPickerListener;
import com.intellij.ui.ColorPickerListenerFactory;

import java.awt.Color;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssColorPickerUtil {
  public static void changeColor(@Nullable Editor editor, @NotNull Color color, @NotNull ColorDeclarationType type, @Nullable PsiElement element) {
    // An invalidated element can no longer be replaced, so the call quietly does nothing in that
    // case or when the editor or element is missing.
    if (editor == null || element == null || !element.isValid()) return;
    // These listeners are handed only to the dialog; the popup path does not use them.
    List<ColorPickerListener> listeners = ColorPickerListenerFactory.createListenersFor(element);
    Project project = editor.getProject();
    if (Registry.is("ide.new.color.picker")) {
      // Each replacement yields a new element, so the latest one is kept for the next color change
      Ref<PsiElement> psi = Ref.create(element);
      // The callback may run for several colors in turn, and each run replaces the element left by
      // the previous run, which is why it reads and updates the Ref instead of using the original
      // element.
      ColorChooserService.getInstance().showPopup(project, color, editor, (chosenColor, listener) -> {
        CssColorSpace colorSpace = CssColorSpace.fromColorDeclarationType(type);
        String colorText = CssColorTextUtilKt.javaAwtColorToText(chosenColor, colorSpace);
        psi.set(substituteColorInPsi(editor, colorText, psi.get()));
      }, true, true);
    }
    else {
      Color newColor =
        ColorChooserService.getInstance()
          .showDialog(project, editor.getComponent(), CssBundle.message("css.choose.color.dialog.title"), color, true, listeners, true);
      // A null result leaves the document untouched.
      if (newColor != null) {
        CssColorSpace colorSpace = CssColorSpace.fromColorDeclarationType(type);
        String colorText =
          CssColorTextUtilKt.javaAwtColorToText(newColor, colorSpace);
        substituteColorInPsi(editor, colorText, element);
      }
    }
  }

  /**
   * Returns the input unchanged when it is null or invalid; otherwise returns whatever the pointer
   * resolves to after the write, which may be null if the replacement cannot be located.
   */
  private static PsiElement substituteColorInPsi(@NotNull Editor editor,
                                                 @NotNull String colorText,
                                                 @Nullable PsiElement element) {
    if (element == null || !element.isValid()) return element;
    Project project = element.getProject();
    // The pointer is taken before the replacement because replace invalidates the original
    // element; the pointer is how the new node is found afterwards.
    SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.createPointer(element);
    WriteCommandAction.runWriteCommandAction(project, CssBundle.message("command.name.update.css.color"), null, () -> {
      // Guards against a project or editor that was closed while the chooser was open.
      if (project.isDisposed() || editor.isDisposed()) return;
      // Committing first makes the PSI reflect pending document edits, so the validity check and
      // replacement see the current tree.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      if (!element.isValid()) return;
      CssElementFactory elementFactory = CssElementFactory.getInstance(project);
      // The color text is parsed as a whole property value in the element's stylesheet language,
      // e.g. "#ff0000" becomes a term list holding one term, and the branches below pick the node
      // at the same depth as the element being replaced.
      CssTermList termList = elementFactory.createPropertyValue(colorText, CssPsiUtilCore.getStylesheetLanguage(element));
      if (element instanceof CssTermList) element.replace(termList);
      else if (element instanceof CssTerm) element.replace(termList.getFirstChild());
      else {
        // Neither a term list nor a term: replace with the leaf inside the first term
        PsiElement term = termList.getFirstChild();
        element.replace(term.getFirstChild());
      }
    }, element.getContainingFile());
    return pointer.getElement();
  }
}
