/*
 * Carries the outcome of a menu change: whether it succeeded, a message, and how many viewers were
 * refreshed. It can only be built through the success and failure factories.
 */
package org.lorrovan.uicore.api;

public final class MenuMutationResult {
    private final boolean success;
    private final String message;
    private final int refreshedViewers;

    private MenuMutationResult(boolean success, String message, int refreshedViewers) {
        this.success=success;this.message=message;this.refreshedViewers=refreshedViewers;
    }

    public static MenuMutationResult success(String message, int refreshedViewers) {
        return new MenuMutationResult(true,message,refreshedViewers);
    }

    /**
     * A failure always reports zero refreshed viewers.
     */
    public static MenuMutationResult failure(String message) {
        return new MenuMutationResult(false,message,0);
    }

    public boolean success(){return success;}
    public String message(){return message;}
    public int refreshedViewers(){return refreshedViewers;}
}
