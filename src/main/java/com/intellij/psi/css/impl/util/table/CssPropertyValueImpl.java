package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a value grammar. A leaf is a keyword or a lookup. A node with children is a group, and
 * its type says how they combine. Every node repeats between its min and max count, both 1 by
 * default.
 */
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
    // Blank text becomes null, so such a leaf matches no term. A value that is not a String is
    // kept as given.
    myValue = value instanceof String && ((String)value).isBlank() ? null : value;
  }

  @Override
  public @Nullable Object getValue() {
    return myValue;
  }

  @Override
  public @NotNull List<CssPropertyValue> getChildren() {
    // Read-only view. Children change only through addChild.
    return Collections.unmodifiableList(myChildren);
  }

  public void addChild(@NotNull CssPropertyValueImpl child) {
    myChildren.add(child);
  }

  @Override
  public boolean isGroup() {
    // The first addChild turns a leaf into a group, and from then on its own value plays no part
    // in matching.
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
   * A term list belongs when this value tree takes all its terms, in order. A term belongs to a
   * keyword leaf of the same text (any case), and to a group when one of its children takes it.
   */
  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    if (element instanceof CssTermList) {
      CssTerm[] terms = ((CssTermList)element).getTerms();
      // Example: a sequence of thin and solid, with terms thin solid, ends at {2}, which is the
      // length. An empty list belongs only when the min count is 0.
      return ends(terms, 0).contains(terms.length);
    }
    if (!(element instanceof CssTerm)) return false;
    if (isGroup()) {
      for (CssPropertyValueImpl child : myChildren) {
        if (child.isValueBelongs(element)) return true;
      }
      return false;
    }
    // A leaf whose value is not a String matches no term here.
    return myValue instanceof String && ((String)myValue).equalsIgnoreCase(element.getText());
  }

  /**
   * The positions where this value can end when it starts taking terms at start, taken between
   * its min and max count.
   */
  private Set<Integer> ends(CssTerm[] terms, int start) {
    Set<Integer> result = new HashSet<>();
    Set<Integer> current = new HashSet<>(Set.of(start));
    // Each round applies the node once more to every position reached so far.
    for (int count = 0; !current.isEmpty(); count++) {
      if (count >= myMinCount) {
        // Dropping positions already reached keeps the loop finite. Positions lie in
        // 0..terms.length, so once the min count is met each round either adds a new one or stops.
        current.removeAll(result);
        result.addAll(current);
      }
      if (count == myMaxCount) break;
      Set<Integer> next = new HashSet<>();
      for (int position : current) next.addAll(takeOnce(terms, position));
      current = next;
    }
    return result;
  }

  /**
   * A leaf takes one term; OR takes one of its children; a sequence takes its children one after
   * another.
   */
  private Set<Integer> takeOnce(CssTerm[] terms, int start) {
    // A leaf takes one term at start if that term belongs, and none past the end.
    if (!isGroup()) return start < terms.length && isValueBelongs(terms[start]) ? Set.of(start + 1) : Set.of();
    if (myType == Type.OR) {
      Set<Integer> alternatives = new HashSet<>();
      // Each alternative applies its own min and max count.
      for (CssPropertyValueImpl child : myChildren) alternatives.addAll(child.ends(terms, start));
      return alternatives;
    }
    // Positions pass from child to child. A child that can take nothing empties the set, so the
    // sequence fails.
    Set<Integer> positions = Set.of(start);
    for (CssPropertyValueImpl child : myChildren) {
      Set<Integer> next = new HashSet<>();
      for (int position : positions) next.addAll(child.ends(terms, position));
      positions = next;
    }
    return positions;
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
    // Example: a sequence of two leaves with max count 2 gives (1 + 1) × 2 = 4.
    return myMaxCount * reach;
  }

  @Override
  public boolean isCompleted(@NotNull CssCompletionContext context) {
    // Min count plays no part here. Only the most this value can take counts.
    return context.getTermCount() >= getReach();
  }

  @Override
  public @NotNull List<CssPropertyValue> getVariants(@NotNull CssCompletionContext context, @NotNull PsiElement contextElement) {
    // Offers this node itself, not its children, while more terms can still follow.
    return isCompleted(context) ? Collections.emptyList() : Collections.singletonList(this);
  }

  /**
   * Variants computed from the context; when there are any they replace this value's own.
   */
  public @NotNull List<? extends CssPropertyValue> getDynamicVariants(@NotNull PsiElement contextElement) {
    // Empty by default, so the node's own variants are used.
    return Collections.emptyList();
  }

  /**
   * Unchecked cast: a visitor typed for another value class throws ClassCastException inside its
   * visit.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void accept(@NotNull CssTableValueVisitor<?> visitor) {
    ((CssTableValueVisitor<Object>)visitor).visit(this);
  }
}
