/*
 * Loads and enables the plugin named in plugin.yml through the stub Server, with a fresh temporary
 * plugins folder for each test, then writes the FOOD YAML over its config.yml. The eat helper
 * fires a consume event for a player holding one permission and returns that player's effects as
 * text, such as "[SPEED 600 1, LUCK 20 0]", which the tests compare with expected strings.
 * Commands go through dispatchCommand, and replies are collected in a list.
 */
package vb.$foodeffect;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginMainTest {
    /**
     * ruby_apple is anchored as &r and ruby refers to it with *r, so both ids share one entry; the
     * tests expect the LUCK effectlist entry to override the shared numbers, giving LUCK 20 0
     * beside SPEED 600 1.
     */
    private static final String FOOD = "food: {enabled: true, apple: {effect: [SPEED, LUCK], chance: 100, duration: 600, amplifier: 1,"
            + " perms: fe.apple, effectlist: {LUCK: {chance: 100, duration: 20, amplifier: 0}}},"
            + " ruby_apple: &r {effect: [HEAL], chance: 100, duration: 1, amplifier: 0}, ruby: *r}";
    private static final String RANDOM = "{food: {enabled: false}, random: {enabled: true, food: [APPLE], effect: [SPEED],"
            + " chance: 100, duration: 60, amplifier: 2}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Server server = new Server();
    private Path config;

    @Before
    public void start() throws Exception {
        server.load(getClass().getClassLoader(), folder.getRoot());
        // FoodEffect must match the name in plugin.yml, since the stub builds the data folder from
        // that name.
        config = folder.getRoot().toPath().resolve("FoodEffect/config.yml");
        Files.writeString(config, FOOD);
    }

    private String eat(String permission, String material, String meta) {
        Player player = new Player(List.of(permission));
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, new ItemStack(material, meta)));
        return player.getActivePotionEffects().toString();
    }

    @Test
    public void startWritesDefaultConfig() throws Exception {
        folder.delete();
        server.load(getClass().getClassLoader(), folder.getRoot());
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config));
    }

    @Test
    public void reloadRepliesAndReadsChangedConfig() throws Exception {
        // Eats first so the config is read before the file is swapped; the bare command then gets
        // no reply and the old values still apply.
        eat("fe.food", "APPLE", "{}");
        Files.writeString(config, RANDOM);
        List<String> replies = new ArrayList<>();
        server.dispatchCommand(replies::add, "foodeffect");
        assertEquals("[][SPEED 600 1, LUCK 20 0]", replies + eat("fe.food", "APPLE", "{}"));
        server.dispatchCommand(replies::add, "foodeffect reload");
        assertEquals("[\u00a72Config reloaded][SPEED 60 2]", replies + eat("fe.random", "APPLE", "{}"));
    }

    @Test
    public void vanillaFoodGivesEffectsWithPermission() {
        // With chance 100, every one of the 999 tries must give the same effects.
        for (int i = 0; i < 999; i++) {
            assertEquals("[SPEED 600 1, LUCK 20 0]", eat("fe.apple", "APPLE", "{}"));
        }
        assertEquals("[]", eat("fe.random", "APPLE", "{}"));
    }

    @Test
    public void customItemsAreMatchedById() {
        assertEquals("[HEAL 1 0]", eat("fe.food", "APPLE", "{PublicBukkitValues:{\"oraxen:id\":\"ruby_apple\"}}"));
        // ruby resolves through the YAML alias to the same HEAL entry as ruby_apple.
        assertEquals("[HEAL 1 0]", eat("fe.food", "APPLE", "{itemsadder:{id:\"ruby\",namespace:\"food\"}}"));
    }

    @Test
    public void randomModeGivesRandomEffectToListedFoods() throws Exception {
        Files.writeString(config, RANDOM);
        for (int i = 0; i < 999; i++) {
            assertEquals("[SPEED 60 2]", eat("fe.random", "APPLE", "{}"));
        }
        // BREAD is not in random.food, so no effect is added.
        assertEquals("[]", eat("fe.random", "BREAD", "{}"));
    }
}
