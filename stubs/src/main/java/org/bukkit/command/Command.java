// Stand-in for Bukkit, not Bukkit.
package org.bukkit.command;

/**
 * Bukkit's Command is an abstract class, not an interface.
 */
public interface Command {
    String getName();
}
