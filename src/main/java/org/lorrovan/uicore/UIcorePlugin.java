/*
 * On enable, builds the service from the config's menus section and registers it both as the
 * UIcoreApi service and as an event listener. On disable, it closes the menu of each known viewer,
 * which removes their displays.
 */
package org.lorrovan.uicore;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.lorrovan.uicore.api.UIcoreApi;

/** The start class named by plugin.yml: offers the API through the ServicesManager. */
public final class UIcorePlugin extends JavaPlugin {
    private UIcoreService service;

    @Override
    public void onEnable() {
        service = new UIcoreService(getLogger(), getConfig().getConfigurationSection("menus"));
        Bukkit.getServicesManager().register(UIcoreApi.class, service, this, ServicePriority.Normal);
        Bukkit.getPluginManager().registerEvents(service, this);
    }

    @Override
    public void onDisable() {service.closeAll();}
}
