/*
 * Contract for registering factories, each owned by a plugin, that turn a ComponentContext into a
 * list of menu element specs; a factory may throw any exception.
 */
package org.lorrovan.uicore.api.extension;

import java.util.List;

import org.bukkit.plugin.Plugin;
import org.lorrovan.uicore.api.MenuElementSpec;

/** Registers factories that expand a component into menu elements. */
public interface ComponentService {
    ExtensionRegistration register(Plugin owner, String id, Factory factory);

    boolean isRegistered(String id);

    @FunctionalInterface
    interface Factory {
        List<MenuElementSpec> create(ComponentContext context) throws Exception;
    }
}
