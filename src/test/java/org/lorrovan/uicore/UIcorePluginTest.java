/*
 * Exercises the UIcore plug-in end to end against the in-memory Bukkit classes, using the
 * plug-in's own main and shop menus. Before each test the plug-in is enabled, its API is taken
 * from UIcoreProvider, and a listener records open, switch and hover events in a shared list.
 * After each test the plug-in is disabled, which must also empty the provider. A rendered menu is
 * read back as the texts of the valid text displays in a world, in spawn order. Hovers and clicks
 * are simulated by aiming alex at a display with pointAt and then firing a move or interact event
 * through the plug-in manager.
 */
package org.lorrovan.uicore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lorrovan.uicore.api.MenuElementSpec;
import org.lorrovan.uicore.api.UIcoreApi;
import org.lorrovan.uicore.api.UIcoreProvider;
import org.lorrovan.uicore.api.event.MenuHoverEvent;
import org.lorrovan.uicore.api.event.MenuOpenEvent;
import org.lorrovan.uicore.api.event.MenuSwitchEvent;
import org.lorrovan.uicore.api.extension.ExtensionContext;
import org.lorrovan.uicore.api.extension.ExtensionRegistration;
import org.lorrovan.uicore.api.state.MenuState;
import org.lorrovan.uicore.api.state.StateKey;

class UIcorePluginTest {
    /**
     * JUnit makes a new instance for each test, so these fields start fresh every time; only the
     * static Bukkit managers and the static handler lists carry over between tests.
     */
    final UIcorePlugin plugin = new UIcorePlugin();
    final World world = new World(), other = new World();
    /**
     * The players stand in different worlds, so each world's displays belong to one viewer; sam's
     * yaw of 90 is what the rendering test checks.
     */
    final Player alex = new Player(new Location(world, 0, 64, 0, 0, 0)), sam = new Player(new Location(other, 10, 64, 0, 90, 0));
    /**
     * Filled by the listener registered in enable, in firing order; tests index into it, so the
     * order of open, switch and hover events matters.
     */
    final List<Event> events = new ArrayList<>();
    UIcoreApi api;

