// Stand-in for the Bukkit API: an online player; the setters play the client's part.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Player extends Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> permissions = new HashSet<>();
    private final List<String> commands = new ArrayList<>();
    private Entity target;

    public Player(Location location) {super(location);}

    public UUID getUniqueId() {return uuid;}
    public Location getEyeLocation() {return getLocation().add(0, 1.62, 0);}
    public boolean hasPermission(String permission) {return permissions.contains(permission);}
    public boolean performCommand(String command) {return commands.add(command);}
    /**
     * Unlike the server, no ray trace: maxDistance is ignored and the pointAt entity returns while
     * valid.
     */
    public Entity getTargetEntity(int maxDistance) {return target != null && target.isValid() ? target : null;}

    public void grant(String permission) {permissions.add(permission);}
    public void pointAt(Entity entity) {target = entity;}
    public List<String> getPerformedCommands() {return List.copyOf(commands);}
}
