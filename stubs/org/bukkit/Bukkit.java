// Stand-in for the Bukkit API: one static server; its main thread is the one that first uses it.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    private static final Thread MAIN = Thread.currentThread();
    private static final ServicesManager SERVICES = new ServicesManager();
    private static final PluginManager PLUGINS = new PluginManager();

    private Bukkit() {}

    public static ServicesManager getServicesManager() {return SERVICES;}
    public static PluginManager getPluginManager() {return PLUGINS;}
    public static boolean isPrimaryThread() {return Thread.currentThread() == MAIN;}
}
