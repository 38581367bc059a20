/* Stand-in for the host's Kotlin UI DSL: builds Swing panels of labelled rows of cells on GridBagLayout. */
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBRadioButton
import com.intellij.ui.layout.ComponentPredicate
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.util.Vector
import javax.swing.AbstractButton
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.ButtonGroup
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.border.Border

/**
 * Only a GridBagLayout panel: the host's DialogPanel also offers apply, reset and isModified for
 * bound values, which this lacks.
 */
class DialogPanel : JPanel(GridBagLayout())

sealed interface Align

sealed interface AlignX : Align {
  object FILL : AlignX
}

sealed interface AlignY : Align {
  object FILL : AlignY
}

enum class RightGap { SMALL }

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  val panel = Panel(dialogPanel, null).apply(init)
  if (!panel.resizable) {
    dialogPanel.add(Box.createVerticalGlue(), constraints(0, panel.rows, 2).apply { weighty = 1.0 })
  }
  return dialogPanel
}

private fun constraints(x: Int, y: Int, width: Int) = GridBagConstraints().apply {
  gridx = x
  gridy = y
  gridwidth = width
  anchor = GridBagConstraints.WEST
}

class Panel internal constructor(private val container: JPanel, internal val buttons: ButtonsGroup?) {
  internal var rows = 0
  internal var resizable = false

  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val y = rows++
    if (label != null) {
      container.add(JLabel(label), constraints(0, y, 1).apply { insets = Insets(2, 0, 2, 8) })
    }
    val rowConstraints = constraints(if (label == null) 0 else 1, y, if (label == null) 2 else 1).apply {
      fill = GridBagConstraints.HORIZONTAL
      weightx = 1.0
    }
    val rowPanel = JPanel(GridBagLayout())
    container.add(rowPanel, rowConstraints)
    return Row(this, rowPanel, rowConstraints).apply(init).apply { fillEnd() }
  }

  fun group(title: String, init: Panel.() -> Unit) {
    // Drawn as a Swing titled border around the content, whereas the host DSL draws a titled
    // separator above it.
    nested(BorderFactory.createTitledBorder(title), buttons, init)
  }

  fun indent(init: Panel.() -> Unit) {
    // A fixed, unscaled 20-pixel left border takes the place of the host's scaled indent.
    nested(BorderFactory.createEmptyBorder(0, 20, 0, 0), buttons, init)
  }

  fun buttonsGroup(init: Panel.() -> Unit): ButtonsGroup = ButtonsGroup().also { nested(null, it, init) }

  private fun nested(border: Border?, group: ButtonsGroup?, init: Panel.() -> Unit) {
    val nestedPanel = JPanel(GridBagLayout())
    nestedPanel.border = border
    container.add(nestedPanel, constraints(0, rows++, 2).apply {
      fill = GridBagConstraints.HORIZONTAL
      weightx = 1.0
    })
    Panel(nestedPanel, group).init()
  }

  internal fun relayout(component: JComponent, constraints: GridBagConstraints) {
    (container.layout as GridBagLayout).setConstraints(component, constraints)
  }
}

class Row internal constructor(private val panel: Panel, private val rowPanel: JPanel, private val rowConstraints: GridBagConstraints) {
  private val cells = mutableListOf<Cell<*>>()

  fun <T : JComponent> cell(component: T): Cell<T> = add(component, component)

  fun <T : JComponent> scrollCell(component: T): Cell<T> = add(component, JScrollPane(component))

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(Vector(items)))

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  fun radioButton(text: String): Cell<JBRadioButton> = cell(JBRadioButton(text)).also { panel.buttons?.buttonGroup?.add(it.component) }

  fun resizableRow(): Row {
    rowConstraints.fill = GridBagConstraints.BOTH
    rowConstraints.weighty = 1.0
    panel.relayout(rowPanel, rowConstraints)
    panel.resizable = true
    return this
  }

  private fun <T : JComponent> add(component: T, view: JComponent): Cell<T> {
    val constraints = constraints(cells.size, 0, 1).apply {
      anchor = GridBagConstraints.NORTHWEST
      insets = Insets(2, 0, 2, 12)
    }
    rowPanel.add(view, constraints)
    panel.buttons?.components?.add(component)
    return Cell(component, view, constraints).also { cells += it }
  }

  internal fun fillEnd() {
    if (cells.none { it.constraints.weightx > 0 }) {
      rowPanel.add(Box.createHorizontalGlue(), constraints(cells.size, 0, 1).apply { weightx = 1.0 })
    }
  }
}

class Cell<T : JComponent> internal constructor(val component: T, private val view: JComponent, internal val constraints: GridBagConstraints) {
  /**
   * The right inset becomes a fixed 6 pixels whatever the argument, where the host uses a scaled
   * gap.
   */
  fun gap(rightGap: RightGap): Cell<T> = relayout { insets = Insets(insets.top, insets.left, insets.bottom, 6) }

  fun align(align: Align): Cell<T> = relayout {
    when (align) {
      AlignX.FILL -> {
        fill = if (fill == GridBagConstraints.VERTICAL) GridBagConstraints.BOTH else GridBagConstraints.HORIZONTAL
        weightx = 1.0
      }
      AlignY.FILL -> {
        fill = if (fill == GridBagConstraints.HORIZONTAL) GridBagConstraints.BOTH else GridBagConstraints.VERTICAL
        weighty = 1.0
      }
    }
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  private fun relayout(change: GridBagConstraints.() -> Unit): Cell<T> {
    constraints.change()
    (view.parent.layout as GridBagLayout).setConstraints(view, constraints)
    return this
  }
}

fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = applyToComponent { isSelected = value }

class ButtonsGroup internal constructor() {
  internal val buttonGroup = ButtonGroup()
  internal val components = mutableListOf<JComponent>()

  fun enabledIf(predicate: ComponentPredicate): ButtonsGroup {
    val update = { enabled: Boolean -> components.forEach { it.isEnabled = enabled } }
    update(predicate())
    predicate.addListener(update)
    return this
  }
}
