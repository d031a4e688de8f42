// Stand-in for the Bukkit server, not Bukkit.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Unlike Bukkit, only exact names from plugin.yml match here; aliases and letter case are
        // not handled.
        if (!commands.containsKey(words[0])) {
            return false;
        }
        // The plugin's return value is dropped, so no usage message is sent, as Bukkit may do on
        // false.
        plugin.onCommand(sender, () -> words[0], words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}), jar.getParentFile());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.split(" ", 5);
            if (words[0].equals("eat") && words.length > 3) {
                Player player = new Player(Arrays.asList(words[2].split(",")));
                ItemStack item = new ItemStack(words[3], words.length > 4 ? words[4] : "{}");
                server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, item));
                System.out.println(words[1] + " got " + player.getActivePotionEffects());
            } else if (!server.dispatchCommand(System.out::println, line)) {
                System.out.println("Unknown command.");
            }
        }
        server.plugin.onDisable();
    }
}
