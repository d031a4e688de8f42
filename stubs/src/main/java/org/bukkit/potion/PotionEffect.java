// Stand-in for Bukkit, not Bukkit.
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    public PotionEffect {
        if (type == null) {
            throw new IllegalArgumentException("no potion effect type");
        }
    }

    public boolean apply(LivingEntity entity) {
        // Appends even when a same-type effect exists, unlike Bukkit.
        return entity.getActivePotionEffects().add(this);
    }

    @Override
    public String toString() {
        return type + " " + duration + " " + amplifier;
    }
}
