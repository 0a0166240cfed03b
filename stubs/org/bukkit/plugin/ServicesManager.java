// Stand-in for the Bukkit API: services by type; a lookup gives the highest priority.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    /**
     * Unlike Bukkit, registering fires no ServiceRegisterEvent.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.stream().filter(p -> p.getService() == service)
                .max(Comparator.comparing(RegisteredServiceProvider::getPriority)).orElse(null);
    }

    /**
     * Nor does unregistering fire ServiceUnregisterEvent.
     */
    public void unregisterAll(Plugin plugin) {providers.removeIf(p -> p.getPlugin() == plugin);}
}
