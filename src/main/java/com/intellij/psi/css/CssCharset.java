/*
 * Marker type for an @charset statement.
 */
package com.intellij.psi.css;

public interface CssCharset extends CssElement {
}
