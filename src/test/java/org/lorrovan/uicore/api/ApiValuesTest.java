/*
 * Checks the API's value types alone, without enabling the plug-in: element specs and their
 * defaults, the editor over a configuration section, immutable snapshots, strict StateKey parsing
 * and extension contexts. Several cases confirm that these values copy what they are given, so
 * later changes to the source or to a copy stay apart.
 */
package org.lorrovan.uicore.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.lorrovan.uicore.api.extension.ComponentContext;
import org.lorrovan.uicore.api.extension.ExtensionContext;
import org.lorrovan.uicore.api.state.StateKey;

class ApiValuesTest {
    @Test
    void builderFillsDefaultsAndRefusesTypeArgument() {
        // A bare spec is named after its id and placed at x 0, y 0, z 3.5.
        assertEquals(Map.of("name", "ok", "x", 0.0, "y", 0.0, "z", 3.5), MenuElementSpec.builder("ok").build().model().properties());
        YamlConfiguration built = MenuElementSpec.builder("b").text("Buy").position(1, 2, 3).action("run", Map.of("delay", 5)).build().toConfiguration();
        // position(1, 2, 3) gives z as the double 3.0, and the action's arguments sit under the
        // action section, so delay is read at action.delay.
        assertEquals(List.of("Buy", 3.0, 5), List.of(built.getString("name"), built.get("z"), built.get("action.delay")));
        // An action argument named type is refused.
        assertThrows(IllegalArgumentException.class, () -> MenuElementSpec.builder("c").action("run", Map.of("type", "x")));
    }

    @Test
    void editorChainsClearsNextMenuAndDetaches() {
        YamlConfiguration section = new YamlConfiguration();
        section.set("command", new ArrayList<>(List.of("spawn")));
        // The editor starts from the section's values and its calls chain.
        MenuElementEditor editor = new MenuElementEditor(section).text("New").nextMenu("shop");
        assertEquals("shop", editor.toConfiguration().getString("next-menu.menu"));
        YamlConfiguration copy = editor.clearNextMenu().toConfiguration();
        // clearNextMenu removes the key from the editor, and the configuration made from it lacks
        // it too.
        assertFalse(editor.model().contains("next-menu") || copy.get("next-menu") != null);
        section.set("name", "Changed");
        copy.set("command", null);
        // The editor copied the section, so renaming the section later does not reach it.
        assertEquals("New", editor.toConfiguration().getString("name"));
        // The configuration the editor gives out is separate from the section, so clearing command
        // there leaves the section's list.
        assertEquals(List.of("spawn"), section.getStringList("command"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void snapshotConfigCannotChange() {
        Map<String, Object> config = new HashMap<>(Map.of("command", new ArrayList<>(List.of("a"))));
        MenuElementSnapshot snapshot = new MenuElementSnapshot("m", "e", "text", "E", 0, 0, 3.5, 1, config);
        // The map was copied on construction, so this later key is not seen.
        config.put("name", "x");
        assertFalse(snapshot.configValues().containsKey("name"));
        // Lists inside the config are unmodifiable as well, not only the outer map.
        assertThrows(UnsupportedOperationException.class, () -> ((List<Object>) snapshot.configValues().get("command")).add("b"));
    }

    @Test
    void stateKeysParseAndFormatStrictly() {
        // Each key rejects input its type would accept only loosely: a fractional integer, an
        // infinite decimal and yes for a boolean; a blank id and a null value to format are
        // refused too.
        assertThrows(NumberFormatException.class, () -> StateKey.integer("n", 0).parse("1.5"));
        assertThrows(IllegalArgumentException.class, () -> StateKey.decimal("d", 0).parse("Infinity"));
        assertThrows(IllegalArgumentException.class, () -> StateKey.bool("b", false).parse("yes"));
        assertThrows(IllegalArgumentException.class, () -> StateKey.string(" ", ""));
        assertThrows(NullPointerException.class, () -> StateKey.string("s", "").format(null));
    }

    @Test
    void contextArgumentsAreCopies() {
        Player player = new Player(new Location(new World(), 0, 64, 0, 0, 0));
        Map<String, Object> arguments = new HashMap<>(Map.of("delay", 5));
        ExtensionContext context = new ExtensionContext(player, "m", "e", arguments);
        arguments.put("delay", 9);
        // The argument map was copied, so the later 9 is not seen, and values come back as
        // strings, the integer 5 as 5.
        assertEquals("5", context.argument("delay"));
        // A missing argument gives null.
        assertNull(context.argument("missing"));
        // A missing component parameter gives an empty string, even when the parameters map is
        // null.
        assertEquals("", new ComponentContext(player, "m", "e", null).parameter("missing"));
    }
}
