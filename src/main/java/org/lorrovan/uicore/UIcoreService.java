/*
 * Loads menus once from a configuration section and keeps, for each player, a lazily made Viewer
 * holding the open menu, private element overrides, slot choices, inputs and state. Every change
 * to what is seen goes through render, which removes the player's spawned text displays and spawns
 * new ones from the merged elements and from the templates their slots select. Along the way it
 * asks the component, condition and data registries. onMove tracks which display the player looks
 * at, to fire hover events and rescale, and onInteract runs the clicked element's action, commands
 * and menu navigation. The service objects near the end only forward to the flat methods.
 */
package org.lorrovan.uicore;

import static org.lorrovan.uicore.api.MenuMutationResult.failure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lorrovan.uicore.api.ElementService;
import org.lorrovan.uicore.api.InputService;
import org.lorrovan.uicore.api.MenuElementEditor;
import org.lorrovan.uicore.api.MenuElementSnapshot;
import org.lorrovan.uicore.api.MenuElementSpec;
import org.lorrovan.uicore.api.MenuMutationResult;
import org.lorrovan.uicore.api.MenuService;
import org.lorrovan.uicore.api.SlotService;
import org.lorrovan.uicore.api.UIcoreApi;
import org.lorrovan.uicore.api.event.MenuHoverEvent;
import org.lorrovan.uicore.api.event.MenuOpenEvent;
import org.lorrovan.uicore.api.event.MenuSwitchEvent;
import org.lorrovan.uicore.api.extension.ActionService;
import org.lorrovan.uicore.api.extension.ComponentContext;
import org.lorrovan.uicore.api.extension.ComponentService;
import org.lorrovan.uicore.api.extension.ConditionService;
import org.lorrovan.uicore.api.extension.DataService;
import org.lorrovan.uicore.api.extension.ExtensionContext;
import org.lorrovan.uicore.api.state.MenuState;
import org.lorrovan.uicore.api.state.StateKey;

/** The API as the plug-in offers it: menus from config.yml drawn as text displays. A Player form given a null player acts on the menu. */
final class UIcoreService implements UIcoreApi, Listener {
    /**
     * Matches one brace pair without nested braces, and group 1 is the data key: in "Coins:
     * {coins}" the key is "coins".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)}");
    /**
     * Returned by menu() for unknown ids, so reads by id see empty element, slot and template maps
     * instead of null.
     */
    private static final Menu NO_MENU = new Menu(new YamlConfiguration());
    private final Logger logger;
    /**
     * Filled only by the constructor, in the order the config lists the menus.
     */
    private final Map<String, Menu> menus = new LinkedHashMap<>();
    /**
     * Keyed by player UUID. An entry is made by the first per-player call of any kind and is not
     * removed by this class.
     */
    private final Map<UUID, Viewer> viewers = new HashMap<>();
    /**
     * The same instances are handed out by actions() and its siblings, so extensions registered
     * there are the ones that rendering and clicks look up.
     */
    private final Registry.Actions actions = new Registry.Actions();
    private final Registry.Conditions conditions = new Registry.Conditions();
    private final Registry.Data data = new Registry.Data();
    private final Registry.Components components = new Registry.Components();

    UIcoreService(Logger logger, ConfigurationSection config) {
        this.logger = logger;
        // Only child sections become menus: scalar children are skipped, and a missing menus
        // section gives no menus.
        children(config, ConfigurationSection.class).forEach((id, menu) -> menus.put(id, new Menu(menu)));
    }

    /**
     * Splits a menu's config into mutable maps: elements and templates by id, defaults as the
     * config's slot choices, and slots as the current server-wide choices.
     */
    private static final class Menu {
        final Map<String, ConfigurationSection> elements;
        final Map<String, String> defaults, slots;
        final Map<String, Map<String, ConfigurationSection>> templates = new LinkedHashMap<>();

