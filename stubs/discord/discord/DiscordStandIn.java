// Stand-in for Discord: takes webhook posts on https://discord.com (127.0.0.1:443), prints and keeps them.
package discord;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cz.brirono.discordsender.DiscordSender;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.bukkit.Bukkit;

public class DiscordStandIn {

    // Webhook id and posted JSON of each message, in order
    public static final List<String[]> received = new CopyOnWriteArrayList<>();

    // Its certificate is the JVM's key store, which the trust store trusts
    public static void start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        // 204 with no body, as Discord answers a client that does not wait
        server.createContext("/api/v9/webhooks/", exchange -> {
            String id = exchange.getRequestURI().getPath().split("/")[4];
            String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("Discord stand-in: webhook " + id + " received " + json);
            received.add(new String[]{id, json});
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    // The start command: enables the plugin and sends the message named by the first argument
    public static void main(String[] args) throws Exception {
        start();
        DiscordSender plugin = (DiscordSender) Bukkit.loadPlugin();
        System.out.println("sendMessage returned "
                + plugin.getDiscordSenderManager().sendMessage(args[0], Arrays.copyOfRange(args, 1, args.length)));
        System.exit(0);
    }
}
