// Stand-in for the Bukkit API: the handlers of one event type, by owning plug-in.
package org.bukkit.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private final List<Map.Entry<Plugin, Consumer<Event>>> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {ALL.add(this);}

    public void register(Plugin plugin, Consumer<Event> handler) {handlers.add(Map.entry(plugin, handler));}
    /**
     * Unlike Bukkit, there are no priorities: handlers run in registration order.
     */
    public void call(Event event) {handlers.forEach(h -> h.getValue().accept(event));}
    public static void unregisterAll(Plugin plugin) {ALL.forEach(list -> list.handlers.removeIf(h -> h.getKey() == plugin));}
}