        Menu(ConfigurationSection menu) {
            elements = children(menu.getConfigurationSection("elements"), ConfigurationSection.class);
            defaults = children(menu.getConfigurationSection("slots"), String.class);
            // A separate copy, so server-wide slot changes leave defaults intact, both for
            // resetSlot to restore and as the set of valid slot ids.
            slots = new HashMap<>(defaults);
            children(menu.getConfigurationSection("templates"), ConfigurationSection.class).forEach((id, t) -> templates.put(id, children(t, ConfigurationSection.class)));
        }
    }

    /**
     * Everything kept for one player across menus: element overrides, slot choices and state are
     * keyed by menu id, while inputs and focus are not tied to any menu.
     */
    private static final class Viewer {
        final Player player;
        final Map<String, Map<String, ConfigurationSection>> elements = new HashMap<>();
        /**
         * In a player's slot map, a key mapped to null means the slot was emptied for that player,
         * while an absent key means the menu's choice applies.
         */
        final Map<String, Map<String, String>> slots = new HashMap<>(), state = new HashMap<>();
        final Map<String, String> inputs = new HashMap<>();
        /**
         * The displays spawned by the last render, removed at the start of the next one.
         */
        final List<Shown> shown = new ArrayList<>();
        /**
         * menu is null while no menu is open.
         */
        String menu, focus;
        /**
         * The eye location taken when the menu opened; every element is placed relative to it.
         */
        Location origin;
        Shown hovered;

        Viewer(Player player) {this.player = player;}
    }

    /**
     * Links a spawned display back to its element id and section, so pointing and clicking can
     * find the element's settings.
     */
    private record Shown(String id, ConfigurationSection element, TextDisplay display) {}

    /**
     * getValues(false) yields direct children only, values not of the requested type are dropped,
     * and a null section gives an empty map. For example, children {a: {..}, b: "x"} asked for as
     * sections give just a.
     */
    private static <T> Map<String, T> children(ConfigurationSection section, Class<T> type) {
        Map<String, T> children = new LinkedHashMap<>();
        if (section != null) section.getValues(false).forEach((key, value) -> {if (type.isInstance(value)) children.put(key, type.cast(value));});
        return children;
    }

    /**
     * Creates the Viewer on first use, so even a read such as isMenuOpen leaves an entry. The
     * Player stored is the one from that first call.
     */
    private Viewer viewer(Player player) {return viewers.computeIfAbsent(player.getUniqueId(), id -> new Viewer(player));}
    private Menu menu(String menuId) {return menus.getOrDefault(menuId, NO_MENU);}
    /**
     * A player's override map for the menu, created empty on first access.
     */
    private Map<String, ConfigurationSection> own(Player player, String menuId) {return viewer(player).elements.computeIfAbsent(menuId, id -> new LinkedHashMap<>());}
    /**
     * A null player edits the menu's own map, which every viewer's merge reads.
     */
    private Map<String, ConfigurationSection> editable(Player player, String menuId) {return player == null ? menu(menuId).elements : own(player, menuId);}

    /** The menu's elements with the player's own over them; the menu's alone for a null player. */
    private Map<String, ConfigurationSection> merged(Player player, String menuId) {
        // putAll keeps the menu's position for a replaced id and appends new ids: menu {a, b} and
        // player {b, c} give a, then the player's b, then c.
        Map<String, ConfigurationSection> all = new LinkedHashMap<>(menu(menuId).elements);
        if (player != null) all.putAll(own(player, menuId));
        return all;
    }

    /**
     * Flattens the section into dotted-path leaf values through the editor's model.
     */
    private static Map<String, Object> properties(ConfigurationSection element) {return new MenuElementEditor(element).model().properties();}

    /** The section's properties but its type: the arguments of an action, condition or component. */
    private static Map<String, Object> arguments(ConfigurationSection section) {
        // Copied so that removing type does not touch the model's map. For example, action {type:
        // give, amount: 2} gives {amount: 2}.
        Map<String, Object> arguments = new LinkedHashMap<>(properties(section));
        arguments.remove("type");
        return arguments;
    }

