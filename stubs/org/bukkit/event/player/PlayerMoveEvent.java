// Stand-in for the Bukkit API: only the player is carried.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Bukkit's version is cancellable; this one is not.
 */
public class PlayerMoveEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;

    public PlayerMoveEvent(Player player) {this.player = player;}

    public Player getPlayer() {return player;}
    @Override public HandlerList getHandlers() {return HANDLERS;}
    public static HandlerList getHandlerList() {return HANDLERS;}
}
