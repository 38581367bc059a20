/*
 * Supplies neutral defaults for a CSS property descriptor (empty strings and arrays, default media
 * groups, unknown CSS version, every context type allowed) and derives completion data by walking
 * the value tree returned by getValue() with visitors. getAllVariants flattens the leaf values
 * once and caches them. getVariants uses the terms already typed in the declaration to narrow the
 * candidate value nodes one completion context at a time. gatherVariants then turns those nodes
 * into lookup objects, following references to other descriptors and preferring dynamic variants.
 * buildContextPath and extractCssTermList find the terms of the enclosing or nearest preceding
 * declaration.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.css.common.CssIcons;
import com.intellij.css.util.CssConstants;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssNullValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.util.completion.ICssSuffixUserLookup;
import com.intellij.psi.css.impl.util.completion.ICssUserLookupBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCssPropertyDescriptor implements CssPropertyDescriptor {
  @NonNls private static final String EMPTY_STRING = "";
  /**
   * Filled lazily by getAllVariants and never reset here, so later changes to the value tree are
   * not reflected in it.
   */
  private Object[] myCachedVariants;

  public boolean isInherited() {
    return getInherited();
  }

  public CssMediaGroup @NotNull [] getMediaGroups() {
    return CssConstants.DEFAULT_MEDIA_GROUPS;
  }

  public @Nullable String getInitialValue() {
    return EMPTY_STRING;
  }

  public @NotNull String getPercentageValue() {
    return EMPTY_STRING;
  }

  public @NotNull String getAppliesToValue() {
    return EMPTY_STRING;
  }

  public @NotNull String getDescription() {
    return EMPTY_STRING;
  }

  @Override
  public boolean isValidValue(@NotNull PsiElement element) {
    return getValue().isValueBelongs(element);
  }

  public BrowserVersion @NotNull [] getBrowsers() {
    return BrowserVersion.EMPTY_ARRAY;
  }

  public boolean isAllowedInContextType(@NotNull CssContextType contextType) {
    return true;
  }

  public @NotNull String getId() {
    return getPropertyName();
  }

  public @NotNull String getPresentableName() {
    return getId();
  }

  public @NotNull CssVersion getCssVersion() {
    return CssVersion.UNKNOWN;
  }

  @Override
  @Deprecated
  public abstract @NotNull CssPropertyValue getValue();

  public PsiElement @NotNull [] getDeclarations(PsiElement context) {
    return PsiElement.EMPTY_ARRAY;
  }

  public boolean is4ValueProperty() {
    // The recursive visitor reaches every node, and the flag is only ever set, never cleared: one
    // node with a maximum count of exactly 4 anywhere in the tree makes the result true.
    class FourValueChecker extends CssTableValueVisitor.Recursive<CssTableValue<?, ?>> {
      boolean result = false;

      @Override
      public void visitValue(@NotNull CssTableValue<?, ?> value) {
        if (4 == value.getMaxCount()) result = true;
      }
    }
    FourValueChecker visitor = new FourValueChecker();
    getValue().accept(visitor);
    return visitor.result;
  }

  @Override
  public CssPropertyValue getReferencedPropertyValue(@NotNull final String name) {
    // A one-element array lets the anonymous visitor write the result. If several nodes carry the
    // name, the last one visited wins; if none does, null is returned.
    final CssPropertyValue[] result = new CssPropertyValue[]{null};

    getValue().accept(
      new CssTableValueVisitor.Recursive<CssPropertyValueImpl>() {
        @Override
        public void visitValue(@NotNull CssPropertyValueImpl value) {
          final String refName = value.getRefName();

          if (refName != null && refName.equals(name)) {
            result[0] = value;
          }
        }
      }
    );

    return result[0];
  }

  @Override
  public boolean allowsIntegerWithoutSuffix() {
    // Returns true at once if a user lookup has an empty suffix. Returns false if some suffixed
    // lookup exists and no unsuffixed one does. Returns true if neither kind appears, for example
    // when there are only keywords.
    Object[] variants = getAllVariants();
    boolean containsValuesWithSuffix = false;

    for (Object each : variants) {
      // Tested before the general user-lookup case, so a suffix lookup counts as suffixed without
      // its suffix being read.
      if (each instanceof ICssSuffixUserLookup) {
        containsValuesWithSuffix = true;
      }
      else if (each instanceof ICssUserLookupBase) {
        if (!StringUtil.isNotEmpty(((ICssUserLookupBase)each).getSuffix())) return true;
        containsValuesWithSuffix = true;
      }
    }
    return !containsValuesWithSuffix;
  }

  @Override
  public Object[] getAllVariants() {
    if (myCachedVariants == null) {
      // Group nodes are skipped. Duplicates are removed with equals through List.contains, and the
      // traversal order of first occurrences is kept.
      final List<Object> result = new ArrayList<>();

      getValue().accept(
        new CssTableValueVisitor.Recursive<CssTableValue<?, ?>>() {
          @Override
          public void visitValue(@NotNull CssTableValue<?, ?> value) {
            final Object itemValue = value.getValue();

            if (!value.isGroup() && itemValue != null && !result.contains(itemValue)) {
              result.add(itemValue);
            }
          }
        }
      );

      myCachedVariants = ArrayUtil.toObjectArray(result);
    }

    return myCachedVariants;
  }

  @Override
  public String @Nullable [] getRefNames() {
    final Set<String> result = new HashSet<>();

    getValue().accept(
      new CssTableValueVisitor<CssPropertyValueImpl>() {
        @Override
        public void visit(@NotNull CssPropertyValueImpl value) {
          if (value.isGroup() && !(value instanceof ICssReferencePropertyValue)) {
            for (CssPropertyValue each : value.getChildren()) {
              each.accept(this);
            }
          }
          if (value instanceof ICssReferencePropertyValue) {
            String refName = value.getRefName();

            if (refName != null) result.add(refName);
          }
        }
      }
    );

    // Returns null rather than an empty array when no reference is found.
    return result.isEmpty() ? null : ArrayUtilRt.toStringArray(result);
  }

  @Override
  public Object @NotNull [] getVariants(@NotNull final PsiElement contextElement) {
    // In non-strict mode the path ends with a null entry that stands for the position being
    // completed.
    final List<PsiElement> elements = buildContextPath(contextElement, false);
    List<CssPropertyValue> variants = Collections.singletonList(getValue());
    CssCompletionContext completionContext = null;
    final int currentElementOffset = contextElement.getTextOffset();
    // The position is looked up in the original file, not the completion copy. When nothing is
    // found at the offset, as at the very end of the file, the previous offset is tried; if that
    // also fails, no variants are offered.
    PsiElement position = contextElement.getContainingFile().getOriginalFile().findElementAt(currentElementOffset);

    if (position == null && currentElementOffset > 0) {
      position = contextElement.getContainingFile().getOriginalFile().findElementAt(currentElementOffset - 1);
    }
    if (position == null) {
      return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    }

    for (PsiElement each : elements) {
      final List<CssPropertyValue> tempVariants = new ArrayList<>();
      // Marks the path entry that contains the caret; the loop stops after processing it, so terms
      // typed after the caret are ignored.
      boolean current = each == position.getParent();

      completionContext = CssCompletionContext.createContext(each, completionContext, current);
      // Once the whole value counts as completed for this context, the candidate list becomes
      // empty. If narrowing the current candidates yields nothing, it restarts from the root
      // value, so an unrecognised term does not end suggestions.
      if (!getValue().isCompleted(completionContext)) {
        for (CssPropertyValue eachVariant : variants) {
          tempVariants.addAll(eachVariant.getVariants(completionContext, contextElement));
        }
        if (tempVariants.isEmpty()) tempVariants.addAll(getValue().getVariants(completionContext, contextElement));
      }
      variants = tempVariants;
      if (current) break;
    }

    // Every candidate must be a CssPropertyValueImpl, or toArray throws ArrayStoreException.
    return gatherVariants(contextElement, variants.toArray(new CssPropertyValueImpl[0]));
  }

  /**
   * Only complete values contribute. A reference delegates to its target descriptor's getVariants
   * with the same context. A group offers its dynamic variants, or else visits its children. A
   * leaf offers its dynamic variants, or else its own non-null value. The HashSet removes
   * duplicates, and the result has no defined order.
   */
  public static Object[] gatherVariants(final PsiElement context, final CssPropertyValueImpl... variants) {
    final Set<Object> result = new HashSet<>();
    final CssTableValueVisitor<CssPropertyValueImpl> visitor = new CssTableValueVisitor<CssPropertyValueImpl>() {
      @Override
      public void visit(@NotNull CssPropertyValueImpl value) {
        if (value.isComplete()) {
          if (value instanceof ICssReferencePropertyValue) {
            CssPropertyDescriptor descriptor = ((ICssReferencePropertyValue)value).getRefDescriptor();

            result.addAll(Arrays.asList(descriptor.getVariants(context)));
          }

          else if (value.isGroup()) {
            if (!addDynamicVariants(value, result, context)) {
              for (CssPropertyValue each : value.getChildren()) {
                each.accept(this);
              }
            }
          }

          else if (!addDynamicVariants(value, result, context) && value.getValue() != null) {
            result.add(value.getValue());
          }
        }
      }
    };

    for (CssPropertyValueImpl variant : variants) {
      variant.accept(visitor);
    }

    return ArrayUtil.toObjectArray(result);
  }

  /**
   * Adds the plain value of each dynamic variant and reports whether there were any, so callers
   * skip the static alternatives when dynamic ones exist.
   */
  private static boolean addDynamicVariants(final CssPropertyValueImpl value, final Set<Object> result, final PsiElement context) {
    final List<? extends CssPropertyValue> dynamicVariants = value.getDynamicVariants(context);

    for (CssPropertyValue propertyValue : dynamicVariants) {
      result.add(propertyValue.getValue());
    }

    return !dynamicVariants.isEmpty();
  }

  protected static List<PsiElement> buildContextPath(final @NotNull PsiElement context, boolean strict) {
    // When the context sits inside a term, the whole term is compared, so the term being completed
    // is left out of the path.
    final PsiElement psi = context.getParent() instanceof CssTerm ? context.getParent() : context;
    // Maps the completion copy back to the original tree. Only then does the identity check
    // against the original term list's children work.
    final PsiElement originalElement = CompletionUtilCoreImpl.getOriginalElement(psi);
    final CssTermList termList = extractCssTermList(context);
    final LinkedList<PsiElement> result = new LinkedList<>();

    if (termList != null) {
      for (PsiElement each : termList.getChildren()) {
        if (each instanceof CssTerm && originalElement != each) {
          result.add(each);
        }
      }
    }

    if (!strict) result.add(null);
    return result;
  }

  @Nullable
  protected static CssTermList extractCssTermList(final PsiElement context) {
    // If the element lies inside no declaration, the loop walks back through earlier siblings to
    // the nearest preceding declaration. An element placed just after a declaration still uses
    // that declaration's terms.
    PsiElement originalElement = PsiUtilCore.getOriginalElement(context, PsiElement.class);
    PsiElement declaration = PsiTreeUtil.getParentOfType(originalElement, CssDeclaration.class, false);

    if (declaration == null) {
      while (originalElement != null && !(originalElement instanceof CssDeclaration)) {
        originalElement = originalElement.getPrevSibling();
      }
      declaration =  originalElement;
    }

    if (declaration != null) {
      // Only a direct CssTermList child of the declaration is used.
      return PsiTreeUtil.getChildOfType(declaration, CssTermList.class);
    }

    return null;
  }

  @Override
  public @Nullable Icon getIcon() {
    return CssIcons.Property;
  }

  public String toString() {
    return getPropertyName();
  }

  public String @NotNull [] expand(@NotNull CssDeclaration declaration) {
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  public PsiElement[] getShorthandPsiValue(@NotNull CssDeclaration decl, @NotNull String propertyName) {
    return PsiElement.EMPTY_ARRAY;
  }

  public CssPropertyInfo @NotNull [] getInfos() {
    return CssPropertyInfo.EMPTY_ARRAY;
  }

  public @NotNull String toCanonicalName(@NotNull final String propertyName) {
    return propertyName;
  }

  @Override
  public @Nullable String getDocumentationString(@Nullable PsiElement context) {
    return null;
  }

  public @NotNull String getElementTypeName() {
    return CssBundle.message("css.property.name.label");
  }

  public @Nullable String getSpecificationUrl() {
    return null;
  }

  public CssContextType @NotNull [] getAllowedContextTypes() {
    return CssContextType.EMPTY_ARRAY; // accepts all context-types
  }

  public @NotNull CssValueDescriptor getValueDescriptor() {
    // A fresh instance is returned on each call.
    return new CssNullValue();
  }
}
