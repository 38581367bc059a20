package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPropertyValueImpl implements CssPropertyValue {
  private final @Nullable Object myValue;
  private final List<CssPropertyValueImpl> myChildren = new ArrayList<>();
  private Type myType = Type.AND;
  private int myMinCount = 1;
  private int myMaxCount = 1;
  private boolean myComplete = true;
  private @Nullable String myPrefix;
  private boolean myHasImmutablePrefix;
  private @Nullable String myValuesDelimiter;
  private @Nullable String myRefName;

  /**
   * @param value a keyword, or a lookup object; blank text means the node has no value of its own
   */
  public CssPropertyValueImpl(@Nullable Object value) {
    myValue = value instanceof String && ((String)value).isBlank() ? null : value;
  }

  @Override
  public @Nullable Object getValue() {
    return myValue;
  }

  @Override
  public @NotNull List<CssPropertyValue> getChildren() {
    return Collections.unmodifiableList(myChildren);
  }

  public void addChild(@NotNull CssPropertyValueImpl child) {
    myChildren.add(child);
  }

  @Override
  public boolean isGroup() {
    return !myChildren.isEmpty();
  }

  public void setType(@NotNull Type type) {
    myType = type;
  }

  public void setMinCount(int minCount) {
    myMinCount = minCount;
  }

  @Override
  public int getMaxCount() {
    return myMaxCount;
  }

  public void setMaxCount(int maxCount) {
    myMaxCount = maxCount;
  }

  public boolean isComplete() {
    return myComplete;
  }

  public void setComplete(boolean complete) {
    myComplete = complete;
  }

  public void setPrefix(@Nullable String prefix) {
    myPrefix = prefix;
  }

  public void setHasImmutablePrefix(boolean hasImmutablePrefix) {
    myHasImmutablePrefix = hasImmutablePrefix;
  }

  public void setValuesDelimiter(@NotNull String valuesDelimiter) {
    myValuesDelimiter = valuesDelimiter;
  }

  public @Nullable String getRefName() {
    return myRefName;
  }

  public void setRefName(@NotNull String refName) {
    myRefName = refName;
  }

  /**
   * A term list belongs when each of its terms does. A term belongs to a keyword leaf of the same
   * text (any case), and to a group when one of its children takes it.
   */
  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    if (element instanceof CssTermList) {
      for (CssTerm term : ((CssTermList)element).getTerms()) {
        if (!isValueBelongs(term)) return false;
      }
      return true;
    }
    if (!(element instanceof CssTerm)) return false;
    if (isGroup()) {
      for (CssPropertyValueImpl child : myChildren) {
        if (child.isValueBelongs(element)) return true;
      }
      return false;
    }
    return myValue instanceof String && ((String)myValue).equalsIgnoreCase(element.getText());
  }

  /**
   * How many terms this value can take: its max count times one for a leaf, times the largest
   * child's reach for OR, times the sum of the children's reaches for a sequence.
   */
  private int getReach() {
    int reach = isGroup() ? 0 : 1;
    for (CssPropertyValueImpl child : myChildren) {
      reach = myType == Type.OR ? Math.max(reach, child.getReach()) : reach + child.getReach();
    }
    return myMaxCount * reach;
  }

  @Override
  public boolean isCompleted(@NotNull CssCompletionContext context) {
    return context.getTermCount() >= getReach();
  }

  @Override
  public @NotNull List<CssPropertyValue> getVariants(@NotNull CssCompletionContext context, @NotNull PsiElement contextElement) {
    return isCompleted(context) ? Collections.emptyList() : Collections.singletonList(this);
  }

  /**
   * Variants computed from the context; when there are any they replace this value's own.
   */
  public @NotNull List<? extends CssPropertyValue> getDynamicVariants(@NotNull PsiElement contextElement) {
    return Collections.emptyList();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void accept(@NotNull CssTableValueVisitor<?> visitor) {
    ((CssTableValueVisitor<Object>)visitor).visit(this);
  }
}
