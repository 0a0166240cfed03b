/*
 * Per-evaluation context for conditions and actions, holding a fixed player, menu id and element
 * id, and an immutable copy of the arguments. It also has a cancel flag that handlers set and
 * callers read afterwards.
 */
package org.lorrovan.uicore.api.extension;

import java.util.Map;
import java.util.Objects;

import org.bukkit.entity.Player;

/** Context supplied for one condition or action evaluation; the arguments are copied. */
public final class ExtensionContext {
    private final Player player;
    private final String menuId;
    private final String elementId;
    private final Map<String, Object> arguments;
    private boolean cancelled;

    public ExtensionContext(Player player, String menuId, String elementId, Map<String, Object> arguments) {
        this.player = Objects.requireNonNull(player, "player");
        this.menuId = Objects.requireNonNull(menuId, "menuId");
        this.elementId = Objects.requireNonNull(elementId, "elementId");
        // Every argument must be non-null, and Map.copyOf also throws on null keys or values
        // inside the map.
        this.arguments = Map.copyOf(Objects.requireNonNull(arguments, "arguments"));
    }

    public Player player() { return player; }
    public String menuId() { return menuId; }
    public String elementId() { return elementId; }
    public Map<String, Object> arguments() { return arguments; }

    public String argument(String key) {
        Object value = arguments.get(key);
        // Unlike ComponentContext.parameter, a missing key yields null rather than an empty
        // string; other values go through String.valueOf.
        return value == null ? null : String.valueOf(value);
    }

    /** Marks this context as cancelled. */
    public void cancel() {
        // Once set, the flag stays set; nothing here resets it.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
