/*
 * Immutable inputs for one component expansion; parameter returns an empty string, never null, for
 * a missing key.
 */
package org.lorrovan.uicore.api.extension;

import java.util.Map;

import org.bukkit.entity.Player;

public record ComponentContext(Player player, String menuId, String elementId, Map<String, Object> parameters) {
    public ComponentContext {
        // A null map becomes empty, and Map.copyOf throws on null keys or values.
        parameters = parameters == null ? Map.of() : Map.copyOf(parameters);
    }

    public String parameter(String key) {
        Object value = parameters.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
