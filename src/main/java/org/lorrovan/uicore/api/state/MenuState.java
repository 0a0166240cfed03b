package org.lorrovan.uicore.api.state;

/** Typed state values of a menu. */
public interface MenuState {
    <T> T get(StateKey<T> key);

    <T> void set(StateKey<T> key, T value);

    /** Clears a value so the key's default applies again. */
    void clear(StateKey<?> key);
}
