/*
 * Holds a read-only view of one element: its menu and element ids, type, text, x/y/z position and
 * text size as plain fields, plus its configuration values as a map. There are no setters, and
 * every field is final.
 */
package org.lorrovan.uicore.api;

import java.util.Map;

public final class MenuElementSnapshot {
    private final String menuId;
    private final String elementId;
    private final String type;
    private final String text;
    private final double x;
    private final double y;
    private final double z;
    private final double textSize;
    private final Map<String, Object> configValues;

    public MenuElementSnapshot(String menuId,String elementId,String type,String text,double x,double y,double z,double textSize,Map<String,Object> config){
        // configValues returns the map produced by ConfigurationCopy.immutableMap, not the map
        // passed in.
        this.menuId=menuId;this.elementId=elementId;this.type=type;this.text=text;this.x=x;this.y=y;this.z=z;this.textSize=textSize;this.configValues=ConfigurationCopy.immutableMap(config);
    }

    public String menuId(){return menuId;}
    public String elementId(){return elementId;}
    public String type(){return type;}
    public String text(){return text;}
    public double x(){return x;}
    public double y(){return y;}
    public double z(){return z;}
    public double textSize(){return textSize;}
    public Map<String,Object> configValues(){return configValues;}
}
