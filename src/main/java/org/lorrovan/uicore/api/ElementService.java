/*
 * Declares element lookup and runtime mutation for menus, with each operation offered once with
 * only a menu id and once with a Player in front. Mutations report back through
 * MenuMutationResult, and edit hands the caller a MenuElementEditor to change inside a callback.
 */
package org.lorrovan.uicore.api;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.bukkit.entity.Player;

public interface ElementService {
    List<String> ids(String menuId);
    Optional<MenuElementSnapshot> get(String menuId, String elementId);
    Optional<MenuElementSnapshot> get(Player player, String menuId, String elementId);
    MenuMutationResult add(String menuId, MenuElementSpec spec);
    MenuMutationResult add(Player player, String menuId, MenuElementSpec spec);
    MenuMutationResult remove(String menuId, String elementId);
    MenuMutationResult remove(Player player, String menuId, String elementId);
    MenuMutationResult edit(String menuId, String elementId, Consumer<MenuElementEditor> editor);
    MenuMutationResult edit(Player player, String menuId, String elementId, Consumer<MenuElementEditor> editor);
}