    private static MenuElementSnapshot snapshot(String menuId, String id, ConfigurationSection e) {
        // The position, name and size defaults here match those that show and scale use when
        // drawing.
        return new MenuElementSnapshot(menuId, id, e.getString("type", "text"), e.getString("name", id), e.getDouble("x", 0), e.getDouble("y", 0), e.getDouble("z", 3.5), e.getDouble("text-size", 1), properties(e));
    }

    private <T> T attempt(String what, Callable<T> call) {
        // Any Exception from an extension is logged with its label and turned into null, which
        // callers treat as no result, so one failing extension does not stop a render or a click.
        // Errors are not caught.
        try {return call.call();} catch (Exception e) {logger.log(Level.WARNING, what + " failed", e);return null;}
    }

    /**
     * callEvent runs the listeners before returning, so they see state as it is at the call.
     */
    private static void fire(Event event) {Bukkit.getPluginManager().callEvent(event);}

    void closeAll() {viewers.values().forEach(viewer -> closeMenu(viewer.player));}

    // Menu lifecycle.
    public boolean openMenu(Player player, String menuId) {
        // An unknown id returns false without an event or any state change.
        if (!hasMenu(menuId)) return false;
        Viewer viewer = viewer(player);
        // Fired before viewer.menu changes, so listeners still see the previous menu. Reopening
        // the open menu counts as a switch from that menu to itself.
        fire(viewer.menu == null ? new MenuOpenEvent(player, menuId) : new MenuSwitchEvent(player, viewer.menu, menuId));
        viewer.menu = menuId;
        // Fixing the origin here keeps the menu where it opened while the player moves; opening
        // again recentres it.
        viewer.origin = player.getEyeLocation();
        // The old hovered display is about to be removed by render.
        viewer.hovered = null;
        render(viewer);
        return true;
    }

    public boolean closeMenu(Player player) {return closeMenu(player, true);}
    public boolean closeMenu(Player player, boolean invokeEndAnimation) {
        Viewer viewer = viewer(player);
        if (viewer.menu == null) return false;
        // Clearing menu first makes render only remove the displays. No event is fired on close.
        viewer.menu = null;
        render(viewer);
        return true;
    }

    public boolean isMenuOpen(Player player) {return viewer(player).menu != null;}
    public Optional<String> getOpenMenu(Player player) {return Optional.ofNullable(viewer(player).menu);}
    public boolean hasMenu(String menuId) {return menus.containsKey(menuId);}
    public Set<String> getMenuIds() {return Set.copyOf(menus.keySet());}

    // Elements.
    public List<String> getElementIds(String menuId) {return List.copyOf(menu(menuId).elements.keySet());}
    /**
     * With a null player this lists the menu's ids alone.
     */
    public List<String> getElementIds(Player player, String menuId) {return List.copyOf(merged(player, menuId).keySet());}
    public Optional<MenuElementSnapshot> getElement(String menuId, String elementId) {return getElement(null, menuId, elementId);}
    public Optional<MenuElementSnapshot> getElement(Player player, String menuId, String elementId) {
        return Optional.ofNullable(merged(player, menuId).get(elementId)).map(e -> snapshot(menuId, elementId, e));
    }

    public MenuMutationResult addElement(String menuId, MenuElementSpec element) {return addElement(null, menuId, element);}
    public MenuMutationResult addElement(Player player, String menuId, MenuElementSpec element) {
        if (!hasMenu(menuId)) return unknownMenu(menuId);
        // Checked against the merged view, so a player cannot add an id the menu already has. A
        // server-wide add checks only the menu, so where a player already holds that id, the
        // player's own element keeps shadowing the new one.
        if (merged(player, menuId).containsKey(element.id())) return failure("Element already exists: " + element.id());
        editable(player, menuId).put(element.id(), element.toConfiguration());
        return changed(player, menuId, "Element added: " + element.id());
    }

