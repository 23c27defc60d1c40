/*
 * Reads named Discord webhooks and embed message templates from the plugin config into two maps
 * keyed by lowercase name, lets other code register more at runtime, and sends a template by name.
 * The constructor calls loadData at once, so the plugin config must already be loaded. Calling
 * loadData again builds fresh maps, which drops anything added through registerMessage or
 * registerWebhook. sendMessage looks up the template, picks its webhook with the default webhook
 * as fallback, builds the embed from the given arguments and passes it to that integration.
 */
package cz.brirono.discordsender.managers;

import club.minnced.discord.webhook.send.WebhookEmbed;

import cz.brirono.discordsender.DiscordSender;
import cz.brirono.discordsender.discord.DiscordIntegration;
import cz.brirono.discordsender.discord.DiscordSenderMessage;
import cz.brirono.discordsender.utils.console.ConsoleLogger;

import java.util.HashMap;

import org.bukkit.Bukkit;

public class DiscordSenderManager {

    private DiscordSender plugin;

    /**
     * RGB components in the order red, green, blue. The same array instance is passed to every
     * DiscordSenderMessage constructor in loadData.
     */
    private int[] defaultColor;
    /**
     * Null when the defaultWebhook config value is missing, empty or "NONE" in any letter case.
     * sendMessage then has no fallback.
     */
    private DiscordIntegration defaultWebhook;
    /**
     * Keys are lowercased on every put and get, so "Join" and "join" name the same entry.
     */
    private HashMap<String, DiscordSenderMessage> discordMessages;
    private HashMap<String, DiscordIntegration> discordWebhooks;

    public DiscordSenderManager() {
        plugin = DiscordSender.getInstance();

        loadData();
    }

