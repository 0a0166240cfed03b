package org.lorrovan.uicore.api.extension;

import org.bukkit.plugin.Plugin;

/** Registers predicates evaluated against the current player and menu. */
public interface ConditionService {
    /**
     * Closing the returned handle releases the id.
     */
    ExtensionRegistration register(Plugin owner, String id, Predicate predicate);

    boolean isRegistered(String id);

    @FunctionalInterface
    interface Predicate {
        /**
         * May throw any exception instead of returning false.
         */
        boolean test(ExtensionContext context) throws Exception;
    }
}
