package org.lorrovan.uicore.api.extension;

/** Handle returned for a registration; closing it releases the registration. */
@FunctionalInterface
public interface ExtensionRegistration extends AutoCloseable {
    /**
     * Redeclared without a throws clause, so try-with-resources needs no catch, and a lambda can
     * serve as the handle.
     */
    @Override void close();
}
