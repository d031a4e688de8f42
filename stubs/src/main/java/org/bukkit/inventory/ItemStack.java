// Stand-in for Bukkit, not Bukkit.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final String type;
    private final String meta;

    public ItemStack(String type, String meta) {
        this.type = type;
        this.meta = meta;
    }

    /**
     * Returns a plain string here; Bukkit returns a Material.
     */
    public String getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return () -> meta;
    }
}
