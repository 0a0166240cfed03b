// Stand-in for the Bukkit API: a display entity with its transformation.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Transformation;

public class Display extends Entity {
    private Transformation transformation;

    public Display(Location location) {super(location);}

    public Transformation getTransformation() {return transformation;}
    public void setTransformation(Transformation transformation) {this.transformation = transformation;}
}
