// Stand-in for the Bukkit API: enables plug-ins and dispatches events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            method.setAccessible(true);
            try {
                HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                handlers.register(plugin, event -> {
                    // A handler's exception reaches callEvent's caller wrapped in
                    // IllegalStateException, while Bukkit logs it and goes on.
                    try {method.invoke(listener, event);} catch (ReflectiveOperationException e) {throw new IllegalStateException(e);}
                });
            } catch (ReflectiveOperationException e) {throw new IllegalArgumentException(e);}
        }
    }

    public void callEvent(Event event) {
        if (!event.isAsynchronous() && !Bukkit.isPrimaryThread()) throw new IllegalStateException(event.getClass().getSimpleName() + " may only be triggered synchronously.");
        event.getHandlers().call(event);
    }

    public void enablePlugin(Plugin plugin) {plugin.onEnable();}

    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        HandlerList.unregisterAll(plugin);
        Bukkit.getServicesManager().unregisterAll(plugin);
    }
}
