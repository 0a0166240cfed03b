/*
 * Carries one hover transition of a player over a menu element to Bukkit listeners. It holds the
 * player, the menu id, the element id with a snapshot of that element, and whether the pointer
 * entered or left. Every field is fixed at construction and only read through getters.
 */
package org.lorrovan.uicore.api.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.lorrovan.uicore.api.MenuElementSnapshot;

public class MenuHoverEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final String menuId;
    private final String elementId;
    private final MenuElementSnapshot element;
    private final boolean entering;

    public MenuHoverEvent(
            Player player,
            String menuId,
            String elementId,
            MenuElementSnapshot element,
            boolean entering
    ) {
        // Marks the event async whenever it is built off the server's main thread, because Bukkit
        // refuses to fire a sync event from another thread, and refuses an async one on the main
        // thread.
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.menuId = menuId;
        this.elementId = elementId;
        this.element = element;
        this.entering = entering;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getElementId() {
        return elementId;
    }

    public MenuElementSnapshot getElement() {
        return element;
    }

    public boolean isEntering() {
        return entering;
    }

    public boolean isLeaving() {
        return !entering;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
