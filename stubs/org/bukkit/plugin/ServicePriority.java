// Stand-in for the Bukkit API: service priorities, lowest first.
package org.bukkit.plugin;

public enum ServicePriority {Lowest, Low, Normal, High, Highest}
