// Stand-in for the Bukkit API: a configuration read from YAML with snakeyaml.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        Map<?, ?> root = new Yaml().load(reader);
        if (root != null) root.forEach((key, value) -> configuration.set(String.valueOf(key), value));
        return configuration;
    }
}
