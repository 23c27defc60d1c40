// Stand-in for the Minecraft server's API: what the plugin calls, and the server's part of loading it.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    private static final Map<String, Plugin> plugins = new HashMap<>();
    private static final Logger logger = Logger.getLogger("Minecraft");

    public static PluginManager getPluginManager() {
        return plugins::get;
    }

    public static Logger getLogger() {
        return logger;
    }

    // Creates plugin.yml's main class with the data folder plugins/<name>/, registers and enables it
    public static Plugin loadPlugin() throws Exception {
        Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        String name = description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(new File("plugins", name));
        plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }
}