    public MenuMutationResult removeElement(String menuId, String elementId) {return removeElement(null, menuId, elementId);}
    public MenuMutationResult removeElement(Player player, String menuId, String elementId) {
        if (!hasMenu(menuId)) return unknownMenu(menuId);
        // Removes only from the layer being edited. Removing a player's override brings the menu's
        // element back into view. Asking to remove, for a player, an element only the menu has
        // returns Unknown element.
        if (editable(player, menuId).remove(elementId) == null) return unknownElement(elementId);
        return changed(player, menuId, "Element removed: " + elementId);
    }

    public MenuMutationResult editElement(String menuId, String elementId, Consumer<MenuElementEditor> editor) {return editElement(null, menuId, elementId, editor);}
    public MenuMutationResult editElement(Player player, String menuId, String elementId, Consumer<MenuElementEditor> editor) {
        if (!hasMenu(menuId)) return unknownMenu(menuId);
        // Read from the merged view so a player can edit a menu element. The edited result is
        // stored in the player's layer under the same id and shadows the menu's element from then
        // on.
        ConfigurationSection element = merged(player, menuId).get(elementId);
        if (element == null) return unknownElement(elementId);
        MenuElementEditor edit = new MenuElementEditor(element);
        // The consumer runs on the editor before anything is stored; if it throws, the exception
        // reaches the caller and nothing is stored.
        editor.accept(edit);
        editable(player, menuId).put(elementId, edit.toConfiguration());
        return changed(player, menuId, "Element edited: " + elementId);
    }

    /**
     * Drops the overrides and re-renders, so the menu's own elements show again if that menu is
     * open.
     */
    public void clearPlayerElements(Player player, String menuId) {viewer(player).elements.remove(menuId);refresh(player);}
    public void clearPlayerElements(Player player) {viewer(player).elements.clear();refresh(player);}

    private static MenuMutationResult unknownMenu(String menuId) {return failure("Unknown menu: " + menuId);}
    private static MenuMutationResult unknownElement(String elementId) {return failure("Unknown element: " + elementId);}

    /** Re-renders whom a change of the menu, or of one player's view of it, affects. */
    private MenuMutationResult changed(Player player, String menuId, String message) {
        // A null player re-renders every viewer of the menu and reports how many there were.
        if (player == null) return MenuMutationResult.success(message, refreshMenu(menuId));
        // A player's change re-renders only that player, and only if this menu is the one open, so
        // the count is 1 or 0.
        boolean viewing = menuId.equals(viewer(player).menu);
        if (viewing) refresh(player);
        return MenuMutationResult.success(message, viewing ? 1 : 0);
    }

    // Rendering.
    public void refresh(Player player) {render(viewer(player));}
    public int refreshMenu(String menuId) {
        // Collected into a list first, which gives the count and a fixed set to render.
        List<Viewer> open = viewers.values().stream().filter(viewer -> menuId.equals(viewer.menu)).toList();
        open.forEach(this::render);
        return open.size();
    }

    private void render(Viewer viewer) {
        // Every render starts by removing all of the viewer's displays, so a refresh respawns
        // every entity rather than updating them.
        viewer.shown.forEach(shown -> shown.display().remove());
        viewer.shown.clear();
        // A closed viewer ends here with no displays and no hover.
        if (viewer.menu == null) {viewer.hovered = null;return;}
        Menu menu = menu(viewer.menu);
        // Menu and override elements are drawn first. Then, for each slot declared in the config
        // and in that order, the elements of the template that the player's view of the slot
        // selects are drawn, even where they share an id with an element.
        merged(viewer.player, viewer.menu).forEach((id, element) -> show(viewer, id, element, true));
        for (String slot : menu.defaults.keySet())
            getSlot(viewer.player, viewer.menu, slot).map(menu.templates::get).ifPresent(t -> t.forEach((id, element) -> show(viewer, id, element, true)));
    }

