package org.lorrovan.uicore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lorrovan.uicore.api.MenuElementSpec;
import org.lorrovan.uicore.api.UIcoreApi;
import org.lorrovan.uicore.api.UIcoreProvider;
import org.lorrovan.uicore.api.event.MenuOpenEvent;
import org.lorrovan.uicore.api.event.MenuSwitchEvent;

class UIcorePluginTest {
    final UIcorePlugin plugin = new UIcorePlugin();
    final World world = new World(), other = new World();
    final Player alex = new Player(new Location(world, 0, 64, 0, 0, 0)), sam = new Player(new Location(other, 10, 64, 0, 90, 0));
    final List<Event> events = new ArrayList<>();
    UIcoreApi api;

    @BeforeEach
    void enable() {
        assertNull(UIcoreProvider.get());
        Bukkit.getPluginManager().enablePlugin(plugin);
        api = UIcoreProvider.get();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler void open(MenuOpenEvent event) {events.add(event);}
            @EventHandler void change(MenuSwitchEvent event) {events.add(event);}
        }, plugin);
    }

    @AfterEach
    void disable() {Bukkit.getPluginManager().disablePlugin(plugin);}

    static List<String> texts(World world) {return world.getEntities().stream().map(e -> ((TextDisplay) e).getText()).toList();}
    static TextDisplay display(World world, String text) {return (TextDisplay) world.getEntities().stream().filter(e -> text.equals(((TextDisplay) e).getText())).findFirst().orElseThrow();}

    @Test
    void openSwitchAndCloseFireEvents() {
        assertEquals(Set.of("main", "shop"), api.menus().ids());
        assertTrue(api.openMenu(alex, "main"));
        assertEquals(List.of("Welcome", "Shop", "Spawn", "Tip: point and click"), texts(world));
        assertTrue(api.menus().open(alex, "shop"));
        assertEquals(List.of("Shop", "Buy a sword", "Back"), texts(world));
        assertTrue(api.closeMenu(alex));
        assertEquals("main", ((MenuOpenEvent) events.get(0)).getMenuId());
        assertEquals("main", ((MenuSwitchEvent) events.get(1)).getFromMenuId());
        assertEquals(2, events.size());
        assertEquals(List.of(), texts(world));
        assertFalse(api.isMenuOpen(alex));
        assertFalse(api.closeMenu(alex));
    }

    @Test
    void rendersTurnedByYawAndRefreshesOnPermission() {
        api.openMenu(sam, "main");
        Location shop = display(other, "Shop").getLocation();
        assertArrayEquals(new double[] {6.5, 65.62, -1}, new double[] {shop.getX(), shop.getY(), shop.getZ()}, 1e-9);
        assertEquals(1.5f, display(other, "Welcome").getTransformation().getScale().x);
        sam.grant("uicore.admin");
        assertFalse(texts(other).contains("Admin tools"));
        api.refresh(sam);
        assertTrue(texts(other).contains("Admin tools"));
    }

    @Test
    void readsElements() {
        assertEquals(List.of("title", "shop", "spawn", "admin"), api.elements().ids("main"));
        var shop = api.getElement("main", "shop").orElseThrow();
        assertEquals(List.of("Shop", "text", -1.0, 3.5, 1.0), List.of(shop.text(), shop.type(), shop.x(), shop.z(), shop.textSize()));
        assertEquals("shop", shop.configValues().get("next-menu.menu"));
        assertTrue(api.getElement("main", "missing").isEmpty());
    }

    @Test
    void globalMutationsRefreshEachViewer() {
        api.openMenu(alex, "main");
        api.openMenu(sam, "main");
        assertEquals(2, api.addElement("main", MenuElementSpec.builder("news").build()).refreshedViewers());
        assertEquals(2, api.elements().edit("main", "shop", e -> e.text("Store")).refreshedViewers());
        assertEquals(2, api.removeElement("main", "spawn").refreshedViewers());
        assertEquals(List.of("Welcome", "Store", "news", "Tip: point and click"), texts(other));
        assertEquals(texts(other), texts(world));
    }

    @Test
    void playerMutationsAreSeenOnlyByThatPlayer() {
        api.openMenu(alex, "main");
        api.openMenu(sam, "main");
        assertEquals(1, api.addElement(alex, "main", MenuElementSpec.builder("mine").build()).refreshedViewers());
        assertEquals(1, api.editElement(alex, "main", "title", e -> e.text("Hi Alex")).refreshedViewers());
        assertEquals(List.of("Hi Alex", "Shop", "Spawn", "mine"), texts(world).subList(0, 4));
        assertEquals("Welcome", texts(other).get(0));
        assertEquals("Welcome", api.getElement("main", "title").orElseThrow().text());
        assertEquals(1, api.removeElement(alex, "main", "mine").refreshedViewers());
        api.clearPlayerElements(alex);
        assertEquals(texts(other), texts(world));
        api.closeMenu(alex);
        assertEquals(0, api.addElement(alex, "main", MenuElementSpec.builder("later").build()).refreshedViewers());
    }

    @Test
    void refusesUnknownMenuAndDuplicateOrAbsentElements() {
        assertFalse(api.openMenu(alex, "nope"));
        assertEquals("Unknown menu: nope", api.addElement("nope", MenuElementSpec.builder("a").build()).message());
        assertFalse(api.addElement("main", MenuElementSpec.builder("title").build()).success());
        assertFalse(api.addElement(alex, "main", MenuElementSpec.builder("shop").build()).success());
        assertFalse(api.removeElement(alex, "main", "title").success());
        assertEquals(0, api.editElement("main", "missing", e -> e.text("x")).refreshedViewers());
        assertTrue(events.isEmpty());
    }
}
