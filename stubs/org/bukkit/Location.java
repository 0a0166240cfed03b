// Stand-in for the Bukkit API: a position and facing in a world; the pitch is not kept.
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;this.x = x;this.y = y;this.z = z;this.yaw = yaw;
    }

    public World getWorld() {return world;}
    public double getX() {return x;}
    public double getY() {return y;}
    public double getZ() {return z;}
    public float getYaw() {return yaw;}
    public Location add(double x, double y, double z) {this.x += x;this.y += y;this.z += z;return this;}

    @Override
    public Location clone() {return new Location(world, x, y, z, yaw, 0);}
}
