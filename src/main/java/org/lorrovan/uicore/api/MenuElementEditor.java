/*
 * Lets a caller change an existing element's settings: the constructor copies a
 * ConfigurationSection into a UiElementModel, and each setter replaces that model with what
 * model.with returns for a dotted path, then returns this for chaining. toConfiguration or model
 * then hand back the final state. Named setters cover the common keys, while set and remove reach
 * any path.
 */
package org.lorrovan.uicore.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.lorrovan.uicore.api.model.UiElementModel;

public final class MenuElementEditor {
    /**
     * Every setter reassigns this, including from inside the argument loops of action and
     * visibleIfCustom.
     */
    private UiElementModel model;

    public MenuElementEditor(ConfigurationSection source) {
        this.model = ConfigurationCopy.model(source);
    }

    public MenuElementEditor text(String text) {
        model = model.with("name", text);
        return this;
    }

    public MenuElementEditor type(String type) {
        model = model.with("type", type);
        return this;
    }

    public MenuElementEditor position(double x, double y, double z) {
        model = model.with("x", x).with("y", y).with("z", z);
        return this;
    }

    public MenuElementEditor x(double value) {
        model = model.with("x", value);
        return this;
    }

    public MenuElementEditor y(double value) {
        model = model.with("y", value);
        return this;
    }

    public MenuElementEditor z(double value) {
        model = model.with("z", value);
        return this;
    }

    public MenuElementEditor textSize(double value) {
        model = model.with("text-size", value);
        return this;
    }

    public MenuElementEditor commands(List<String> commands) {
        // A null list is stored as an empty list; any other list is copied into a new ArrayList,
        // so later changes to the caller's list do not reach the model.
        model = model.with("command", commands == null ? List.of() : new ArrayList<>(commands));
        return this;
    }

    /**
     * Writes action.type first, then each argument under action.<key>; for example action("give",
     * {"amount": 2}) yields action.type=give and action.amount=2. A key named type would overwrite
     * action.type, so it throws, and any arguments applied before that key stay in the model.
     */
    public MenuElementEditor action(String type, Map<String, ?> arguments) {
        model = model.with("action.type", type);
        if (arguments != null) arguments.forEach((key, value) -> {
            if ("type".equals(key)) throw new IllegalArgumentException("Action argument cannot be named type");
            model = model.with("action." + key, value);
        });
        return this;
    }

    /**
     * Uses the same layout and the same rejection of a type key as action, but under
     * visible-if.custom.
     */
    public MenuElementEditor visibleIfCustom(String type, Map<String, ?> arguments) {
        model = model.with("visible-if.custom.type", type);
        if (arguments != null) arguments.forEach((key, value) -> {
            if ("type".equals(key)) throw new IllegalArgumentException("Condition argument cannot be named type");
            model = model.with("visible-if.custom." + key, value);
        });
        return this;
    }

    public MenuElementEditor permission(String permission) {
        model = model.with("permission", permission);
        return this;
    }

    public MenuElementEditor clearPermission() {
        model = model.with("permission", null);
        return this;
    }

    /**
     * Sets next-menu.enabled to true along with the target id; clearNextMenu instead writes null
     * over the whole next-menu section, covering both keys at once.
     */
    public MenuElementEditor nextMenu(String menuId) {
        model = model.with("next-menu.enabled", true).with("next-menu.menu", menuId);
        return this;
    }

    public MenuElementEditor clearNextMenu() {
        model = model.with("next-menu", null);
        return this;
    }

    public MenuElementEditor stopMenu(boolean enabled) {
        model = model.with("stop-menu.enabled", enabled);
        return this;
    }

    public MenuElementEditor hoverEnlarge(boolean enabled, double scale) {
        model = model.with("hover-enlarge.enabled", enabled).with("hover-enlarge.scale", scale);
        return this;
    }

    public MenuElementEditor set(String path, Object value) {
        model = model.with(path, value);
        return this;
    }

    public MenuElementEditor remove(String path) {
        model = model.with(path, null);
        return this;
    }

    /** Returns a detached YAML representation of the mutable element config. */
    public YamlConfiguration toConfiguration() {
        return ConfigurationCopy.configuration(model.properties());
    }

    public UiElementModel model() {
        return model;
    }

    static YamlConfiguration copy(ConfigurationSection source) {
        return ConfigurationCopy.configuration(source);
    }
}
