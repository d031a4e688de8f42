// Stand-in for Bukkit, not Bukkit.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
