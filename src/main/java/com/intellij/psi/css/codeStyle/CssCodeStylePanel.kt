/*
 * Builds the settings page for CSS code style: a scrollable form of combo boxes, checkboxes and
 * radio groups on the left, and a highlighted CSS preview on the right. resetImpl copies values
 * from the custom CSS settings object into the controls. apply writes them back, and isModified
 * compares the same mappings field by field, so a control added to one of the three must be added
 * to all of them. The controls are lateinit fields assigned while _panel is built during
 * construction. Comment options are handed to a CommenterForm at the end of each step.
 */
package com.intellij.psi.css.codeStyle

import com.intellij.application.options.CodeStyleAbstractPanel
import com.intellij.application.options.codeStyle.CommenterForm
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter
import com.intellij.openapi.editor.highlighter.EditorHighlighter
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.css.CssBundle
import com.intellij.psi.css.impl.util.CssHighlighter
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.layout.selected
import com.intellij.util.ui.JBInsets

import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * customSettingsClass selects which CssCodeStyleSettings subclass is read and written. _fileType
 * must be a LanguageFileType, or the cast in createMainPanel throws a ClassCastException while the
 * panel is being built.
 */
class CssCodeStylePanel(
  settings: CodeStyleSettings, private val customSettingsClass: Class<out CssCodeStyleSettings>,
  private val _fileType: FileType
) : CodeStyleAbstractPanel(
  settings
) {
  /**
   * Container passed to the base class through installPreviewPanel, and placed in the right-hand
   * cell of _panel.
   */
  private lateinit var previewPanel: JPanel

  /**
   * The selected index of each combo is stored in the settings as it is, so the order of items in
   * each list is the encoding of the setting.
   */
  private lateinit var bracePlacementCombo: JComboBox<String>
  private lateinit var alignValueCombo: JComboBox<String>
  private lateinit var quotesCombo: JComboBox<String>
  private lateinit var enforceQuotesOnFormat: JBCheckBox
  private lateinit var spaceAfterColonCheckBox: JBCheckBox
  private lateinit var spaceBeforeOpeningBraceCheckBox: JBCheckBox
  private lateinit var alignClosingBraceWithPropertiesCheckBox: JBCheckBox
  private lateinit var keepSingleLineBlocksCheckBox: JBCheckBox

  /**
   * These checkboxes gate their radio groups: when one is cleared, apply writes false for both
   * flags of its pair, whatever radio is selected.
   */
  private lateinit var convertColorCaseCheckBox: JBCheckBox
  private lateinit var colorLowerCaseRadioButton: JBRadioButton
  private lateinit var colorUpperCaseRadioButton: JBRadioButton
  private lateinit var convertColorFormatCheckBox: JBCheckBox
  private lateinit var longFormatRadioButton: JBRadioButton
  private lateinit var shortFormatRadioButton: JBRadioButton

  private lateinit var commenterForm: CommenterForm

  /**
   * Built in the property initializer, so createMainPanel and createPreviewPanel run here and
   * assign every lateinit control before resetImpl, apply or isModified can touch them.
   */
  private val _panel = panel {
    row {
      scrollCell(createMainPanel())
        .gap(RightGap.SMALL)
      cell(createPreviewPanel())
        .align(AlignX.FILL)
        .align(AlignY.FILL)
    }.resizableRow()
  }

  init {
    // Runs after _panel's initializer, because Kotlin runs property initializers and init blocks
    // in declaration order.
    addPanelToWatch(_panel)
  }

  private fun createMainPanel(): JComponent {
    val panel = panel {
      row(CssBundle.message("css.code.style.braces.placement")) {
        // Index 0 is end of line and index 1 is next line, matching the BRACE_PLACEMENT values.
        comboBox(listOf(
          CssBundle.message("css.code.style.braces.end.of.line"),
          CssBundle.message("css.code.style.braces.next.line")
        ))
          .align(AlignX.FILL)
          .applyToComponent { bracePlacementCombo = this }
      }

      row(CssBundle.message("css.code.style.align.value")) {
        // Three entries, so a stored VALUE_ALIGNMENT outside 0..2 makes JComboBox.setSelectedIndex
        // in resetImpl throw an IllegalArgumentException.
        comboBox(listOf(
          CssBundle.message("css.code.style.value.align.do.not.align"),
          CssBundle.message("css.code.style.value.align.on.colon"),
          CssBundle.message("css.code.style.value.align.on.value")
        ))
          .align(AlignX.FILL)
          .applyToComponent { alignValueCombo = this }
      }

      row(CssBundle.message("css.code.style.quote.marks")) {
        // Double quotes sit at index 0, which is the index resetImpl, apply and isModified all
        // treat as USE_DOUBLE_QUOTES.
        comboBox(listOf(
          CssBundle.message("css.code.style.quote.marks.double"),
          CssBundle.message("css.code.style.quote.marks.single")
        ))
          .align(AlignX.FILL)
          .applyToComponent { quotesCombo = this }
      }

      // The empty label puts the checkbox in the column of the combo boxes above, under the quote
      // selector it refers to.
      row("") {
        checkBox(CssBundle.message("css.code.style.quotes.enforce.on.format"))
          .applyToComponent { enforceQuotesOnFormat = this }
      }

      row {
        checkBox(CssBundle.message("css.code.style.tab.before.closing.brace"))
          .applyToComponent { alignClosingBraceWithPropertiesCheckBox = this }
      }

      row {
        checkBox(CssBundle.message("css.code.style.keep.single.line.blocks"))
          .applyToComponent { keepSingleLineBlocksCheckBox = this }
      }

      group(CssBundle.message("css.code.style.spaces.frame.title")) {
        row {
          checkBox(CssBundle.message("css.code.style.space.after.colon"))
            .applyToComponent { spaceAfterColonCheckBox = this }
        }
        row {
          checkBox(CssBundle.message("css.code.style.space.before.opening.brace"))
            .applyToComponent { spaceBeforeOpeningBraceCheckBox = this }
        }
      }

      group(CssBundle.message("css.settings.comments")) {
        // The form is created here so it exists when its commenterPanel is placed in the row
        // below.
        commenterForm = CommenterForm((_fileType as LanguageFileType).language, null)
        row {
          cell(commenterForm.commenterPanel)
            .align(AlignX.FILL)
        }
      }

      group(CssBundle.message("css.code.style.colors.frame.title")) {
        row {
          checkBox(CssBundle.message("css.code.style.colors.case.checkbox"))
            .applyToComponent { convertColorCaseCheckBox = this }
        }
        // enabledIf ties this group's enabled state to the checkbox, so setting the checkbox in
        // resetImpl also enables or disables the radios.
        indent {
          buttonsGroup {
            row {
              radioButton(CssBundle.message("css.code.style.colors.case.lower"))
                .selected(true)
                .applyToComponent { colorLowerCaseRadioButton = this }
              radioButton(CssBundle.message("css.code.style.colors.case.upper"))
                .applyToComponent { colorUpperCaseRadioButton = this }
            }
          }.apply { enabledIf(convertColorCaseCheckBox.selected) }
        }
        row {
          checkBox(CssBundle.message("css.code.style.colors.format.checkbox"))
            .applyToComponent { convertColorFormatCheckBox = this }
        }
        indent {
          buttonsGroup {
            row {
              radioButton(CssBundle.message("css.code.style.colors.format.long"))
                .selected(true)
                .applyToComponent { longFormatRadioButton = this }
              radioButton(CssBundle.message("css.code.style.colors.format.short"))
                .applyToComponent { shortFormatRadioButton = this }
            }
          }.apply { enabledIf(convertColorFormatCheckBox.selected) }
        }
      }
    }

    // Insets are top, left, bottom, right, leaving extra room on the right before the preview.
    panel.border = IdeBorderFactory.createEmptyBorder(JBInsets(10, 10, 10, 15))
    return panel
  }

  private fun createPreviewPanel(): JPanel {
    previewPanel = JPanel()
    installPreviewPanel(previewPanel)
    return previewPanel
  }

  override fun resetImpl(settings: CodeStyleSettings) {
    // Only the CSS-specific fields come from this object. Commenter options are read from the full
    // settings by commenterForm.
    val cssSettings = settings.getCustomSettings(customSettingsClass)

    bracePlacementCombo.selectedIndex = cssSettings.BRACE_PLACEMENT
    alignValueCombo.selectedIndex = cssSettings.VALUE_ALIGNMENT
    quotesCombo.selectedIndex = if (cssSettings.USE_DOUBLE_QUOTES) 0 else 1
    enforceQuotesOnFormat.isSelected = cssSettings.ENFORCE_QUOTES_ON_FORMAT
    spaceAfterColonCheckBox.isSelected = cssSettings.SPACE_AFTER_COLON
    spaceBeforeOpeningBraceCheckBox.isSelected = cssSettings.SPACE_BEFORE_OPENING_BRACE
    alignClosingBraceWithPropertiesCheckBox.isSelected = cssSettings.ALIGN_CLOSING_BRACE_WITH_PROPERTIES
    keepSingleLineBlocksCheckBox.isSelected = cssSettings.KEEP_SINGLE_LINE_BLOCKS

    // Upper case is tested first, so when both flags are true the upper radio wins. The next apply
    // then writes UPPER=true and LOWER=false. In the else branch the radios keep their earlier
    // selection and are only disabled.
    if (cssSettings.HEX_COLOR_UPPER_CASE) {
      enableColorCaseButtons(true)
      colorUpperCaseRadioButton.isSelected = true
    }
    else if (cssSettings.HEX_COLOR_LOWER_CASE) {
      enableColorCaseButtons(true)
      colorLowerCaseRadioButton.isSelected = true
    }
    else {
      enableColorCaseButtons(false)
    }
    // Same precedence for format: long is tested before short. When neither flag is set, only the
    // checkbox is cleared.
    if (cssSettings.HEX_COLOR_LONG_FORMAT) {
      enableColorFormatButtons(true)
      longFormatRadioButton.isSelected = true
    }
    else if (cssSettings.HEX_COLOR_SHORT_FORMAT) {
      enableColorFormatButtons(true)
      shortFormatRadioButton.isSelected = true
    }
    else {
      enableColorFormatButtons(false)
    }

    commenterForm.reset(settings)
  }

  /**
   * Sets only the checkbox. The radios are enabled or disabled through the enabledIf binding in
   * createMainPanel.
   */
  private fun enableColorFormatButtons(state: Boolean) {
    convertColorFormatCheckBox.isSelected = state
  }

  private fun enableColorCaseButtons(state: Boolean) {
    convertColorCaseCheckBox.isSelected = state
  }

  override fun apply(settings: CodeStyleSettings) {
    val cssSettings = settings.getCustomSettings(customSettingsClass)

    cssSettings.BRACE_PLACEMENT = bracePlacementCombo.selectedIndex
    cssSettings.VALUE_ALIGNMENT = alignValueCombo.selectedIndex
    cssSettings.USE_DOUBLE_QUOTES = quotesCombo.selectedIndex == 0
    cssSettings.ENFORCE_QUOTES_ON_FORMAT = enforceQuotesOnFormat.isSelected
    cssSettings.SPACE_AFTER_COLON = spaceAfterColonCheckBox.isSelected
    cssSettings.SPACE_BEFORE_OPENING_BRACE = spaceBeforeOpeningBraceCheckBox.isSelected
    cssSettings.ALIGN_CLOSING_BRACE_WITH_PROPERTIES = alignClosingBraceWithPropertiesCheckBox.isSelected
    cssSettings.KEEP_SINGLE_LINE_BLOCKS = keepSingleLineBlocksCheckBox.isSelected

    // A flag is true only when its checkbox is on and its radio is selected. Because each pair of
    // radios is in one button group, at most one flag per pair ends up true, and both false means
    // no conversion.
    cssSettings.HEX_COLOR_UPPER_CASE = convertColorCaseCheckBox.isSelected && colorUpperCaseRadioButton.isSelected
    cssSettings.HEX_COLOR_LOWER_CASE = convertColorCaseCheckBox.isSelected && colorLowerCaseRadioButton.isSelected
    cssSettings.HEX_COLOR_LONG_FORMAT = convertColorFormatCheckBox.isSelected && longFormatRadioButton.isSelected
    cssSettings.HEX_COLOR_SHORT_FORMAT = convertColorFormatCheckBox.isSelected && shortFormatRadioButton.isSelected

    commenterForm.apply(settings)
  }

  override fun isModified(settings: CodeStyleSettings): Boolean {
    val cssSettings = settings.getCustomSettings(customSettingsClass)

    // Returns at the first difference. The checks mirror apply line for line.
    if (cssSettings.BRACE_PLACEMENT != bracePlacementCombo.selectedIndex) return true
    if (cssSettings.VALUE_ALIGNMENT != alignValueCombo.selectedIndex) return true
    if (cssSettings.USE_DOUBLE_QUOTES != (quotesCombo.selectedIndex == 0)) return true
    if (cssSettings.ENFORCE_QUOTES_ON_FORMAT != enforceQuotesOnFormat.isSelected) return true
    if (cssSettings.SPACE_AFTER_COLON != spaceAfterColonCheckBox.isSelected) return true
    if (cssSettings.SPACE_BEFORE_OPENING_BRACE != spaceBeforeOpeningBraceCheckBox.isSelected) return true
    if (cssSettings.ALIGN_CLOSING_BRACE_WITH_PROPERTIES != alignClosingBraceWithPropertiesCheckBox.isSelected) return true
    if (cssSettings.KEEP_SINGLE_LINE_BLOCKS != keepSingleLineBlocksCheckBox.isSelected) return true

    // These use the same derived expressions as apply. For example, settings with both UPPER and
    // LOWER true report as modified straight after resetImpl, since only the upper radio can be
    // selected.
    if (cssSettings.HEX_COLOR_UPPER_CASE != (convertColorCaseCheckBox.isSelected && colorUpperCaseRadioButton.isSelected)) return true
    if (cssSettings.HEX_COLOR_LOWER_CASE != (convertColorCaseCheckBox.isSelected && colorLowerCaseRadioButton.isSelected)) return true
    if (cssSettings.HEX_COLOR_LONG_FORMAT != (convertColorFormatCheckBox.isSelected && longFormatRadioButton.isSelected)) return true
    if (cssSettings.HEX_COLOR_SHORT_FORMAT != (convertColorFormatCheckBox.isSelected && shortFormatRadioButton.isSelected)) return true

    return commenterForm.isModified(settings)
  }

  /**
   * The preview is always lexed with CssHighlighter, whatever file type was passed in.
   */
  override fun createHighlighter(scheme: EditorColorsScheme): EditorHighlighter = LexerEditorHighlighter(CssHighlighter(), scheme)
  /**
   * Right margin used for the preview editor.
   */
  override fun getRightMargin(): Int = 60
  override fun getFileType(): FileType = _fileType
  /**
   * Loads the preview text from a resource named preview.css.template, resolved relative to this
   * class.
   */
  override fun getPreviewText(): String = readFromFile(javaClass, "preview.css.template")

  /**
   * Returns the same instance built at construction, so the controls read by apply and isModified
   * are the ones shown.
   */
  override fun getPanel(): JComponent = _panel
}
