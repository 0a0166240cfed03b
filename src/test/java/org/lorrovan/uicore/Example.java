/*
 * Drives the plugin end to end from main. It enables the plugin, takes the API from
 * UIcoreProvider, opens a menu for a player at (0, 64, 0) facing yaw 0, and prints each text
 * display's text, position and scale. With a second argument it points the player at the display
 * showing that text, fires a move event and then an interact event, and prints the commands run,
 * the menu now open and the displays again.
 */
package org.lorrovan.uicore;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.lorrovan.uicore.api.UIcoreApi;
import org.lorrovan.uicore.api.UIcoreProvider;

/** Plays the server's part: opens menu args[0] for a player, then points at and clicks the element whose text is args[1]. */
public final class Example {
    public static void main(String[] args) {
        UIcorePlugin plugin = new UIcorePlugin();
        // Enabling runs onEnable, which registers the service; the provider is asked for the API
        // only after that.
        Bukkit.getPluginManager().enablePlugin(plugin);
        World world = new World();
        // Yaw 0 and pitch 0, so an element at x 0, z 3.5 prints 3.5 blocks along +z from the
        // player's eyes.
        Player player = new Player(new Location(world, 0, 64, 0, 0, 0));
        UIcoreApi api = UIcoreProvider.get();
        String menu = args.length > 0 ? args[0] : "main";
        System.out.println(api.openMenu(player, menu) ? "Opened " + menu + ":" : "No menu " + menu + " in " + api.getMenuIds());
        print(world);
        if (args.length > 1) {
            // Matches the displayed text exactly, after placeholders are resolved; with no match,
            // pointAt is not called.
            world.getEntities().stream().filter(e -> e instanceof TextDisplay d && args[1].equals(d.getText())).findFirst().ifPresent(player::pointAt);
            // The move comes first so the hover, and any enlargement, is set before the click. The
            // interact handler finds the element by what the player points at.
            Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(player));
            Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player));
            System.out.println("Clicked " + args[1] + ": commands " + player.getPerformedCommands() + ", open menu " + api.getOpenMenu(player).orElse("none"));
            print(world);
        }
    }

    private static void print(World world) {
        // Only the x scale is printed, since scale sets all three axes alike.
        for (Entity e : world.getEntities()) if (e instanceof TextDisplay d)
            System.out.printf("  %-24s at (%.2f, %.2f, %.2f) scale %.2f%n", d.getText(), d.getLocation().getX(), d.getLocation().getY(), d.getLocation().getZ(), d.getTransformation().getScale().x);
    }
}
