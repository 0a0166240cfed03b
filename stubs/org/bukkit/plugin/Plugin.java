// Stand-in for the Bukkit API: what the server knows of a plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    Logger getLogger();
    void onEnable();
    void onDisable();
}
