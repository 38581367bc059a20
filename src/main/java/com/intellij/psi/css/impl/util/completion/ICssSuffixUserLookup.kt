/*
 * Declares a marker interface with no members, so implementing it adds no behavior.
 */
package com.intellij.psi.css.impl.util.completion

interface ICssSuffixUserLookup
