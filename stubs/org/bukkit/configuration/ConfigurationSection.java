// Stand-in for the Bukkit API: values by dotted path, with nested sections; a map value becomes a section.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection child ? child.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            if (values.get(head) instanceof ConfigurationSection child) child.set(path.substring(dot + 1), value);
            else if (value != null) createSection(head).set(path.substring(dot + 1), value);
        } else if (value == null) values.remove(path);
        else if (value instanceof Map<?, ?> map) {
            // Bukkit's MemorySection.set stores a map as a plain value; this turns it into a
            // nested section.
            ConfigurationSection section = createSection(path);
            map.forEach((k, v) -> section.set(String.valueOf(k), v));
        }
        else values.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof ConfigurationSection child) child.getValues(true).forEach((k, v) -> result.put(key + "." + k, v));
        });
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {return get(path) instanceof ConfigurationSection s ? s : null;}
    public String getString(String path) {return getString(path, null);}
    public String getString(String path, String def) {Object value = get(path);return value == null ? def : String.valueOf(value);}
    public double getDouble(String path, double def) {return get(path) instanceof Number n ? n.doubleValue() : def;}
    public boolean getBoolean(String path) {return get(path) instanceof Boolean b && b;}
    /**
     * Unlike Bukkit, the list is unmodifiable and every element, null included, becomes text.
     */
    public List<String> getStringList(String path) {return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();}
}
