// Stand-in for the Bukkit API: a display entity showing text.
package org.bukkit.entity;

import org.bukkit.Location;

public class TextDisplay extends Display {
    private String text;

    public TextDisplay(Location location) {super(location);}

    public String getText() {return text;}
    public void setText(String text) {this.text = text;}
}
