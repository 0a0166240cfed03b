package org.lorrovan.uicore.api.extension;

import org.bukkit.plugin.Plugin;

/** Registers data providers by id. */
public interface DataService {
    /**
     * Registers with version 1 when no version is given.
     */
    default ExtensionRegistration register(Plugin owner, String id, Provider provider) {
        return register(owner, id, 1L, provider);
    }

    /** Registers a provider with an explicit version. */
    ExtensionRegistration register(Plugin owner, String id, long version, Provider provider);

    boolean isRegistered(String id);

    @FunctionalInterface
    interface Provider {
        /**
         * May return any object and may throw any exception.
         */
        Object resolve(ExtensionContext context) throws Exception;
    }
}
