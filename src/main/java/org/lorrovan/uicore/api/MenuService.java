/*
 * Declares opening and closing a Player's menu, reading their current menu id, and checking known
 * menu ids.
 */
package org.lorrovan.uicore.api;

import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.Player;

public interface MenuService {
    boolean open(Player player, String menuId);
    boolean close(Player player);
    Optional<String> current(Player player);
    boolean exists(String menuId);
    Set<String> ids();
}
