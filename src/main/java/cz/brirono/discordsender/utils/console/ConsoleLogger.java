/*
 * Reports errors at SEVERE level on the server's global logger.
 */
package cz.brirono.discordsender.utils.console;

import org.bukkit.Bukkit;

public class ConsoleLogger {

    public static void sendError(String message) {
        Bukkit.getLogger().severe(message);
    }
}
