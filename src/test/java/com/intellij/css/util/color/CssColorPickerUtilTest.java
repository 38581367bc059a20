/*
 * Tests that CssColorPickerUtil.changeColor rewrites a CSS color term with the color that a stub
 * ColorChooserService hands back. install registers the stub in the running application. The
 * stub's dialog returns the first answer, and its popup passes every answer to the listener in
 * order. Each opening adds one to myOpened. pick parses a one-rule file, installs the stub, then
 * edits the term, so the stub is in place before the picker is asked for. The popup test turns on
 * the "ide.new.color.picker" system property, and popupOff clears it after every test.
 */
package com.intellij.css.util.color;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssTestUtil;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssUtilCore;
import com.intellij.ui.ColorChooserService;
import com.intellij.ui.ColorListener;
import com.intellij.ui.ColorPickerListener;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CssColorPickerUtilTest {
  /**
   * Counts dialog and popup openings. JUnit 5 makes a fresh instance per test, so each test starts
   * at zero.
   */
  private int myOpened;

  /**
   * Passes Color.RED as the current color and returns the file so callers can compare its whole
   * text.
   */
  private PsiFile pick(String value, ColorDeclarationType type, Color... answers) {
    PsiFile file = CssTestUtil.parse("a { color: " + value + "; }");
    install(answers);
    // The value occurs once in the rule, so its first offset lands inside the term being edited.
    PsiElement term = CssUtilCore.getEnclosingTerm(file.findElementAt(file.getText().indexOf(value)));
    CssColorPickerUtil.changeColor(new Editor(file.getProject(), new JPanel()), Color.RED, type, term);
    return file;
  }

  /**
   * Registers a new instance on every call, so the most recent call decides the answers.
   */
  private void install(Color... answers) {
    ((ApplicationImpl)ApplicationManager.getApplication()).registerServiceInstance(ColorChooserService.class, new ColorChooserService() {
      @Override
      public Color showDialog(Project project, Component parent, String caption, Color preselectedColor, boolean enableOpacity,
                              List<? extends ColorPickerListener> listeners, boolean opacityInPercent) {
        myOpened++;
        // A call such as pick(..., (Color)null) yields a one-element array holding null, so the
        // dialog answers null and the text stays unchanged.
        return answers[0];
      }

      @Override
      public void showPopup(Project project, Color currentColor, Editor editor, ColorListener listener, boolean showAlpha,
                            boolean showAlphaAsPercent) {
        myOpened++;
        // Passes the service itself as the source of each change, in the order given.
        for (Color answer : answers) listener.colorChanged(answer, this);
      }
    });
  }

  @AfterEach
  void popupOff() {
    // Keeps popup mode from leaking into tests that expect the dialog.
    System.clearProperty("ide.new.color.picker");
  }

  @Test
  void dialogWritesTheDeclarationsNotation() {
    // The rewritten value keeps the declaration's notation. For COLORMIX an opaque answer becomes
    // hex, and alpha 128 becomes rgb(... / 0.5).
    assertEquals("a { color: rgb(0 128 255); }", pick("#ff0000", ColorDeclarationType.RGB, new Color(0, 128, 255)).getText());
    assertEquals("a { color: hsl(210 100% 50%); }", pick("hsl(0 100% 50%)", ColorDeclarationType.HSL, new Color(0, 128, 255)).getText());
    assertEquals("a { color: #0080ff; }", pick("color-mix(in srgb, red, blue)", ColorDeclarationType.COLORMIX, new Color(0, 128, 255)).getText());
    assertEquals("a { color: rgb(0 128 255 / 0.5); }",
                 pick("color-mix(in srgb, red, blue)", ColorDeclarationType.COLORMIX, new Color(0, 128, 255, 128)).getText());
    assertEquals("a { color: #ff0000; }", pick("#ff0000", ColorDeclarationType.RGB, (Color)null).getText());
  }

  @Test
  void popupChangesLandOneAfterAnother() {
    System.setProperty("ide.new.color.picker", "true");
    PsiFile file = pick("lab(54 80 70)", ColorDeclarationType.LAB, new Color(0, 0, 255), new Color(0, 255, 0));
    // The expected text is the second answer, green, in lab notation, so the later change replaced
    // the earlier one.
    assertEquals("a { color: lab(88% -79.27 80.99); }", file.getText());
    // Two changes arrived through a single popup opening.
    assertEquals(1, myOpened);
  }

  @Test
  void nothingToEditOpensNothing() {
    PsiFile file = CssTestUtil.parse("a { color: #ff0000; }");
    PsiElement term = CssUtilCore.getEnclosingTerm(CssTestUtil.leaf(file, "#ff0000"));
    install(Color.BLUE);
    // A null editor must not open a picker.
    CssColorPickerUtil.changeColor(null, Color.RED, ColorDeclarationType.RGB, term);
    // Swaps the hex term for the named color term of another file. In "b { color: red; }", offset
    // 11 is the "r" of red.
    term.replace(CssUtilCore.getEnclosingTerm(CssTestUtil.parse("b { color: red; }").findElementAt(11)));
    CssColorPickerUtil.changeColor(new Editor(file.getProject(), new JPanel()), Color.RED, ColorDeclarationType.RGB, term);
    // Neither call opened a picker, and the file keeps the swapped-in text.
    assertEquals(0, myOpened);
    assertEquals("a { color: red; }", file.getText());
  }
}
