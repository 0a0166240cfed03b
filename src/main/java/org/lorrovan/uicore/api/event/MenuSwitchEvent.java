/*
 * Bukkit event telling listeners that a player moved from one menu id to another; it is immutable
 * and flags itself async when built off the main thread.
 */
package org.lorrovan.uicore.api.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MenuSwitchEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final String fromMenuId;
    private final String toMenuId;

    public MenuSwitchEvent(Player player, String fromMenuId, String toMenuId) {
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.fromMenuId = fromMenuId;
        this.toMenuId = toMenuId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getFromMenuId() {
        return fromMenuId;
    }

    public String getToMenuId() {
        return toMenuId;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds this static method by reflection when listeners register, so it must return the
     * same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
