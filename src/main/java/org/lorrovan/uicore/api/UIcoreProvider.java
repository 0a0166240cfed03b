package org.lorrovan.uicore.api;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/** Looks up the registered UIcoreApi through the ServicesManager; null if none is registered. */
public final class UIcoreProvider {
    private UIcoreProvider() {}

    /**
     * Callers must handle null. Nothing is cached, so every call queries the ServicesManager again
     * and sees any registration change since the last call.
     */
    public static UIcoreApi get() {
        RegisteredServiceProvider<UIcoreApi> registration=Bukkit.getServicesManager().getRegistration(UIcoreApi.class);
        return registration==null?null:registration.getProvider();
    }
}
