/*
 * Holds extension values by string id in a concurrent map, each entry versioned so a later
 * registration can take an id over. register returns a closable handle for the entry it made.
 * UIcoreService looks values up through get, and the nested classes bind the store to the four
 * extension value types.
 */
package org.lorrovan.uicore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;
import org.lorrovan.uicore.api.extension.ActionService;
import org.lorrovan.uicore.api.extension.ComponentService;
import org.lorrovan.uicore.api.extension.ConditionService;
import org.lorrovan.uicore.api.extension.DataService;
import org.lorrovan.uicore.api.extension.ExtensionRegistration;

/** Extensions by id. An id stays held until its handle is closed, unless a higher version replaces it. */
class Registry<T> {
    private record Entry<T>(long version, T value) {}
    private final Map<String, Entry<T>> entries = new ConcurrentHashMap<>();

    public ExtensionRegistration register(Plugin owner, String id, T value) {return register(owner, id, 1, value);}

    public ExtensionRegistration register(Plugin owner, String id, long version, T value) {
        Entry<T> entry = new Entry<>(version, value);
        entries.compute(id, (key, held) -> {
            // An equal or lower version throws and keeps the held entry: with 2 held, registering
            // 2 fails and registering 3 replaces it.
            if (held != null && held.version() >= version) throw new IllegalStateException("Extension id is already registered: " + id);
            return entry;
        });
        // Removes only while this entry is still held, so closing a replaced registration leaves
        // the newer one in place.
        return () -> entries.remove(id, entry);
    }

    public boolean isRegistered(String id) {return entries.containsKey(id);}
    T get(String id) {Entry<T> entry = id == null ? null : entries.get(id);return entry == null ? null : entry.value();}

    static final class Actions extends Registry<ActionService.Handler> implements ActionService {}
    static final class Conditions extends Registry<ConditionService.Predicate> implements ConditionService {}
    static final class Components extends Registry<ComponentService.Factory> implements ComponentService {}
    static final class Data extends Registry<DataService.Provider> implements DataService {}
}
