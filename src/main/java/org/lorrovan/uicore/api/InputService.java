/*
 * Declares string input values stored per Player and keyed by field name. It also declares a
 * focused field name, which focused reports as an Optional and which focus and clearFocus change
 * apart from the stored values.
 */
package org.lorrovan.uicore.api;

import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;

public interface InputService {
    Optional<String> get(Player player, String field);
    Map<String, String> all(Player player);
    void set(Player player, String field, String value);
    void clear(Player player, String field);
    void clear(Player player);
    Optional<String> focused(Player player);
    void focus(Player player, String field);
    void clearFocus(Player player);
}
