/*
 * Visitor with one method per CSS element kind, each defaulting to visitElement, so a subclass
 * overrides only the kinds it handles. Impl classes call these from accept when given a
 * CssElementVisitor and use the default accept otherwise; keyframes selectors arrive through
 * visitCssSimpleSelector.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class CssElementVisitor extends PsiElementVisitor {
  public void visitCssString(CssString _string) {
    visitElement(_string);
  }

  public void visitNamespace(CssNamespace namespace) {
    visitElement(namespace);
  }

  public void visitNamespaceList(CssNamespaceList namespaceList) {
    visitElement(namespaceList);
  }

  public void visitCssImport(CssImport _import) {
    visitElement(_import);
  }

  public void visitCustomMixin(@NotNull CssCustomMixin customMixin) {
    visitElement(customMixin);
  }

  public void visitCssRuleset(CssRuleset ruleset) {
    visitElement(ruleset);
  }

  public void visitCssSelector(CssSelector selector) {
    visitElement(selector);
  }

  public void visitCssSimpleSelector(CssSimpleSelector selector) {
    visitElement(selector);
  }

  public void visitCssTermList(CssTermList _termList) {
    visitElement(_termList);
  }

  public void visitCssDeclaration(CssDeclaration declaration) {
    visitElement(declaration);
  }

  public void visitMediaFeature(@NotNull CssMediaFeature mediaFeature) {
    visitElement(mediaFeature);
  }

  public void visitBracketedList(@NotNull CssBracketedList bracketedList) {
    visitElement(bracketedList);
  }
}
