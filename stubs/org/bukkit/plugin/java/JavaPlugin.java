// Stand-in for the Bukkit API: a plug-in whose config.yml lies on its class path.
package org.bukkit.plugin.java;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());
    private YamlConfiguration config;

    @Override public Logger getLogger() {return logger;}

    public YamlConfiguration getConfig() {
        // Unlike Bukkit, no data-folder config.yml is read, only the class-path one.
        if (config == null) config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
        return config;
    }
}
