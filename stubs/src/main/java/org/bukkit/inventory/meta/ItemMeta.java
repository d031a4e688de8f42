// Stand-in for Bukkit, not Bukkit.
package org.bukkit.inventory.meta;

public interface ItemMeta {
    String getAsString();
}
