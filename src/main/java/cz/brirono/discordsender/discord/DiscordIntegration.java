/*
 * Wraps one webhook client. If the library rejects the URL, the error is logged and the client
 * stays null, which isEnabled reports as disabled. sendMessage posts an embed and blocks until the
 * send completes; on failure it logs the cause and returns false.
 */
package cz.brirono.discordsender.discord;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.WebhookClientBuilder;
import club.minnced.discord.webhook.send.WebhookEmbed;

import cz.brirono.discordsender.utils.console.ConsoleLogger;

import java.util.concurrent.CompletionException;

public class DiscordIntegration {

    // null when the library refused the URL
    private WebhookClient client;

    public DiscordIntegration(String url) {
        try {
            // Daemon threads let the JVM exit without closing the client, and not waiting means
            // Discord returns no message body.
            client = new WebhookClientBuilder(url).setDaemon(true).setWait(false).build();
        } catch (RuntimeException e) {
            ConsoleLogger.sendError("Webhook URL '" + url + "' is not valid: " + e.getMessage());
        }
    }

    public boolean isEnabled() {
        return client != null;
    }

    // Waits for Discord's answer
    public boolean sendMessage(WebhookEmbed embed) {
        try {
            client.send(embed).join();
            return true;
        } catch (CompletionException e) {
            ConsoleLogger.sendError("Sending to Discord failed: " + e.getCause());
            return false;
        }
    }
}
