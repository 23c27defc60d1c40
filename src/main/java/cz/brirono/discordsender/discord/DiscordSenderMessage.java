/*
 * Holds the parts of one Discord embed and makes a fresh embed on each call of build. Each setter
 * treats null, empty or NONE as unset. build fills {0}, {1}, ... placeholders from its arguments
 * in the author name, title, description, footer text and field names and values. URLs and colour
 * pass through unchanged. The webhook name is only stored here for callers to read.
 */
package cz.brirono.discordsender.discord;

import club.minnced.discord.webhook.send.WebhookEmbed;
import club.minnced.discord.webhook.send.WebhookEmbed.*;
import club.minnced.discord.webhook.send.WebhookEmbedBuilder;

import java.util.ArrayList;
import java.util.List;

public class DiscordSenderMessage {

    private int color;
    private EmbedAuthor author;
    private EmbedTitle title;
    private EmbedFooter footer;
    private final List<EmbedField> fields = new ArrayList<>();
    private String description;
    private String thumbnailUrl;
    private String imageUrl;
    private String webhookName;

    /**
     * Takes red, green and blue at indexes 0, 1 and 2; a shorter array throws.
     */
    public DiscordSenderMessage(int[] color) {
        color(color[0], color[1], color[2]);
    }

    // null, empty or NONE (any case) counts as not set
    private static String value(String text) {
        return text == null || text.isEmpty() || text.equalsIgnoreCase("NONE") ? null : text;
    }

    public void color(int red, int green, int blue) {
        // Packs the components as 0xRRGGBB, so red 1, green 0 and blue 3 give 65536 + 3 = 65539.
        // Each component is expected in 0–255, since a larger value would spill into the
        // neighbouring bits.
        color = (red << 16) | (green << 8) | blue;
    }

    public void author(String name, String iconUrl, String url) {
        // An unset name clears any author set before, even if an icon or link is given; title and
        // footer behave the same way.
        author = value(name) == null ? null : new EmbedAuthor(name, value(iconUrl), value(url));
    }

    public void title(String text, String url) {
        title = value(text) == null ? null : new EmbedTitle(text, value(url));
    }

    public void footer(String text, String iconUrl) {
        footer = value(text) == null ? null : new EmbedFooter(text, value(iconUrl));
    }

    // A field needs both title and text
    public void addField(String title, String text, boolean inline) {
        if (value(title) != null && value(text) != null) {
            fields.add(new EmbedField(inline, title, text));
        }
    }

    public void desc(String text) {
        description = value(text);
    }

    public void thumbnail(String url) {
        thumbnailUrl = value(url);
    }

    public void image(String url) {
        imageUrl = value(url);
    }

    public void webhookName(String name) {
        webhookName = value(name);
    }

    public String getWebhookName() {
        return webhookName;
    }

    // {0}, {1}, ... in the texts stand for the arguments; the message stays as it is
    public WebhookEmbed build(String... args) {
        WebhookEmbedBuilder builder = new WebhookEmbedBuilder()
                .setColor(color)
                .setDescription(format(description, args))
                .setThumbnailUrl(thumbnailUrl)
                .setImageUrl(imageUrl);

        if (author != null) {
            // The stored author is only a template, so a new one is built on each call and its
            // placeholders stay intact for the next build.
            builder.setAuthor(new EmbedAuthor(format(author.getName(), args), author.getIconUrl(), author.getUrl()));
        }

        if (title != null) {
            builder.setTitle(new EmbedTitle(format(title.getText(), args), title.getUrl()));
        }

        if (footer != null) {
            builder.setFooter(new EmbedFooter(format(footer.getText(), args), footer.getIconUrl()));
        }

        for (EmbedField field : fields) {
            builder.addField(new EmbedField(field.isInline(), format(field.getName(), args), format(field.getValue(), args)));
        }

        return builder.build();
    }

    private static String format(String text, String... args) {
        // Replaces each {i} with args[i]. A placeholder with no matching argument stays literal,
        // so '{2}' with two arguments is sent as '{2}', and a null text stays null.
        for (int i = 0; text != null && i < args.length; i++) {
            text = text.replace("{" + i + "}", args[i]);
        }
        return text;
    }
}
