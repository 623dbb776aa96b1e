// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends Projectile {
    /**
     * explosionPower is ignored here; the game's blast uses it.
     */
    public LargeFireball(Level level, LivingEntity owner, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.FIREBALL, level);
        m_5602_(owner);
        m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        m_20334_(dx, dy, dz);
    }
}
