// Stand-in for Bukkit, not Bukkit.
package org.bukkit.entity;

import java.util.List;

public class Player extends LivingEntity {
    private final List<String> permissions;

    public Player(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Only listed names count here; Bukkit also applies permission defaults and operator status.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
