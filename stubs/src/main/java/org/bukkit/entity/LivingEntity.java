// Stand-in for Bukkit, not Bukkit.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

public class LivingEntity {
    private final List<PotionEffect> effects = new ArrayList<>();

    /**
     * Effects here never tick or expire, unlike Bukkit.
     */
    public List<PotionEffect> getActivePotionEffects() {
        return effects;
    }
}
