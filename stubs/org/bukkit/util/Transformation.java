// Stand-in for the Bukkit API: a display's transformation, of which only the scale is kept.
package org.bukkit.util;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Transformation {
    private final Vector3f scale;

    public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.scale = scale;
    }

    public Vector3f getScale() {return new Vector3f(scale);}
}
