/*
 * Bukkit event announcing that a player opened the menu with the given id; it holds only those two
 * values.
 */
package org.lorrovan.uicore.api.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MenuOpenEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final String menuId;

    public MenuOpenEvent(Player player, String menuId) {
        // The async flag follows the constructing thread, so the event must be fired on the same
        // kind of thread that created it.
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.menuId = menuId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMenuId() {
        return menuId;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
