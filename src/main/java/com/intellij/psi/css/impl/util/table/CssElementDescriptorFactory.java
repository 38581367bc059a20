/*
 * Builds and caches descriptors for CSS properties from five XML tables bundled next to this
 * class, one table per CSS version or vendor. reload reads each table through loadDescriptors and
 * doLoadDescriptors, which group every property's XML elements by name across versions.
 * buildDescriptorsMap then turns each group into a descriptor through createDescriptor, which
 * builds a tree of values with createValues and createValue. getDescriptor is the public entry
 * point: it fetches the application service and resolves a name against the cached map, which is
 * rebuilt whenever the garbage collector clears the soft reference.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.CssUtilCore;
import com.intellij.psi.css.impl.util.completion.AngleUserLookup;
import com.intellij.psi.css.impl.util.completion.CounterUserLookup;
import com.intellij.psi.css.impl.util.completion.FrequencyUserLookup;
import com.intellij.psi.css.impl.util.completion.IntegerUserLookup;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.css.impl.util.completion.PercentageUserLookup;
import com.intellij.psi.css.impl.util.completion.ResolutionUserLookup;
import com.intellij.psi.css.impl.util.completion.ShapeUserLookup;
import com.intellij.psi.css.impl.util.completion.TimeUserLookup;
import com.intellij.psi.css.impl.util.completion.UriUserLookup;
import com.intellij.reference.SoftReference;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class CssElementDescriptorFactory {
    private static final Logger LOG = Logger.getInstance(CssElementDescriptorFactory.class);
    /**
     * Null until the first reload. The collector may clear it under memory pressure, and
     * getDescriptorsMap then rebuilds the map. It is read and written only inside synchronized
     * methods, so it is guarded by the instance monitor.
     */
    private Reference<Map<String, CssPropertyDescriptor>> myDescriptorMapRef;
    /**
     * Pairs a raw property element with the version of the table it came from, so that
     * createDescriptor can build one CssPropertyInfo per version.
     */
    private static final class MyCssPropertyXmlDescription {
        final Element myElement;
        final CssElementDescriptor.CssVersion myVersion;

        private MyCssPropertyXmlDescription(@NotNull Element element, @NotNull final CssElementDescriptor.CssVersion version) {
            myElement = element;
            myVersion = version;
        }
    }

    @NotNull
    private synchronized Map<String, CssPropertyDescriptor> getDescriptorsMap() {
        final Map<String, CssPropertyDescriptor> descriptors = SoftReference.dereference(myDescriptorMapRef);

        return descriptors != null ? descriptors : reload();
    }

    @NotNull
    private synchronized Map<String, CssPropertyDescriptor> reload() {
        final Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap = new HashMap<>();

        loadDescriptors(CssElementDescriptor.CssVersion.CSS_2_1, propertiesDescriptionMap);
        loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0, propertiesDescriptionMap);
        loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_MOZILLA, propertiesDescriptionMap);
        loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_SAFARI, propertiesDescriptionMap);
        loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_OPERA, propertiesDescriptionMap);

        final Map<String, CssPropertyDescriptor> descriptors = buildDescriptorsMap(propertiesDescriptionMap);
        // The map is held only softly here, so it stays alive while a caller still holds the
        // returned map strongly.
        myDescriptorMapRef = new java.lang.ref.SoftReference<>(descriptors);

        return descriptors;
    }

    @Nullable
    public static CssPropertyDescriptor getDescriptor(@NotNull String propertyName) {
        propertyName = StringUtil.toLowerCase(propertyName);

        final CssElementDescriptorFactory factory = ApplicationManager.getApplication().getService(CssElementDescriptorFactory.class);

        if (factory == null) return null;

        final Map<String, CssPropertyDescriptor> descriptors = factory.getDescriptorsMap();

        CssPropertyDescriptor descriptor = descriptors.get(propertyName);
        if (descriptor == null) {
            descriptor = descriptors.get(CssVendorSpecificPropertyUtil.getElementNameWithoutVendorPrefix(propertyName));
        }
        // The length check keeps substring(1) from producing an empty key.
        if (descriptor == null && propertyName.length() > 1) {
            if (CssUtilCore.isHackPropertyName(propertyName)) {
                // drop the leading hack character and look up the plain property
                descriptor = descriptors.get(propertyName.substring(1));
            }
        }
        return descriptor;
    }

    @NotNull
    private static Map<String, CssPropertyDescriptor> buildDescriptorsMap(@NotNull Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap) {
        final Map<String, CssPropertyDescriptor> result = new HashMap<>();

        for (String propertyName : propertiesDescriptionMap.keySet()) {
            result.put(propertyName, createDescriptor(propertyName, propertiesDescriptionMap.get(propertyName)));
        }
        return result;
    }

    /**
     * Reads one table into a map for that version, then appends each entry to the shared list for
     * its name. A name repeated within a single table overwrites the earlier entry, so each
     * version contributes at most one element per property.
     */
    private static void loadDescriptors(@NotNull final CssElementDescriptor.CssVersion version,
                                        @NotNull final Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap) {
        final Map<String, MyCssPropertyXmlDescription> map = new HashMap<>();

        doLoadDescriptors(version, map);

        for (String propertyName : map.keySet()) {
            final MyCssPropertyXmlDescription description = map.get(propertyName);
            List<MyCssPropertyXmlDescription> descriptionList = propertiesDescriptionMap.computeIfAbsent(propertyName, k -> new ArrayList<>());

            descriptionList.add(description);
        }
    }

    /**
     * Maps the version to a resource file that is resolved relative to this class's package; a
     * version outside the five known ones throws. If parsing or I/O fails, the error is logged,
     * this table contributes nothing, and the other tables still load.
     */
    private static void doLoadDescriptors(@NotNull CssElementDescriptor.CssVersion version,
                                          @NotNull Map<String, MyCssPropertyXmlDescription> propertiesDescriptionMap) {
        String filename;
        if (version == CssElementDescriptor.CssVersion.CSS_2_1) {
            filename = "csstable.xml";
        } else if (version == CssElementDescriptor.CssVersion.CSS_3_0) {
            filename = "css3table.xml";
        } else if (version == CssElementDescriptor.CssVersion.CSS_3_0_MOZILLA) {
            filename = "css3mozillatable.xml";
        } else if (version == CssElementDescriptor.CssVersion.CSS_3_0_SAFARI) {
            filename = "css3safaritable.xml";
        } else if (version == CssElementDescriptor.CssVersion.CSS_3_0_OPERA) {
            filename = "css3operatable.xml";
        } else {
            throw new IllegalArgumentException("Unknown CSS version " + version);
        }

        try (final InputStream stream = CssElementDescriptorFactory.class.getResourceAsStream(filename)) {
            final Element element = JDOMUtil.load(stream);
            for (Object o : element.getChildren("property")) {
                // Checked between properties, so a cancelled progress can stop a long load partway
                // by throwing.
                ProgressManager.checkCanceled();
                Element each = (Element)o;
                final String propertyName = each.getAttributeValue("name");
                // Every property element is expected to carry a name attribute, because that name
                // becomes the grouping key.
                assert propertyName != null;
                propertiesDescriptionMap.put(propertyName, new MyCssPropertyXmlDescription(each, version));
            }
        }
        catch (JDOMException | IOException e) {
            LOG.error(e);
        }
    }

    @NotNull
    private static CssPropertyDescriptor createDescriptor(@NotNull String propertyName, @NotNull List<MyCssPropertyXmlDescription> descriptions) {
        ProgressManager.checkCanceled();

        final Element[] elements = new Element[descriptions.size()];

        for (int i = 0, n = descriptions.size(); i < n; i++) {
            final Element element = descriptions.get(i).myElement;
            final List children = element.getChildren();
            assert children.size() == 1;
            elements[i] = (Element)children.get(0);
        }

        final CssPropertyInfo[] infos = new CssPropertyInfo[descriptions.size()];

        for (int i = 0; i < infos.length; i++) {
            final Element e = descriptions.get(i).myElement;
            final CssElementDescriptor.CssVersion version = descriptions.get(i).myVersion;
            infos[i] = new CssPropertyInfo(e, version);
        }

        final CssPropertyDescriptorImpl result;

        if ("font-family".equals(propertyName)) {
            result = new CssFontFamilyDescriptor(propertyName, infos);
        }
        else if ("voice-family".equals(propertyName)) {
            result = new VoiceFamilyPropertyDescriptor(propertyName, infos);
        }
        else {
            result = new CssPropertyDescriptorImpl(propertyName, infos);
        }
        result.setValue(createValues(propertyName, elements));

        return result;
    }

    private static CssPropertyValueImpl createValue(@NotNull String propertyName, @NotNull Element e) {
        // Maps the vtype attribute to a value implementation. Lookup values pair a completion
        // lookup with the term types they accept; for example, "length" accepts LENGTH, NUMBER and
        // their negative forms. An absent or unrecognised vtype falls back to a plain value that
        // holds the element's text. Only the node itself is created here; its attributes and
        // children are applied by createValues.
        String valueType = e.getAttributeValue("vtype");

        if ("alphavalue".equals(valueType)) {
            return new CssLookupValue(new IntegerUserLookup(), CssTermTypes.NUMBER);
        }
        else if ("color".equals(valueType)) {
            return new CssColorValue();
        }
        else if ("uri".equals(valueType)) {
            return new CssLookupValue(new UriUserLookup(), CssTermTypes.URI);
        }
        else if ("percentage".equals(valueType)) {
            return new CssLookupValue(new PercentageUserLookup(), CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE);
        }
        else if ("length".equals(valueType)) {
            return new CssLookupValue(new LengthUserLookup(),
                                      CssTermTypes.LENGTH, CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NEGATIVE_LENGTH);
        }
        else if ("ref".equals(valueType)) {
            return new CssReferencePropertyValue();
        }
        else if ("border-style".equals(valueType)) {
            return CssExpandedValue.createBorderStyleValue();
        }
        else if ("border-width".equals(valueType)) {
            return new CssBorderWidthValue();
        }
        else if ("angle".equals(valueType)) {
            return new CssLookupValue(new AngleUserLookup(), CssTermTypes.ANGLE, CssTermTypes.NUMBER);
        }
        else if ("resolution".equals(valueType)) {
            return new CssLookupValue(new ResolutionUserLookup(), CssTermTypes.RESOLUTION, CssTermTypes.NUMBER);
        }
        else if ("shape".equals(valueType)) {
            return new CssLookupValue(new ShapeUserLookup(), CssTermTypes.RECT, CssTermTypes.LENGTH);
        }
        else if ("string".equals(valueType)) {
            return new CssStringPropertyValue(e.getText());
        }
        else if ("generic-font-family".equals(valueType)) {
            return CssExpandedValue.createGenericFontFamilyValue();
        }
        else if ("font-family".equals(valueType)) {
            return new CssFontFamilyValue();
        }
        else if ("absolute-size".equals(valueType)) {
            return CssExpandedValue.createAbsoluteSizeValue();
        }
        else if ("relative-size".equals(valueType)) {
            return CssExpandedValue.createRelativeSizeValue();
        }
        else if ("frequency".equals(valueType)) {
            return new CssLookupValue(new FrequencyUserLookup(), CssTermTypes.FREQUENCY, CssTermTypes.NUMBER);
        }
        else if ("margin-width".equals(valueType)) {
            return new CssMarginWidthValue(true);
        }
        else if ("padding-width".equals(valueType)) {
            return new CssMarginWidthValue(false);
        }
        else if ("integer".equals(valueType)) {
            return new CssLookupValue(new IntegerUserLookup(), CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NUMBER);
        }
        else if ("counter".equals(valueType)) {
            return new CssLookupValue(new CounterUserLookup(), CssTermTypes.COUNTER);
        }
        else if ("time".equals(valueType)) {
            return new CssLookupValue(new TimeUserLookup(), CssTermTypes.TIME);
        }
        else if ("identifier".equals(valueType)) {
            // any identifier is accepted
            return new CssPropertyValueImpl(e.getText()) {
                @Override
                public boolean isValueBelongs(@Nullable PsiElement element) {
                    return true;
                }
            };
        }
        else if ("overflow".equals(valueType)) {
            return CssExpandedValue.createOverflowValue();
        }
        else if ("function".equals(valueType)) {
            // Both function kinds require a function-name attribute. The boolean passed to the
            // constructor is false here and true for optional-function.
            final String functionName = e.getAttributeValue("function-name");
            assert functionName != null : "function name is not specified for property " + propertyName;
            return new CssFunctionPropertyValue(functionName, false);
        }
        else if ("optional-function".equals(valueType)) {
            final String functionName = e.getAttributeValue("function-name");
            assert functionName != null : "function name is not specified for property " + propertyName;
            return new CssFunctionPropertyValue(functionName, true);
        }
        else if ("image".equals(valueType)) {
            return new CssImageValue();
        }
        return new CssPropertyValueImpl(e.getText());
    }

    /**
     * A property defined by a single table uses that table's value tree directly as its root. With
     * several tables, an empty OR node becomes the root and each version's tree becomes a child of
     * it. For example, a property found in the CSS 2.1 and CSS 3 tables gets an OR root with two
     * children.
     */
    private static CssPropertyValueImpl createValues(@NotNull String propertyName, Element @NotNull [] elements) {
        if (elements.length == 1) {
            return createValues(propertyName, elements[0], null);
        }

        final CssPropertyValueImpl value = new CssPropertyValueImpl("");

        value.setType(CssTableValue.Type.OR);

        for (Element element : elements) {
            createValues(propertyName, element, value);
        }
        return value;
    }

    /**
     * Builds one node, attaches it to its parent and applies its attributes, then recurses
     * depth-first into every child element. min and max are applied only when both are present,
     * and parseInt throws on a non-numeric count. type is uppercased before Type.valueOf, so "or"
     * maps to OR, and a name that is not a constant throws. A missing immutable-name-prefix
     * attribute parses as false.
     */
    private static CssPropertyValueImpl createValues(@NotNull String propertyName, @NotNull Element e, @Nullable CssPropertyValueImpl parent) {
        final CssPropertyValueImpl value = createValue(propertyName, e);

        // The mere presence of donotcomplete, whatever its value, turns completion off for this
        // node.
        value.setComplete(e.getAttributeValue("donotcomplete") == null);

        if (parent != null) {
            parent.addChild(value);
        }

        final String min = e.getAttributeValue("min");
        final String max = e.getAttributeValue("max");
        final String type = e.getAttributeValue("type");

        if (min != null && max != null) {
            value.setMinCount(Integer.parseInt(min));
            value.setMaxCount(Integer.parseInt(max));
        }

        if (type != null) {
            value.setType(CssTableValue.Type.valueOf(StringUtil.toUpperCase(type)));
        }
        value.setPrefix(e.getAttributeValue("prefix"));
        value.setHasImmutablePrefix(Boolean.parseBoolean(e.getAttributeValue("immutable-name-prefix")));

        final String valuesDelimiter = e.getAttributeValue("values-delimiter");
        if (valuesDelimiter != null) {
            value.setValuesDelimiter(valuesDelimiter);
        }
        final String refName = e.getAttributeValue("refname");
        if (refName != null) {
            value.setRefName(refName);
        }
        final List<Element> children = e.getChildren();

        for (final Element child : children) {
            createValues(propertyName, child, value);
        }
        return value;
    }
}
