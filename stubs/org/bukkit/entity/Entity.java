// Stand-in for the Bukkit API: an entity at a location until it is removed.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final Location location;
    private boolean valid = true;

    public Entity(Location location) {this.location = location;}

    public Location getLocation() {return location.clone();}
    public void remove() {valid = false;}
    public boolean isValid() {return valid;}
}