    @BeforeEach
    void enable() {
        // Fails if the previous test's disable left an API in the provider.
        assertNull(UIcoreProvider.get());
        Bukkit.getPluginManager().enablePlugin(plugin);
        api = UIcoreProvider.get();
        // Registered under the plug-in, so disablePlugin removes these handlers from the static
        // handler lists and they do not pile up across tests.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler void open(MenuOpenEvent event) {events.add(event);}
            @EventHandler void change(MenuSwitchEvent event) {events.add(event);}
            @EventHandler void hover(MenuHoverEvent event) {events.add(event);}
        }, plugin);
    }

    @AfterEach
    void disable() {Bukkit.getPluginManager().disablePlugin(plugin);}

    /**
     * Players are built directly rather than spawned, so the cast assumes the plug-in spawns only
     * text displays; removed displays drop out because getEntities keeps only valid ones.
     */
    static List<String> texts(World world) {return world.getEntities().stream().map(e -> ((TextDisplay) e).getText()).toList();}
    /**
     * Finds the first valid display showing exactly this text, or throws NoSuchElementException
     * when none does.
     */
    static TextDisplay display(World world, String text) {return (TextDisplay) world.getEntities().stream().filter(e -> text.equals(((TextDisplay) e).getText())).findFirst().orElseThrow();}

    /**
     * The target is set before the event fires, so the handlers run while alex aims at that
     * display.
     */
    void point(String text, Event event) {
        alex.pointAt(display(world, text));
        Bukkit.getPluginManager().callEvent(event);
    }

    @Test
    void openSwitchAndCloseFireEvents() {
        // The plug-in starts with exactly the main and shop menus.
        assertEquals(Set.of("main", "shop"), api.menus().ids());
        assertTrue(api.openMenu(alex, "main"));
        // Texts come in spawn order, so this also fixes the order in which main's lines are drawn;
        // no Admin tools line shows, as alex lacks uicore.admin (see the next test).
        assertEquals(List.of("Welcome", "Shop", "Spawn", "Tip: point and click"), texts(world));
        assertTrue(api.menus().open(alex, "shop"));
        // Opening shop over main replaces main's displays rather than adding to them.
        assertEquals(List.of("Shop", "Buy a sword", "Back"), texts(world));
        assertTrue(api.closeMenu(alex));
        assertEquals("main", ((MenuOpenEvent) events.get(0)).getMenuId());
        assertEquals("main", ((MenuSwitchEvent) events.get(1)).getFromMenuId());
        // Only open, switch and hover events are recorded, so the close adds nothing and the count
        // stays at two.
        assertEquals(2, events.size());
        assertEquals(List.of(), texts(world));
        assertFalse(api.isMenuOpen(alex));
        // With no menu open, closing again reports false.
        assertFalse(api.closeMenu(alex));
    }

    @Test
    void rendersTurnedByYawAndRefreshesOnPermission() {
        api.openMenu(sam, "main");
        Location shop = display(other, "Shop").getLocation();
        // Worked example: sam's eye is at (10, 65.62, 0), that is 64 plus 1.62; turned by yaw 90,
        // the shop button's offset of x -1 and z 3.5 moves 3.5 toward -X and 1 toward -Z, giving
        // (6.5, 65.62, -1).
        assertArrayEquals(new double[] {6.5, 65.62, -1}, new double[] {shop.getX(), shop.getY(), shop.getZ()}, 1e-9);
        assertEquals(1.5f, display(other, "Welcome").getTransformation().getScale().x);
        sam.grant("uicore.admin");
        // Granting a permission alone does not redraw; the admin line appears only after refresh.
        assertFalse(texts(other).contains("Admin tools"));
        api.refresh(sam);
        assertTrue(texts(other).contains("Admin tools"));
    }

    @Test
    void globalMutationsRefreshEachViewer() {
        api.openMenu(alex, "main");
        api.openMenu(sam, "main");
        // Both players have main open, so each global change reports two refreshed viewers.
        assertEquals(2, api.addElement("main", MenuElementSpec.builder("news").build()).refreshedViewers());
        assertEquals(2, api.elements().edit("main", "shop", e -> e.text("Store")).refreshedViewers());
        assertEquals(2, api.removeElement("main", "spawn").refreshedViewers());
        // The added element goes to the end and the removed spawn is gone; admin stays listed
        // although neither viewer can see it.
        assertEquals(List.of("title", "shop", "admin", "news"), api.elements().ids("main"));
        var shop = api.getElement("main", "shop").orElseThrow();
        // Editing the text leaves the rest of shop as before; configValues exposes nested sections
        // under dotted keys such as next-menu.menu.
        assertEquals(List.of("Store", "text", -1.0, 3.5, 1.0, "shop"), List.of(shop.text(), shop.type(), shop.x(), shop.z(), shop.textSize(), shop.configValues().get("next-menu.menu")));
        // news shows its id because its spec had no text; the tip line is not one of main's
        // elements and comes from the footer slot.
        assertEquals(List.of("Welcome", "Store", "news", "Tip: point and click"), texts(other));
        // Both viewers got the same global edits, so their worlds show the same lines.
        assertEquals(texts(other), texts(world));
    }

    @Test
    void playerMutationsAreSeenOnlyByThatPlayer() {
        api.openMenu(alex, "main");
        api.openMenu(sam, "main");
        // Only alex is refreshed, since the element is his alone.
        assertEquals(1, api.addElement(alex, "main", MenuElementSpec.builder("mine").build()).refreshedViewers());
        assertEquals(1, api.editElement(alex, "main", "title", e -> e.text("Hi Alex")).refreshedViewers());
        // The player's own element follows the global ones; subList leaves out the footer line
        // that comes after it.
        assertEquals(List.of("Hi Alex", "Shop", "Spawn", "mine"), texts(world).subList(0, 4));
        // sam still sees the global title.
        assertEquals("Welcome", texts(other).get(0));
        api.clearPlayerElements(alex);
        // Clearing alex's elements brings his view back to the global one.
        assertEquals(texts(other), texts(world));
        api.closeMenu(alex);
        // alex no longer views main, so no viewer is refreshed.
        assertEquals(0, api.addElement(alex, "main", MenuElementSpec.builder("later").build()).refreshedViewers());
    }

    @Test
    void refusesUnknownMenuAndDuplicateOrAbsentElements() {
        // An unknown menu id opens nothing.
        assertFalse(api.openMenu(alex, "nope"));
        assertTrue(api.getElement("main", "missing").isEmpty());
        assertEquals("Unknown menu: nope", api.addElement("nope", MenuElementSpec.builder("a").build()).message());
        // A global element may not reuse an existing id.
        assertFalse(api.addElement("main", MenuElementSpec.builder("title").build()).success());
        // A player element may not take the id of a global one either.
        assertFalse(api.addElement(alex, "main", MenuElementSpec.builder("shop").build()).success());
        // The per-player remove cannot reach a global element.
        assertFalse(api.removeElement(alex, "main", "title").success());
        // Editing a missing element refreshes nobody.
        assertEquals(0, api.editElement("main", "missing", e -> e.text("x")).refreshedViewers());
        // Nothing was opened, so no events were recorded.
        assertTrue(events.isEmpty());
    }

    @Test
    void inputsAndFocusAreKeptPerPlayer() {
        // Each player has their own inputs and focus; inputs() and the flat API methods reach the
        // same store.
        api.inputs().set(alex, "name", "Al");
        api.focusInputField(alex, "name");
        api.setInput(sam, "name", "Sam");
        // After clearing sam's only input his map is empty rather than absent, and he never
        // focused a field.
        api.clearInput(sam, "name");
        assertEquals(List.of(Map.of("name", "Al"), Optional.of("name"), Map.of(), Optional.empty()), List.of(api.getInputs(alex), api.inputs().focused(alex), api.getInputs(sam), api.getFocusedInputField(sam)));
    }

    @Test
    void typedStateSharesTheStateStrings() {
        StateKey<Integer> coins = StateKey.integer("coins", 3);
        // The view is taken before any value is set and still sees later string writes, so it
        // reads the shared strings live.
        MenuState state = api.state(alex, "shop");
        api.setState(alex, "shop", "coins", "7");
        // The string 7 is parsed through the integer key.
        assertEquals(7, state.get(coins));
        state.set(coins, 9);
        // Typed writes are stored back as plain strings, and sam's state for shop stays separate.
        assertEquals(Map.of("coins", "9"), api.getState(alex, "shop"));
        assertTrue(api.getState(sam, "shop").isEmpty());
        state.clear(coins);
        // With the string cleared, get falls back to the key's default of 3.
        assertEquals(3, state.get(coins));
    }

    @Test
    void slotsChangeWhatViewersSee() {
        api.openMenu(alex, "main");
        api.openMenu(sam, "main");
        // Both viewers get the global footer template.
        assertEquals(2, api.setSlot("main", "footer", "news").refreshedViewers());
        // A player override touches only alex.
        assertEquals(1, api.slots().set(alex, "main", "footer", "tips").refreshedViewers());
        // alex's override wins over the global news, so the fourth lines differ between the two
        // worlds.
        assertEquals(List.of("Tip: point and click", "News: the shop is open"), List.of(texts(world).get(3), texts(other).get(3)));
        api.clearSlot("main", "footer");
        api.resetSlot(alex, "main", "footer");
        // With the global slot cleared and alex's override reset, alex falls back to the empty
        // global slot and the footer line disappears.
        assertEquals(List.of("Welcome", "Shop", "Spawn"), texts(world));
        api.resetSlot("main", "footer");
        // Resetting the global slot restores its default, which for footer is tips.
        assertEquals(Optional.of("tips"), api.getSlot(sam, "main", "footer"));
        // Unknown slot and template ids come back as failure messages rather than exceptions.
        assertEquals(List.of("Unknown slot: x", "Unknown template: x"), List.of(api.clearSlot("main", "x").message(), api.setSlot(alex, "main", "footer", "x").message()));
    }

    @Test
    void registriesRefuseHeldIdsUntilReleased() {
        // The returned registration holds the id until it is closed.
        ExtensionRegistration held = api.actions().register(plugin, "a", context -> {});
        // A second registration of a held id throws, even from the same plug-in.
        assertThrows(IllegalStateException.class, () -> api.actions().register(plugin, "a", context -> {}));
        held.close();
        assertFalse(api.actions().isRegistered("a"));
        ExtensionRegistration first = api.data().register(plugin, "d", context -> 1);
        // With the extra argument 2 a second data provider is accepted beside the first, but
        // another one with the same 2 throws.
        api.data().register(plugin, "d", 2, context -> 2);
        assertThrows(IllegalStateException.class, () -> api.data().register(plugin, "d", 2, context -> 3));
        first.close();
        // Closing the first leaves the later registration, so d stays registered.
        assertTrue(api.data().isRegistered("d"));
    }

    @Test
    void conditionsComponentsAndDataShapeTheRender() {
        // A one-slot array lets the lambda read a flag the test changes later.
        boolean[] sale = {false};
        api.conditions().register(plugin, "sale-day", context -> sale[0]);
        api.data().register(plugin, "gold", context -> 5);
        // The pair component expands one element into two: a takes its text from the name
        // parameter and b uses the gold data placeholder.
        api.components().register(plugin, "pair", c -> List.of(MenuElementSpec.builder("a").text(c.parameter("name")).build(), MenuElementSpec.builder("b").text("{gold} gold {x}").build()));
        // text sets the element's name, which the component receives as its name parameter.
        api.addElement("shop", MenuElementSpec.builder("p").type("pair").text("Row").build());
        api.openMenu(alex, "shop");
        // The component's lines follow shop's own; {gold} becomes 5 from the data provider while
        // the unknown {x} is left as it is.
        assertEquals(List.of("Shop", "Buy a sword", "Back", "Row", "5 gold {x}"), texts(world));
        sale[0] = true;
        api.refresh(alex);
        // With the flag set, the refreshed third line reads On sale today instead of Back.
        assertEquals("On sale today", texts(world).get(2));
    }

    @Test
    void hoverFiresLeaveThenEnterAndEnlarges() {
        api.openMenu(alex, "main");
        // Aiming at Shop enters it, and the hovered display is scaled to 1.2.
        point("Shop", new PlayerMoveEvent(alex));
        assertEquals(1.2f, display(world, "Shop").getTransformation().getScale().x, 1e-6);
        point("Spawn", new PlayerMoveEvent(alex));
        // Moving to Spawn sets Shop back to scale 1.
        assertEquals(1f, display(world, "Shop").getTransformation().getScale().x);
        // skip(1) drops the open event; the rest shows shop entered, shop left, then spawn
        // entered, each written as id plus isEntering.
        assertEquals(List.of("shoptrue", "shopfalse", "spawntrue"), events.stream().skip(1).map(e -> ((MenuHoverEvent) e).getElementId() + ((MenuHoverEvent) e).isEntering()).toList());
    }

    @Test
    void clickRunsActionThenCommandsThenNextMenu() {
        List<String> done = new ArrayList<>();
        // The action records its item argument together with the commands run so far, so sword[]
        // proves it ran before any command.
        api.actions().register(plugin, "buy", context -> done.add(context.argument("item") + alex.getPerformedCommands()));
        // Gives the buy button a next menu, checked after the click.
        api.editElement("shop", "buy", editor -> editor.nextMenu("main"));
        api.openMenu(alex, "shop");
        point("Buy a sword", new PlayerInteractEvent(alex));
        assertEquals(List.of("sword[]"), done);
        assertEquals(List.of("say bought a sword"), alex.getPerformedCommands());
        // After the action and the command, the click switches alex to main.
        assertEquals(Optional.of("main"), api.getOpenMenu(alex));
    }

    @Test
    void cancelledActionEndsTheClickAndStopMenuCloses() {
        // cancel is used as the action itself, so the click stops there.
        api.actions().register(plugin, "buy", ExtensionContext::cancel);
        api.openMenu(alex, "shop");
        point("Buy a sword", new PlayerInteractEvent(alex));
        // The cancelled action keeps the buy command from running.
        assertTrue(alex.getPerformedCommands().isEmpty());
        api.openMenu(alex, "main");
        point("Spawn", new PlayerInteractEvent(alex));
        assertEquals(List.of("spawn"), alex.getPerformedCommands());
        // Clicking Spawn runs its command and leaves no menu open.
        assertFalse(api.isMenuOpen(alex));
    }

    @Test
    void throwingHandlersEndOnlyTheirUse() {
        // Both handlers throw checked exceptions, which the registries accept.
        api.actions().register(plugin, "buy", context -> {throw new Exception("action");});
        api.conditions().register(plugin, "sale-day", context -> {throw new Exception("condition");});
        api.openMenu(alex, "shop");
        // The throwing sale-day condition does not stop the render; the third line stays Back, as
        // when the condition is false.
        assertEquals(List.of("Shop", "Buy a sword", "Back"), texts(world));
        point("Buy a sword", new PlayerInteractEvent(alex));
        // Unlike a cancel, the action's exception still lets the command run.
        assertEquals(List.of("say bought a sword"), alex.getPerformedCommands());
    }
}
