/*
 * Applies potion effects to players when they finish consuming an item, driven entirely by the
 * plugin config. On enable the plugin keeps a static instance, registers itself as the event
 * listener and writes the default config. The consume handler works out a food name from the
 * serialized item meta for custom items, or from the material otherwise. It then reads either the
 * "food" section or, only when food.enabled is not true, the "random" section. One random roll per
 * consume is shared by every effect checked.
 */
package vb.$foodeffect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PluginMain extends JavaPlugin implements Listener {
    /**
     * Set in onEnable; getInstance returns null before that, so the static helpers that use it
     * must only run once the plugin is enabled.
     */
    private static PluginMain instance;

    @Override
    public void onEnable() {
        // Assigned before registering the listener so that the handler can already reach the
        // config through getInstance.
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        // Copies the bundled config.yml to the data folder only when no file exists there yet.
        saveDefaultConfig();

    }

    @Override
    public void onDisable() {

    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("foodeffect")) {
            try {
                // With no arguments a null is passed, and checkEquals returns false, so the bare
                // command does nothing; the match on "reload" is case-sensitive.
                if (checkEquals(args.length > 0 ? args[0] : null, "reload")) {
                    getInstance().reloadConfig();
                    cs.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2Config reloaded"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true in every case stops Bukkit from printing the command's usage text.
            return true;
        } else {
            return true;
        }
    }

    public static void procedure(String code, List args) throws Exception {
    }

    public static Object function(String code, List args) throws Exception {
        return null;
    }

    /**
     * Lists are returned as the same instance, arrays and collections are copied element by
     * element, iterators are drained, and any other object becomes a one-element list; a null
     * argument throws at getClass.
     */
    public static List createList(Object s) {
        if (s instanceof List) {
            return (List) s;
        }
        List list = new ArrayList();
        if (s.getClass().isArray()) {
            int ln = Array.getLength(s);
            for (int i = 0; i < ln; i++) {
                list.add(Array.get(s, i));
            }
            return list;
        }
        if (s instanceof Collection) {
            list.addAll((Collection) s);
            return list;
        }
        if (s instanceof Iterator) {
            ((Iterator) s).forEachRemaining(list::add);
            return list;
        }
        list.add(s);
        return list;
    }


    /**
     * Copies a bundled resource into the data folder under the same relative path, creating parent
     * folders, and leaves an existing file untouched.
     */
    public static void createResourceFile(String path) {
        Path p = getInstance().getDataFolder().toPath().resolve(path);
        if (Files.notExists(p)) {
            try (InputStream in = PluginMain.class.getResourceAsStream("/" + path)) {
                Files.createDirectories(p.getParent());
                Files.copy(in, p);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static PluginMain getInstance() {
        return instance;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onItemConsume(org.bukkit.event.player.PlayerItemConsumeEvent event) throws Exception {
        Object chance = null;
        Object foodName = null;

        if (checkEquals(getInstance().getConfig().get("food.enabled"), true)) {
            // Uniform in [0, 100): a roll of 37.2 passes an effect whose chance is 50 but not one
            // whose chance is 30, so every effect with a higher chance fires whenever a lower one
            // does.
            chance = ThreadLocalRandom.current().nextDouble(0, 100);
            // Custom items carry their id in the serialized item meta; the value follows the id key
            if (event.getItem().getItemMeta().getAsString().contains("oraxen")) {
                // For meta such as {"ns:id":"pie"} the tokens are {"ns, id", "pie", so the token
                // after id" gives pie once quotes are stripped; if id" is absent, indexOf gives -1
                // and the first token is used.
                foodName = String.valueOf(createList(event.getItem().getItemMeta().getAsString().split("[:,}]")).get(createList(event.getItem().getItemMeta().getAsString().split("[:,}]")).indexOf("id\"") + 1)).replace("\"", "");
            } else {
                if (event.getItem().getItemMeta().getAsString().contains("itemsadder")) {
                    // Splits on colons and commas only, so meta such as {id:"cake",...} yields the
                    // tokens {id and "cake", giving cake.
                    foodName = String.valueOf(createList(event.getItem().getItemMeta().getAsString().split("[:,,]")).get(createList(event.getItem().getItemMeta().getAsString().split("[:,,]")).indexOf("{id") + 1)).replace("\"", "");
                } else {
                    // Vanilla items use the lowercase material name, e.g. COOKED_BEEF becomes
                    // cooked_beef, so config keys under food must be lowercase.
                    foodName = String.valueOf(event.getItem().getType()).toLowerCase();
                }
            }
            // Requires an effect list plus either fe.food or the food's own perms permission; a
            // missing perms key is checked as the permission name "null".
            if ((getInstance().getConfig().get("food." + foodName + ".effect") != null) && ((event.getPlayer().hasPermission("fe.food")) || event.getPlayer().hasPermission(String.valueOf(getInstance().getConfig().get("food." + foodName + ".perms"))))) {
                for (Object effectName : ((List) getInstance().getConfig().get("food." + foodName + ".effect"))) {
                    // A per-effect subsection overrides the food-wide chance, duration and
                    // amplifier for that effect only.
                    if (getInstance().getConfig().get("food." + foodName + ".effectlist." + effectName) != null) {
                        if (((Number) chance).doubleValue() <= ((Number) getInstance().getConfig().get("food." + foodName + ".effectlist." + effectName + ".chance")).doubleValue()) {
                            // Values go through Double.parseDouble so both 200 and 200.0 work,
                            // then are truncated to int; the duration is in ticks.
                            new PotionEffect(PotionEffectType.getByName(String.valueOf(effectName)), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("food." + foodName + ".effectlist." + effectName + ".duration"))), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("food." + foodName + ".effectlist." + effectName + ".amplifier")))).apply(event.getPlayer());
                        }
                    } else {
                        // Without an effectlist entry the food-wide chance, duration and amplifier
                        // apply.
                        if (((Number) chance).doubleValue() <= ((Number) getInstance().getConfig().get("food." + foodName + ".chance")).doubleValue()) {
                            new PotionEffect(PotionEffectType.getByName(String.valueOf(effectName)), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("food." + foodName + ".duration"))), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("food." + foodName + ".amplifier")))).apply(event.getPlayer());
                        }
                    }
                }
            }
        } else {
            if (checkEquals(getInstance().getConfig().get("random.enabled"), true)) {
                chance = ThreadLocalRandom.current().nextDouble(0, 100);
                // Unlike the food section, the material name stays uppercase here, so random.food
                // must list names such as APPLE.
                foodName = String.valueOf(event.getItem().getType());
                if (event.getPlayer().hasPermission("fe.random") && ((List) getInstance().getConfig().get("random.food")).contains(String.valueOf(foodName).toUpperCase())) {
                    for (Object effectName : ((List) getInstance().getConfig().get("random.effect"))) {
                        // Same override rule as in the food section: an effectlist entry replaces
                        // the shared random values.
                        if (getInstance().getConfig().get("random.effectlist." + effectName) != null) {
                            if (((Number) chance).doubleValue() <= ((Number) getInstance().getConfig().get("random.effectlist." + effectName + ".chance")).doubleValue()) {
                                new PotionEffect(PotionEffectType.getByName(String.valueOf(effectName)), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("random.effectlist." + effectName + ".duration"))), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("random.effectlist." + effectName + ".amplifier")))).apply(event.getPlayer());
                            }
                        } else {
                            if (((Number) chance).doubleValue() <= ((Number) getInstance().getConfig().get("random.chance")).doubleValue()) {
                                new PotionEffect(PotionEffectType.getByName(String.valueOf(effectName)), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("random.duration"))), (int) Double.parseDouble(String.valueOf(getInstance().getConfig().get("random.amplifier")))).apply(event.getPlayer());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null on either side gives false; numbers compare by double value, so 1 equals 1.0; anything
     * else uses equals, so the string "true" does not match Boolean true.
     */
    public static boolean checkEquals(Object obj1, Object obj2) {
        if ((obj1 != null) && (obj2 != null)) {
            if ((obj1 instanceof Number) && (obj2 instanceof Number)) {
                return ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue();
            }
            return obj1.equals(obj2);
        } else {
            return false;
        }
    }
}