    /**
     * expand is true only for elements from the menu and templates. A component's output is drawn
     * with false, so components do not expand further.
     */
    private void show(Viewer viewer, String id, ConfigurationSection element, boolean expand) {
        // Visibility is checked before expansion, so a hidden component produces nothing, and each
        // element a component returns is checked again on its own.
        if (!visible(viewer, id, element)) return;
        // An element whose type has no registered factory, including one with no type, is drawn as
        // a text display itself.
        ComponentService.Factory factory = expand ? components.get(element.getString("type")) : null;
        if (factory != null) {
            // The factory gets the element's properties minus type. If it throws or returns null,
            // nothing is drawn for this element.
            List<MenuElementSpec> specs = attempt("Component " + element.getString("type"), () -> factory.create(new ComponentContext(viewer.player, viewer.menu, id, arguments(element))));
            if (specs != null) specs.forEach(spec -> show(viewer, spec.id(), spec.toConfiguration(), false));
            return;
        }
        // Offsets are turned by the yaw at opening, with pitch ignored. At yaw 0, an element at x
        // 0, z 3.5 goes 3.5 blocks along +z. At yaw 90 it lands at (-3.5, y, 0) from the origin,
        // so z is the distance ahead of the player.
        double yaw = Math.toRadians(viewer.origin.getYaw()), x = element.getDouble("x", 0), z = element.getDouble("z", 3.5);
        // y is a plain vertical offset from eye height.
        Location at = viewer.origin.clone().add(x * Math.cos(yaw) - z * Math.sin(yaw), element.getDouble("y", 0), x * Math.sin(yaw) + z * Math.cos(yaw));
        TextDisplay display = at.getWorld().spawn(at, TextDisplay.class);
        // The name, or the id when there is none, with placeholders resolved once at spawn time;
        // values change only on the next render.
        display.setText(text(viewer, id, element.getString("name", id)));
        Shown shown = new Shown(id, element, display);
        viewer.shown.add(shown);
        // Scaling after adding the display lets one spawned while its id is hovered come up
        // enlarged.
        scale(viewer, shown);
    }

    private boolean visible(Viewer viewer, String id, ConfigurationSection element) {
        String permission = element.getString("permission"), condition = element.getString("visible-if.custom.type");
        // A player lacking the element's permission never sees it.
        if (permission != null && !viewer.player.hasPermission(permission)) return false;
        if (condition == null) return true;
        ConditionService.Predicate predicate = conditions.get(condition);
        // An unregistered condition hides the element, as does a predicate that throws or returns
        // anything but TRUE. The predicate receives the properties of the visible-if.custom
        // section minus type.
        return predicate != null && Boolean.TRUE.equals(attempt("Condition " + condition, () -> predicate.test(context(viewer, id, element, "visible-if.custom"))));
    }

    private ExtensionContext context(Viewer viewer, String id, ConfigurationSection element, String path) {
        // path must name an existing section; both callers read a type at that path before
        // calling.
        return new ExtensionContext(viewer.player, viewer.menu, id, arguments(element.getConfigurationSection(path)));
    }

