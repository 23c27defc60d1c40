package cz.brirono.discordsender;

import static discord.DiscordStandIn.received;
import static org.junit.jupiter.api.Assertions.*;

import cz.brirono.discordsender.discord.DiscordSenderMessage;
import cz.brirono.discordsender.managers.DiscordSenderManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiscordSenderTest {

    static final Path CONFIG_FILE = Path.of("plugins/DiscordSender/config.yml");
    static final List<String> errors = new ArrayList<>();

    DiscordSenderManager manager;

    @BeforeAll
    static void start() throws Exception {
        discord.DiscordStandIn.start();
        // The filter returns true, so records are still logged; it only collects each message
        // text, for all tests alike.
        Bukkit.getLogger().setFilter(record -> errors.add(record.getMessage()));
    }

    @BeforeEach
    void enable() throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());
        // The file is written before loading, so saveDefaultConfig keeps it rather than copying
        // the bundled one.
        Files.writeString(CONFIG_FILE, """
                defaultWebhook: https://discord.com/api/webhooks/1/a
                defaultColor: {green: 9}
                webhooks: {own: 'https://discord.com/api/webhooks/2/a', broken: 'https://webhook.url', skip: NONE}
                messages:
                  full:
                    webhookName: OWN
                    color: {red: 1, blue: 3}
                    author: {text: 'by {0}', iconUrl: 'https://icon', url: none}
                    title: {text: '{0} {1}', url: ''}
                    description: '{1}'
                    fields: {b: {title: 'B {0}', text: b, inline: true}, a: {title: A, text: '{1}'}, c: {title: C}}
                    footer: {text: '{2}'}
                    thumbnailUrl: https://thumb
                  lost: {webhookName: skip, description: lost}
                  broken: {webhookName: broken, description: broken}
                """);
        manager = ((DiscordSender) Bukkit.loadPlugin()).getDiscordSenderManager();
        // Cleared after loading, so only errors from the test's own calls are checked.
        errors.clear();
    }

    // Checks the webhook and the embed that Discord received last
    static void assertReceived(String webhookId, String embed) {
        String[] last = received.get(received.size() - 1);
        assertEquals(webhookId, last[0]);
        JSONObject actual = new JSONObject(last[1]).getJSONArray("embeds").getJSONObject(0);
        assertTrue(new JSONObject(embed).similar(actual), actual.toString());
    }

    @Test
    void sendsConfiguredMessage() {
        assertTrue(manager.sendMessage("full", "p", "q"));
        // Upper-case FULL finds the same message, and with only two arguments the footer's {2}
        // stays literal.
        assertTrue(manager.sendMessage("FULL", "x", "y"));
        // Webhook 2 is 'own', chosen by webhookName OWN. 65539 is red 1 << 16 plus blue 3, with
        // the unset green taken as 0. The 'none' and '' URLs are dropped, field c is left out
        // because it has no text, and b comes before a as in the file.
        assertReceived("2", """
                {color: 65539, author: {name: 'by x', icon_url: 'https://icon'}, title: 'x y', description: y,
                 fields: [{name: 'B x', value: b, inline: true}, {name: A, value: y, inline: false}],
                 footer: {text: '{2}'}, thumbnail: {url: 'https://thumb'}}""");
    }

    @Test
    void firstStartSavesDefaultConfig() throws Exception {
        Files.delete(CONFIG_FILE);
        // With no config the bundled one is copied, and its example message is expected to fail
        // for lack of a webhook.
        assertFalse(((DiscordSender) Bukkit.loadPlugin()).getDiscordSenderManager().sendMessage("example"));
        assertTrue(errors.contains("No webhook available for message: 'example'"), errors.toString());
    }

    @Test
    void registersWebhookAndMessage() {
        // A new name gives non-null and a taken one gives null, here 'own' from the config. 'run'
        // finding 'Run' shows that names ignore case.
        assertNotNull(manager.registerWebhook("Run", "https://discord.com/api/webhooks/3/a"));
        assertNull(manager.registerWebhook("own", "https://discord.com/api/webhooks/4/a"));
        DiscordSenderMessage message = new DiscordSenderMessage(new int[]{0, 0, 255});
        message.webhookName("run");
        message.desc("{0}");
        assertSame(message, manager.registerMessage("Code", message));
        assertNull(manager.registerMessage("CODE", message));
        assertNull(manager.registerMessage("other", null));

        assertTrue(manager.sendMessage("code", "z"));
        assertReceived("3", "{color: 255, description: z}");
    }

    @Test
    void reloadDropsWhatWasRegistered() {
        manager.registerWebhook("run", "https://discord.com/api/webhooks/3/a");
        manager.registerMessage("code", new DiscordSenderMessage(new int[3]));
        // Reloading is expected to drop registrations made at runtime, which frees 'run' again.
        manager.loadData();

        assertFalse(manager.sendMessage("code"));
        assertNotNull(manager.registerWebhook("run", "https://discord.com/api/webhooks/3/a"));
    }

    @Test
    void sampleSendsThroughDefaultWebhook() {
        manager.sample();
        assertReceived("1", "{color: 16711680, title: 'Example title'}");
    }

    @Test
    void sendFailsOrFallsBack() {
        assertFalse(manager.sendMessage("unknown"));
        assertTrue(errors.contains("Message named : 'unknown' does not exist!"), errors.toString());
        // A webhook set to NONE is not loaded, so the default takes the message
        assertTrue(manager.sendMessage("lost"));
        // 16713984 is 255 << 16 plus 9 << 8, that is, defaultColor's green 9 with red 255.
        assertReceived("1", "{color: 16713984, description: lost}");
        // A disabled named webhook does not fall back
        assertFalse(manager.sendMessage("broken"));
    }
}
