/*
 * Enables the plugin: it keeps itself in a static field for getInstance and writes the bundled
 * config.yml when none exists. Only after that does it build the manager, which callers reach
 * through getDiscordSenderManager.
 */
package cz.brirono.discordsender;

import cz.brirono.discordsender.managers.DiscordSenderManager;

import org.bukkit.plugin.java.JavaPlugin;

public class DiscordSender extends JavaPlugin {

    private static DiscordSender instance;

    private DiscordSenderManager discordSenderManager;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        discordSenderManager = new DiscordSenderManager();
    }

    public static DiscordSender getInstance() {
        return instance;
    }

    public DiscordSenderManager getDiscordSenderManager() {
        return discordSenderManager;
    }
}
