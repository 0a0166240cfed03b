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

    public ExtensionRegistration register(Plugin owner, String id, long version, T value) {
        Entry<T> entry = new Entry<>(version, value);
        entries.compute(id, (key, held) -> {
            if (held != null && held.version() >= version) throw new IllegalStateException("Extension id is already registered: " + id);
            return entry;
        });
        return () -> entries.remove(id, entry);
    }

    public boolean isRegistered(String id) {return entries.containsKey(id);}
    T get(String id) {Entry<T> entry = id == null ? null : entries.get(id);return entry == null ? null : entry.value();}

    static final class Data extends Registry<DataService.Provider> implements DataService {}
    static final class Actions extends Registry<ActionService.Handler> implements ActionService {
        public ExtensionRegistration register(Plugin owner, String id, Handler handler) {return register(owner, id, 0, handler);}
    }
    static final class Conditions extends Registry<ConditionService.Predicate> implements ConditionService {
        public ExtensionRegistration register(Plugin owner, String id, Predicate predicate) {return register(owner, id, 0, predicate);}
    }
    static final class Components extends Registry<ComponentService.Factory> implements ComponentService {
        public ExtensionRegistration register(Plugin owner, String id, Factory factory) {return register(owner, id, 0, factory);}
    }
}
