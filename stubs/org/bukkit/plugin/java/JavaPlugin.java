// Stand-in for the Bukkit server API: a plug-in whose config.yml lies on its class path.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());
    private YamlConfiguration config;

    @Override public Logger getLogger() {return logger;}

    public YamlConfiguration getConfig() {
        if (config == null) try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)) {
            config = YamlConfiguration.loadConfiguration(reader);
        } catch (IOException e) {throw new UncheckedIOException(e);}
        return config;
    }
}