    private String text(Viewer viewer, String id, String text) {
        // Unknown keys, failing providers and null values leave the placeholder as written:
        // "{coins}" with no provider stays "{coins}". quoteReplacement keeps $ and \ in a value
        // literal. Providers receive no arguments.
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            DataService.Provider provider = data.get(match.group(1));
            Object value = provider == null ? null : attempt("Data " + match.group(1), () -> provider.resolve(new ExtensionContext(viewer.player, viewer.menu, id, Map.of())));
            return Matcher.quoteReplacement(value == null ? match.group() : String.valueOf(value));
        });
    }

    private static void scale(Viewer viewer, Shown shown) {
        ConfigurationSection element = shown.element();
        // Hover is compared by id, so every shown entry with the hovered id grows, and only when
        // hover-enlarge.enabled is true.
        boolean enlarged = viewer.hovered != null && viewer.hovered.id().equals(shown.id()) && element.getBoolean("hover-enlarge.enabled");
        // For example, text-size 1.5 with hover-enlarge.scale 1.2 gives 1.8 while hovered and 1.5
        // otherwise.
        float size = (float) (element.getDouble("text-size", 1) * (enlarged ? element.getDouble("hover-enlarge.scale", 1) : 1));
        // A uniform scale with no translation or rotation, replacing any transformation the
        // display had.
        shown.display().setTransformation(new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(size), new Quaternionf()));
    }

    // Pointing and clicking.
    private Shown pointed(Viewer viewer) {
        // The entity the player is looking at within 16 blocks. Only this viewer's own displays
        // match it, compared by identity.
        Entity target = viewer.player.getTargetEntity(16);
        return viewer.shown.stream().filter(shown -> shown.display() == target).findFirst().orElse(null);
    }

    @EventHandler
    void onMove(PlayerMoveEvent event) {
        Viewer viewer = viewer(event.getPlayer());
        Shown now = pointed(viewer), old = viewer.hovered;
        // Nothing changes when the same Shown or the same id is pointed at, so a re-render that
        // makes new Shown objects for the hovered element fires nothing.
        if (old == now || old != null && now != null && old.id().equals(now.id())) return;
        viewer.hovered = now;
        // The leave event goes out before the enter event. Neither fires while nothing is shown,
        // since pointed then finds no match.
        if (old != null) fire(new MenuHoverEvent(viewer.player, viewer.menu, old.id(), snapshot(viewer.menu, old.id(), old.element()), false));
        if (now != null) fire(new MenuHoverEvent(viewer.player, viewer.menu, now.id(), snapshot(viewer.menu, now.id(), now.element()), true));
        // Rescaling all shown displays shrinks the one left and enlarges the one entered.
        viewer.shown.forEach(shown -> scale(viewer, shown));
    }

    @EventHandler
    void onInteract(PlayerInteractEvent event) {
        Viewer viewer = viewer(event.getPlayer());
        Shown shown = pointed(viewer);
        // Clicks not aimed at one of this viewer's displays are ignored, and the event is left as
        // it was.
        if (shown == null) return;
        ConfigurationSection element = shown.element();
        ActionService.Handler action = actions.get(element.getString("action.type"));
        if (action != null) {
            ExtensionContext context = context(viewer, shown.id(), element, "action");
            // A failing action is logged, and the click goes on to commands and navigation unless
            // the context was cancelled.
            attempt("Action " + element.getString("action.type"), () -> {action.execute(context);return null;});
            // Cancelling in the action skips the commands and menu navigation below.
            if (context.isCancelled()) return;
        }
        // Each listed command is performed as the player, in list order; a missing list performs
        // none.
        element.getStringList("command").forEach(viewer.player::performCommand);
        // next-menu wins over stop-menu when both are enabled. An unknown next menu makes openMenu
        // return false and leaves the current menu open.
        if (element.getBoolean("next-menu.enabled")) openMenu(viewer.player, element.getString("next-menu.menu"));
        else if (element.getBoolean("stop-menu.enabled")) closeMenu(viewer.player);
    }

    // Inputs.
    public Optional<String> getInput(Player player, String field) {return Optional.ofNullable(viewer(player).inputs.get(field));}
    /**
     * A copy, so later input changes do not show in the returned map.
     */
    public Map<String, String> getInputs(Player player) {return Map.copyOf(viewer(player).inputs);}
    /**
     * Inputs are only stored here; nothing in this class renders them or clears them on close.
     */
    public void setInput(Player player, String field, String value) {viewer(player).inputs.put(field, value);}
    public void clearInput(Player player, String field) {viewer(player).inputs.remove(field);}
    public void clearInputs(Player player) {viewer(player).inputs.clear();}
    public Optional<String> getFocusedInputField(Player player) {return Optional.ofNullable(viewer(player).focus);}
    public void focusInputField(Player player, String field) {viewer(player).focus = field;}
    public void clearFocusedInputField(Player player) {viewer(player).focus = null;}

    // State.
    private Map<String, String> states(Player player, String menuId) {return viewer(player).state.computeIfAbsent(menuId, id -> new HashMap<>());}
    public Optional<String> getState(Player player, String menuId, String key) {return Optional.ofNullable(states(player, menuId).get(key));}
    public Map<String, String> getState(Player player, String menuId) {return Map.copyOf(states(player, menuId));}
    public void setState(Player player, String menuId, String key, String value) {states(player, menuId).put(key, value);}
    public void clearState(Player player, String menuId, String key) {states(player, menuId).remove(key);}
    public void clearState(Player player, String menuId) {viewer(player).state.remove(menuId);}

    public MenuState state(Player player, String menuId) {
        return new MenuState() {
            // Values are stored as strings. get parses them with the key and gives the key's
            // default when absent, so typed and string calls share the same values.
            public <T> T get(StateKey<T> key) {return getState(player, menuId, key.name()).map(key::parse).orElse(key.defaultValue());}
            public <T> void set(StateKey<T> key, T value) {setState(player, menuId, key.name(), key.format(value));}
            public void clear(StateKey<?> key) {clearState(player, menuId, key.name());}
        };
    }

    // Slots.
    private Map<String, String> slots(Player player, String menuId) {return player == null ? menu(menuId).slots : viewer(player).slots.computeIfAbsent(menuId, id -> new HashMap<>());}
    /**
     * Slot ids are the keys declared in the config, and only these are accepted by setSlot,
     * clearSlot and resetSlot.
     */
    public Set<String> getSlotIds(String menuId) {return Set.copyOf(menu(menuId).defaults.keySet());}
    public Set<String> getTemplateIds(String menuId) {return Set.copyOf(menu(menuId).templates.keySet());}
    public Optional<String> getSlot(String menuId, String slotId) {return Optional.ofNullable(menu(menuId).slots.get(slotId));}
    public Optional<String> getSlot(Player player, String menuId, String slotId) {
        Map<String, String> own = slots(player, menuId);
        // containsKey tells an emptied slot from an unset one. A player who cleared a slot gets
        // empty even if the menu fills it, while a player with no entry gets the menu's current
        // choice.
        return own.containsKey(slotId) ? Optional.ofNullable(own.get(slotId)) : getSlot(menuId, slotId);
    }
    public MenuMutationResult setSlot(String menuId, String slotId, String template) {return setSlot(null, menuId, slotId, template);}
    public MenuMutationResult setSlot(Player player, String menuId, String slotId, String template) {return slot(player, menuId, slotId, template, false);}
    public MenuMutationResult clearSlot(String menuId, String slotId) {return clearSlot(null, menuId, slotId);}
    public MenuMutationResult clearSlot(Player player, String menuId, String slotId) {return slot(player, menuId, slotId, null, false);}
    public MenuMutationResult resetSlot(String menuId, String slotId) {return resetSlot(null, menuId, slotId);}
    public MenuMutationResult resetSlot(Player player, String menuId, String slotId) {return slot(player, menuId, slotId, null, true);}

    /** Puts the template (null empties the slot), or resets: the menu to its default, a player to the menu's choice. */
    private MenuMutationResult slot(Player player, String menuId, String slotId, String template, boolean reset) {
        // Uses menus.get rather than menu(), so an unknown id fails here instead of touching the
        // empty fallback menu.
        Menu menu = menus.get(menuId);
        if (menu == null) return unknownMenu(menuId);
        if (!menu.defaults.containsKey(slotId)) return failure("Unknown slot: " + slotId);
        // null means empty and needs no check; any other template must be declared for this menu.
        if (template != null && !menu.templates.containsKey(template)) return failure("Unknown template: " + template);
        Map<String, String> slots = slots(player, menuId);
        // Set and clear store the value, with null marking an emptied slot. A reset restores the
        // config default for the menu, or removes the player's entry so the menu's current choice
        // applies again.
        if (!reset) slots.put(slotId, template);
        else if (player == null) slots.put(slotId, menu.defaults.get(slotId));
        else slots.remove(slotId);
        return changed(player, menuId, "Slot " + slotId + " updated");
    }

    // Services over the flat methods and the registries.
    public MenuService menus() {
        // Each call builds a new forwarding object with no state of its own, as inputs(),
        // elements() and slots() also do.
        return new MenuService() {
            public boolean open(Player player, String menuId) {return openMenu(player, menuId);}
            public boolean close(Player player) {return closeMenu(player);}
            public Optional<String> current(Player player) {return getOpenMenu(player);}
            public boolean exists(String menuId) {return hasMenu(menuId);}
            public Set<String> ids() {return getMenuIds();}
        };
    }

    public ElementService elements() {
        return new ElementService() {
            public List<String> ids(String menuId) {return getElementIds(menuId);}
            public Optional<MenuElementSnapshot> get(String menuId, String elementId) {return getElement(menuId, elementId);}
            public Optional<MenuElementSnapshot> get(Player player, String menuId, String elementId) {return getElement(player, menuId, elementId);}
            public MenuMutationResult add(String menuId, MenuElementSpec spec) {return addElement(menuId, spec);}
            public MenuMutationResult add(Player player, String menuId, MenuElementSpec spec) {return addElement(player, menuId, spec);}
            public MenuMutationResult remove(String menuId, String elementId) {return removeElement(menuId, elementId);}
            public MenuMutationResult remove(Player player, String menuId, String elementId) {return removeElement(player, menuId, elementId);}
            public MenuMutationResult edit(String menuId, String elementId, Consumer<MenuElementEditor> editor) {return editElement(menuId, elementId, editor);}
            public MenuMutationResult edit(Player player, String menuId, String elementId, Consumer<MenuElementEditor> editor) {return editElement(player, menuId, elementId, editor);}
        };
    }

    public InputService inputs() {
        return new InputService() {
            public Optional<String> get(Player player, String field) {return getInput(player, field);}
            public Map<String, String> all(Player player) {return getInputs(player);}
            public void set(Player player, String field, String value) {setInput(player, field, value);}
            public void clear(Player player, String field) {clearInput(player, field);}
            public void clear(Player player) {clearInputs(player);}
            public Optional<String> focused(Player player) {return getFocusedInputField(player);}
            public void focus(Player player, String field) {focusInputField(player, field);}
            public void clearFocus(Player player) {clearFocusedInputField(player);}
        };
    }

    public SlotService slots() {
        return new SlotService() {
            public Set<String> ids(String menuId) {return getSlotIds(menuId);}
            public Set<String> templateIds(String menuId) {return getTemplateIds(menuId);}
            public Optional<String> get(String menuId, String slotId) {return getSlot(menuId, slotId);}
            public Optional<String> get(Player player, String menuId, String slotId) {return getSlot(player, menuId, slotId);}
            public MenuMutationResult set(String menuId, String slotId, String value) {return setSlot(menuId, slotId, value);}
            public MenuMutationResult set(Player player, String menuId, String slotId, String value) {return setSlot(player, menuId, slotId, value);}
            public MenuMutationResult clear(String menuId, String slotId) {return clearSlot(menuId, slotId);}
            public MenuMutationResult clear(Player player, String menuId, String slotId) {return clearSlot(player, menuId, slotId);}
            public MenuMutationResult reset(String menuId, String slotId) {return resetSlot(menuId, slotId);}
            public MenuMutationResult reset(Player player, String menuId, String slotId) {return resetSlot(player, menuId, slotId);}
        };
    }

    /**
     * The registries themselves are returned, not copies.
     */
    public ActionService actions() {return actions;}
    public ConditionService conditions() {return conditions;}
    public DataService data() {return data;}
    public ComponentService components() {return components;}
}
