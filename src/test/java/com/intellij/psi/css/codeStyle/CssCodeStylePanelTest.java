/*
 * Drives CssCodeStylePanel through reset, apply and isModified and checks its Swing controls.
 * Controls are found by walking the panel's component tree, and buttons by their exact label text.
 * css is the custom settings object inside settings, so values written to css are what
 * reset(settings) loads into the panel. Each test gets fresh settings and a fresh panel.
 */
package com.intellij.psi.css.codeStyle;

import com.intellij.lang.css.CssFileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CssCodeStylePanelTest {
  private final CodeStyleSettings settings = new CodeStyleSettings();
  private final CssCodeStyleSettings css = settings.getCustomSettings(CssCodeStyleSettings.class);
  private final CssCodeStylePanel panel = new CssCodeStylePanel(settings, CssCodeStyleSettings.class, CssFileType.INSTANCE);

  @Test
  void resetApplyAndModified() throws IllegalAccessException {
    // Sets every flag away from its default so the round trip below shows each field being
    // carried.
    css.BRACE_PLACEMENT = 1;
    css.VALUE_ALIGNMENT = 2;
    css.USE_DOUBLE_QUOTES = false;
    css.ENFORCE_QUOTES_ON_FORMAT = true;
    css.SPACE_AFTER_COLON = false;
    css.SPACE_BEFORE_OPENING_BRACE = false;
    css.ALIGN_CLOSING_BRACE_WITH_PROPERTIES = true;
    css.KEEP_SINGLE_LINE_BLOCKS = true;
    css.HEX_COLOR_UPPER_CASE = true;
    css.HEX_COLOR_SHORT_FORMAT = true;
    panel.reset(settings);
    assertTrue(button("Convert hex colors to:").isSelected());
    assertTrue(button("Upper case").isSelected());
    assertFalse(button("Lower case").isSelected());
    assertTrue(button("Convert hex colors format to:").isSelected());
    assertTrue(button("Short format when possible").isSelected());
    assertFalse(button("Long format").isSelected());
    assertFalse(panel.isModified(settings));

    // Applying to fresh settings must copy every public field. Reflection checks each one against
    // css.
    CodeStyleSettings other = new CodeStyleSettings();
    panel.apply(other);
    CssCodeStyleSettings applied = other.getCustomSettings(CssCodeStyleSettings.class);
    for (Field field : CssCodeStyleSettings.class.getFields()) {
      assertEquals(field.get(css), field.get(applied), field.getName());
    }
    assertFalse(panel.isModified(other));

    // Changing the second combo box makes the panel differ from what was just applied.
    all(JComboBox.class).get(1).setSelectedIndex(0);
    assertTrue(panel.isModified(other));
    panel.reset(other);
    button("Keep single-line blocks").setSelected(false);
    assertTrue(panel.isModified(other));
    panel.apply(other);
    assertFalse(applied.KEEP_SINGLE_LINE_BLOCKS);
    assertFalse(panel.isModified(other));

    // Both case options and both format options are now set. After a reset and apply, upper case
    // and long format are the ones kept.
    css.HEX_COLOR_LOWER_CASE = true;
    css.HEX_COLOR_LONG_FORMAT = true;
    panel.reset(settings);
    panel.apply(settings);
    assertTrue(css.HEX_COLOR_UPPER_CASE && !css.HEX_COLOR_LOWER_CASE);
    assertTrue(css.HEX_COLOR_LONG_FORMAT && !css.HEX_COLOR_SHORT_FORMAT);
  }

  @Test
  void colorButtonsAreEnabledOnlyWhileTheirBoxIsTicked() {
    // With defaults, both conversion boxes are unticked, so all four choice buttons start
    // disabled.
    panel.reset(settings);
    assertEnabled(false, "Lower case", "Upper case", "Long format", "Short format when possible");
    button("Convert hex colors to:").setSelected(true);
    assertEnabled(true, "Lower case", "Upper case");
    assertEnabled(false, "Long format", "Short format when possible");
    button("Convert hex colors format to:").setSelected(true);
    button("Convert hex colors to:").setSelected(false);
    assertEnabled(false, "Lower case", "Upper case");
    assertEnabled(true, "Long format", "Short format when possible");
  }

  private void assertEnabled(boolean enabled, String... texts) {
    for (String text : texts) {
      assertEquals(enabled, button(text).isEnabled(), text);
    }
  }

  private AbstractButton button(String text) {
    // Takes the first button whose text matches exactly, and throws if none does.
    return all(AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
  }

  private <T> List<T> all(Class<T> type) {
    List<T> found = new ArrayList<>();
    collect(panel.getPanel(), type, found);
    return found;
  }

  /**
   * Depth-first, adding a component before its children.
   */
  private static <T> void collect(Component component, Class<T> type, List<T> found) {
    if (type.isInstance(component)) {
      found.add(type.cast(component));
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        collect(child, type, found);
      }
    }
  }
}
