// Stand-in for the Bukkit server API: one static server; its main thread is the one that first uses it.
package org.bukkit;

import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    private static final Thread MAIN = Thread.currentThread();
    private static final ServicesManager SERVICES = new ServicesManager();

    private Bukkit() {}

    public static ServicesManager getServicesManager() {return SERVICES;}
    public static boolean isPrimaryThread() {return Thread.currentThread() == MAIN;}
}
