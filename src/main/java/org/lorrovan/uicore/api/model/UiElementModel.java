package org.lorrovan.uicore.api.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element's properties as dotted paths, in insertion order. with() returns a new model: a null
 * value removes the path and every path under it, any other value replaces both.
 */
public final class UiElementModel {
    private static final UiElementModel EMPTY = new UiElementModel(new LinkedHashMap<>());
    private final Map<String, Object> properties;

    private UiElementModel(Map<String, Object> properties) {this.properties = Collections.unmodifiableMap(properties);}

    public static UiElementModel empty() {return EMPTY;}

    public UiElementModel with(String path, Object value) {
        Map<String, Object> copy = new LinkedHashMap<>(properties);
        copy.keySet().removeIf(key -> key.startsWith(path + "."));
        if (value == null) copy.remove(path); else copy.put(path, value);
        return new UiElementModel(copy);
    }

    public boolean contains(String path) {return properties.keySet().stream().anyMatch(key -> key.equals(path) || key.startsWith(path + "."));}
    public Map<String, Object> properties() {return properties;}
}
