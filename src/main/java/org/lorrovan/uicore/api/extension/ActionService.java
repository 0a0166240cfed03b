/*
 * Contract for registering action handlers under an id, each tied to an owning plugin and released
 * through the returned handle.
 */
package org.lorrovan.uicore.api.extension;

import org.bukkit.plugin.Plugin;

/** Registers executable actions by id. */
public interface ActionService {
    ExtensionRegistration register(Plugin owner, String id, Handler handler);

    boolean isRegistered(String id);

    @FunctionalInterface
    interface Handler {
        void execute(ExtensionContext context) throws Exception;
    }
}
