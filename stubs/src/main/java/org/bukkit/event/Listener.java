// Stand-in for Bukkit, not Bukkit.
package org.bukkit.event;

public interface Listener {
}
