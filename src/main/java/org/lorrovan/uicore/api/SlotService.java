/*
 * Declares access to a menu's slots, whose values are strings, together with the set of template
 * ids that exist for the menu. Reads, set, clear and reset each come with and without a Player,
 * and every change reports a MenuMutationResult.
 */
package org.lorrovan.uicore.api;

import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.Player;

public interface SlotService {
    Set<String> ids(String menuId);
    Set<String> templateIds(String menuId);

    Optional<String> get(String menuId,String slotId);
    Optional<String> get(Player player,String menuId,String slotId);
    MenuMutationResult set(String menuId,String slotId,String value);
    MenuMutationResult set(Player player,String menuId,String slotId,String value);
    MenuMutationResult clear(String menuId,String slotId);
    MenuMutationResult clear(Player player,String menuId,String slotId);
    MenuMutationResult reset(String menuId,String slotId);
    MenuMutationResult reset(Player player,String menuId,String slotId);
}