    public void loadData() {

        discordWebhooks = new HashMap<>();
        discordMessages = new HashMap<>();

        String defaultWebhookUrl = plugin.getConfig().getString("defaultWebhook");

        // "NONE" is the config marker for "no webhook"; it is compared ignoring case.
        if (defaultWebhookUrl != null && !defaultWebhookUrl.isEmpty() && !defaultWebhookUrl.equalsIgnoreCase("NONE")) {
            defaultWebhook = new DiscordIntegration(defaultWebhookUrl);
        } else {
            defaultWebhook = null;
        }

        defaultColor = new int[]{255, 0, 0};

        // Each component falls back on its own. A defaultColor section with only red: 0 gives (0,
        // 0, 0), not the initial red.
        if (plugin.getConfig().contains("defaultColor")) {
            defaultColor[0] = plugin.getConfig().getInt("defaultColor.red", 255);
            defaultColor[1] = plugin.getConfig().getInt("defaultColor.green", 0);
            defaultColor[2] = plugin.getConfig().getInt("defaultColor.blue", 0);
        }

        // getKeys(false) gives only the direct children of webhooks, so each key is one name
        // mapped to one URL.
        for (String webhookName : plugin.getConfig().getConfigurationSection("webhooks").getKeys(false)) {

            String url = plugin.getConfig().getString("webhooks." + webhookName);

            // Skipped names are never cached. A message that names one is sent through the default
            // webhook instead.
            if (url == null || url.isEmpty() || url.equalsIgnoreCase("NONE")) {
                continue;
            }

            DiscordIntegration discordIntegration = new DiscordIntegration(url);

            // Add : Discord Webhook cache
            discordWebhooks.put(webhookName.toLowerCase(), discordIntegration);
        }

        // Each direct child of messages becomes one template, whether or not the loop above found
        // its webhook.
        for (String message : plugin.getConfig().getConfigurationSection("messages").getKeys(false)) {

            // create message and add default color
            DiscordSenderMessage discordSenderMessage = new DiscordSenderMessage(defaultColor);

            // load it's color
            int red = defaultColor[0];
            int green = defaultColor[1];
            int blue = defaultColor[2];

            // Once a color section exists, missing components fall back to 255/0/0 and not to
            // defaultColor. With defaultColor (0, 0, 255) and only green: 128 set, the result is
            // (255, 128, 0).
            if (plugin.getConfig().contains("messages." + message + ".color")) {
                red = plugin.getConfig().getInt("messages." + message + ".color.red", 255);
                green = plugin.getConfig().getInt("messages." + message + ".color.green", 0);
                blue = plugin.getConfig().getInt("messages." + message + ".color.blue", 0);
            }

            discordSenderMessage.color(red, green, blue);

            // The author, title and footer calls run only when their section exists. Keys missing
            // inside a present section are passed as "NONE".
            if (plugin.getConfig().contains("messages." + message + ".author")) {

                // String name, String iconUrl, String url
                discordSenderMessage.author(
                        plugin.getConfig().getString("messages." + message + ".author.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".author.iconUrl", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".author.url", "NONE")
                );
            }

            if (plugin.getConfig().contains("messages." + message + ".title")) {

                // String title, String url
                discordSenderMessage.title(
                        plugin.getConfig().getString("messages." + message + ".title.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".title.url", "NONE")
                );
            }

            if (plugin.getConfig().contains("messages." + message + ".footer")) {

                // String footer, String footerUrl
                discordSenderMessage.footer(
                        plugin.getConfig().getString("messages." + message + ".footer.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".footer.iconUrl", "NONE")
                );
            }

            if (plugin.getConfig().contains("messages." + message + ".fields")) {

                // Fields are added in the order the config returns the keys under fields. A field
                // with no inline key is not inline.
                for (String fieldName : plugin.getConfig().getConfigurationSection("messages." + message + ".fields").getKeys(false)) {

                    discordSenderMessage.addField(
                            plugin.getConfig().getString("messages." + message + ".fields." + fieldName + ".title", "NONE"),
                            plugin.getConfig().getString("messages." + message + ".fields." + fieldName + ".text", "NONE"),
                            plugin.getConfig().getBoolean("messages." + message + ".fields." + fieldName + ".inline", false)
                    );
                }
            }

            if (plugin.getConfig().contains("messages." + message + ".fields")) {

                // String footer, String footerUrl
                discordSenderMessage.footer(
                        plugin.getConfig().getString("messages." + message + ".footer.text", "NONE"),
                        plugin.getConfig().getString("messages." + message + ".footer.iconUrl", "NONE")
                );
            }

            // The webhook name is resolved later, in sendMessage. A name with no cached webhook is
            // logged there and the default is used instead.
            discordSenderMessage.webhookName(
                    plugin.getConfig().getString("messages." + message + ".webhookName", "NONE")
            );

            discordSenderMessage.desc(
                    plugin.getConfig().getString("messages." + message + ".description", "NONE")
            );

            discordSenderMessage.thumbnail(
                    plugin.getConfig().getString("messages." + message + ".thumbnailUrl", "NONE")
            );

            discordSenderMessage.image(
                    plugin.getConfig().getString("messages." + message + ".imageUrl", "NONE")
            );

            // Add : Discord Message cache
            discordMessages.put(message.toLowerCase(), discordSenderMessage);
        }
    }

    /**
     * Shows the calling sequence: get the manager from the plugin, register a webhook, build and
     * register a message, then send it by name with arguments.
     */
    public void sample(){
        DiscordSender discordSender = (DiscordSender) Bukkit.getPluginManager().getPlugin("DiscordSender");
        DiscordSenderManager discordSenderManager = discordSender.getDiscordSenderManager();
        discordSenderManager.registerWebhook("test_hook", "https://webhook.url");

        // colored (255, 0, 0) with a title and no title URL
        DiscordSenderMessage discordSenderMessage = new DiscordSenderMessage(new int[]{255, 0, 0});
        discordSenderMessage.title("Example title", null);

        discordSenderManager.registerMessage("test_msg", discordSenderMessage);

        // just tell manager to send it to Discord, passing the two arguments to the message
        discordSenderManager.sendMessage("test_msg", "my_first_arg", "my_second_arg");
    }

    //
    // DISCORD:: REGISTERS
    //

    public DiscordSenderMessage registerMessage(String name, DiscordSenderMessage discordSenderMessage) {

        // Returns null both when the message is null and when the name is already taken, so
        // callers cannot tell the two apart by the result alone. The name must be non-null because
        // it is lowercased.
        if (discordSenderMessage == null) {
            return null;
        }

        // An existing entry is never replaced. A second registration under the same name, in any
        // letter case, leaves the first in place.
        if (this.discordMessages.containsKey(name.toLowerCase())) {
            return null;
        } else {
            this.discordMessages.put(name.toLowerCase(), discordSenderMessage);

            return discordSenderMessage;
        }
    }

    /**
     * Like registerMessage, this returns null on a duplicate name and keeps the existing webhook.
     * Otherwise it returns the new integration.
     */
    public DiscordIntegration registerWebhook(String name, String url) {

        if (this.discordWebhooks.containsKey(name.toLowerCase())) {
            return null;
        } else {

            DiscordIntegration discordIntegration = new DiscordIntegration(url);

            this.discordWebhooks.put(name.toLowerCase(), discordIntegration);

            return discordIntegration;
        }
    }

    /**
     * Returns false for a null name, an unknown message, a disabled named webhook, or when no
     * usable webhook exists. Otherwise it returns whatever the integration's sendMessage reports.
     */
    public boolean sendMessage(String messageName, String... args) {

        if (messageName == null) {
            return false;
        }

        // Discord Message
        DiscordSenderMessage discordSenderMessage = this.discordMessages.get(messageName.toLowerCase());

        if (discordSenderMessage == null) {
            ConsoleLogger.sendError("Message named : '" + messageName + "' does not exist!");
            return false;
        }

        // Starting from the default means a message with no webhook name goes to the default
        // webhook.
        DiscordIntegration integration = defaultWebhook;

        if (discordSenderMessage.getWebhookName() != null) {
            integration = this.discordWebhooks.get(discordSenderMessage.getWebhookName().toLowerCase());
        }

        // A named webhook that was never cached falls back to the default. A cached webhook that
        // is disabled fails at once, without trying the default.
        if (integration == null) {
            ConsoleLogger.sendError("Webhook for '" + messageName + "' does not exist! Using default...");

            integration = defaultWebhook;
        } else {
            if (!integration.isEnabled()) {
                ConsoleLogger.sendError("Webhook for '" + messageName + "' is not functioning! Is the URL correct? Does Discord work?");

                return false;
            }
        }

        // Reached with the default webhook as well, which may be null or disabled, so this is the
        // final check before sending.
        if (integration == null || !integration.isEnabled()) {
            ConsoleLogger.sendError("No webhook available for message: '" + messageName + "'");
            return false;
        }

        // The varargs from the caller go straight to build. The message decides how they are
        // placed in the embed.
        WebhookEmbed embed = discordSenderMessage.build(args);

        return integration.sendMessage(embed);
    }
}
