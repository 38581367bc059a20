/* Stand-in for the host's ComponentPredicate: a condition on Swing components that reports its changes. */
package com.intellij.ui.layout

import javax.swing.AbstractButton

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}

val AbstractButton.selected: ComponentPredicate
  get() = object : ComponentPredicate() {
    override fun invoke(): Boolean = this@selected.isSelected

    override fun addListener(listener: (Boolean) -> Unit) {
      this@selected.addItemListener { listener(this@selected.isSelected) }
    }
  }
