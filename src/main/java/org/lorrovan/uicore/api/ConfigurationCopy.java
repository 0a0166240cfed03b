/*
 * Flattens configuration sections into models of leaf values by dotted path, and rebuilds fresh
 * YamlConfigurations from such paths, copying maps and lists into unmodifiable ones on the way.
 * configuration(section) chains the two, so its result holds no section of its source.
 */
package org.lorrovan.uicore.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.lorrovan.uicore.api.model.UiElementModel;

/** Copies between sections, flat models and maps; nothing returned shares state with its source. */
final class ConfigurationCopy {
    private ConfigurationCopy() {}

    /** The section's leaf values by dotted path. */
    static UiElementModel model(ConfigurationSection section) {
        UiElementModel model = UiElementModel.empty();
        // getValues(true) also lists the intermediate sections, and skipping them keeps only
        // leaves: {a: {b: 1}, c: 2} gives a.b = 1 and c = 2.
        for (Map.Entry<String, Object> entry : section.getValues(true).entrySet())
            if (!(entry.getValue() instanceof ConfigurationSection)) model = model.with(entry.getKey(), entry.getValue());
        return model;
    }

    static YamlConfiguration configuration(Map<String, ?> values) {
        YamlConfiguration configuration = new YamlConfiguration();
        // set with a dotted path creates the nested sections, so a.b = 1 comes back as section a
        // holding b.
        values.forEach((path, value) -> configuration.set(path, immutable(value)));
        return configuration;
    }

    static YamlConfiguration configuration(ConfigurationSection section) {return configuration(model(section).properties());}

    /** An unmodifiable deep copy; null gives an empty map. */
    static Map<String, Object> immutableMap(Map<String, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        if (map != null) map.forEach((key, value) -> copy.put(key, immutable(value)));
        return Collections.unmodifiableMap(copy);
    }

    private static Object immutable(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            // Keys become strings, so key 1 becomes "1", and values are copied recursively through
            // immutableMap.
            map.forEach((key, item) -> copy.put(String.valueOf(key), item));
            return immutableMap(copy);
        }
        // Lists become unmodifiable copies with each item converted; other values are returned as
        // they are.
        return value instanceof List<?> list ? list.stream().map(ConfigurationCopy::immutable).toList() : value;
    }
}
