/* Stand-in for the host's CodeStyleAbstractPanel: a code-style page whose preview is a read-only text area. */
package com.intellij.application.options;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public abstract class CodeStyleAbstractPanel {
  protected CodeStyleAbstractPanel(@NotNull CodeStyleSettings settings) {
  }

  public void reset(@NotNull CodeStyleSettings settings) {
    resetImpl(settings);
  }

  protected abstract void resetImpl(@NotNull CodeStyleSettings settings);

  public abstract void apply(@NotNull CodeStyleSettings settings);

  public abstract boolean isModified(@NotNull CodeStyleSettings settings);

  protected abstract EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme);

  protected abstract int getRightMargin();

  protected abstract @NotNull FileType getFileType();

  protected abstract String getPreviewText();

  public abstract JComponent getPanel();

  /**
   * The host's panel listens to the component so the preview refreshes when an option changes;
   * this stub does nothing with it.
   */
  protected void addPanelToWatch(@NotNull Component component) {
  }

  /**
   * The preview here is plain, uneditable monospaced text, unlike the host, which places a
   * highlighted editor in the panel.
   */
  protected void installPreviewPanel(@NotNull JPanel previewPanel) {
    JTextArea text = new JTextArea(getPreviewText());
    text.setEditable(false);
    text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    previewPanel.setLayout(new BorderLayout());
    previewPanel.add(new JScrollPane(text), BorderLayout.CENTER);
  }

  protected static @NotNull String readFromFile(@NotNull Class<?> c, @NotNull String fileName) {
    try (InputStream in = c.getResourceAsStream(fileName)) {
      if (in == null) {
        throw new IllegalStateException("No resource " + fileName + " beside " + c.getName());
      }
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
