/* Stand-in for the host's color chooser: Swing's JColorChooser, as a modal dialog or a non-modal popup. */
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ColorChooserService {
  public static ColorChooserService getInstance() {
    return ApplicationManager.getApplication().getService(ColorChooserService.class);
  }

  public Color showDialog(Project project, Component parent, String caption, Color preselectedColor, boolean enableOpacity,
                          List<? extends ColorPickerListener> listeners, boolean opacityInPercent) {
    // Project, listeners and opacityInPercent are ignored; the host's picker reports each change
    // to those listeners.
    return JColorChooser.showDialog(parent, caption, preselectedColor, enableOpacity);
  }

  public void showPopup(Project project, Color currentColor, Editor editor, ColorListener listener, boolean showAlpha,
                        boolean showAlphaAsPercent) {
    // Both alpha flags and the project are ignored here.
    JColorChooser chooser = new JColorChooser(currentColor);
    chooser.getSelectionModel().addChangeListener(e -> listener.colorChanged(chooser.getColor(), chooser));
    Window owner = editor == null ? null : SwingUtilities.getWindowAncestor(editor.getComponent());
    JDialog popup = new JDialog(owner);
    popup.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    popup.add(chooser);
    popup.pack();
    popup.setVisible(true);
  }
}
