/*
 * Defines the plugin API in two layers: service accessors that group operations by area, and flat
 * methods that cover menus, elements, inputs, per-player state, slots, element mutation and
 * refresh directly. Every accessor, and state, has a default that throws
 * UnsupportedOperationException, so an implementation only offers those it overrides. The flat
 * methods have no default and must all be implemented. apiVersion and capabilities let callers
 * check features before calling.
 */
package org.lorrovan.uicore.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.lorrovan.uicore.api.extension.ActionService;
import org.lorrovan.uicore.api.extension.ComponentService;
import org.lorrovan.uicore.api.extension.ConditionService;
import org.lorrovan.uicore.api.extension.DataService;
import org.lorrovan.uicore.api.state.MenuState;

public interface UIcoreApi {

    /**
     * Callers get UnsupportedOperationException here unless the implementation overrides this
     * accessor; the same holds for the seven accessors after it and for state.
     */
    default MenuService menus() {
        throw new UnsupportedOperationException("Menu service is unavailable");
    }

    default ElementService elements() {
        throw new UnsupportedOperationException("Element service is unavailable");
    }

    default InputService inputs() {
        throw new UnsupportedOperationException("Input service is unavailable");
    }

    default SlotService slots() {
        throw new UnsupportedOperationException("Slot service is unavailable");
    }

    default ActionService actions() {
        throw new UnsupportedOperationException("Action extensions are unavailable");
    }

    default DataService data() {
        throw new UnsupportedOperationException("Data extensions are unavailable");
    }

    default ConditionService conditions() {
        throw new UnsupportedOperationException("Condition extensions are unavailable");
    }

    default ComponentService components() {
        throw new UnsupportedOperationException("Component extensions are unavailable");
    }

    /**
     * Unlike the flat state methods, which work on string keys and values, this returns a
     * MenuState object for one player and menu.
     */
    default MenuState state(Player player, String menuId) {
        throw new UnsupportedOperationException("Typed state is unavailable");
    }

    default String apiVersion(){return "1.1";}
    /**
     * Returns a fixed set of fourteen feature names unless an implementation overrides this
     * method; Set.of makes the set unmodifiable.
     */
    default Set<String> capabilities(){return Set.of(
            "open-close","global-elements","player-elements","input-fields","player-menu-state","refresh","events",
        "hover-styles","pressed-styles","permission-styles","visible-if","toggle-content","item-display","slot-templates");}

    // Menu lifecycle.
    boolean openMenu(Player player,String menuId);
    boolean closeMenu(Player player);
    /**
     * The one-argument closeMenu leaves the end animation to the implementation, while this
     * overload lets the caller choose.
     */
    boolean closeMenu(Player player,boolean invokeEndAnimation);
    boolean isMenuOpen(Player player);
    Optional<String> getOpenMenu(Player player);
    boolean hasMenu(String menuId);
    Set<String> getMenuIds();

    // Element discovery.
    List<String> getElementIds(String menuId);
    /**
     * Unlike ElementService.ids, this adds a Player overload for listing element ids.
     */
    List<String> getElementIds(Player player,String menuId);
    Optional<MenuElementSnapshot> getElement(String menuId,String elementId);
    Optional<MenuElementSnapshot> getElement(Player player,String menuId,String elementId);

    // Per-player retained input.
    Optional<String> getInput(Player player,String field);
    Map<String,String> getInputs(Player player);
    void setInput(Player player,String field,String value);
    void clearInput(Player player,String field);
    void clearInputs(Player player);
    Optional<String> getFocusedInputField(Player player);
    void focusInputField(Player player,String field);
    void clearFocusedInputField(Player player);

    // Per-player application state.
    Optional<String> getState(Player player,String menuId,String key);
    Map<String,String> getState(Player player,String menuId);
    void setState(Player player,String menuId,String key,String value);
    void clearState(Player player,String menuId,String key);
    void clearState(Player player,String menuId);

    // Template slots.
    Set<String> getSlotIds(String menuId);
    Set<String> getTemplateIds(String menuId);
    Optional<String> getSlot(String menuId,String slotId);
    Optional<String> getSlot(Player player,String menuId,String slotId);
    /**
     * The slot value is named template here, where SlotService.set calls it value.
     */
    MenuMutationResult setSlot(String menuId,String slotId,String template);
    MenuMutationResult setSlot(Player player,String menuId,String slotId,String template);
    MenuMutationResult clearSlot(String menuId,String slotId);
    MenuMutationResult clearSlot(Player player,String menuId,String slotId);
    MenuMutationResult resetSlot(String menuId,String slotId);
    MenuMutationResult resetSlot(Player player,String menuId,String slotId);

    // Runtime element mutation.
    MenuMutationResult addElement(String menuId,MenuElementSpec element);
    MenuMutationResult addElement(Player player,String menuId,MenuElementSpec element);
    MenuMutationResult removeElement(String menuId,String elementId);
    MenuMutationResult removeElement(Player player,String menuId,String elementId);
    MenuMutationResult editElement(String menuId,String elementId,Consumer<MenuElementEditor> editor);
    MenuMutationResult editElement(Player player,String menuId,String elementId,Consumer<MenuElementEditor> editor);
    void clearPlayerElements(Player player,String menuId);
    void clearPlayerElements(Player player);

    // Rendering.
    void refresh(Player player);
    /**
     * Takes only a menu id and returns an int, while refresh works on a single Player and returns
     * nothing.
     */
    int refreshMenu(String menuId);
}
