// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * Builds a new source from a bare id each call; the game looks damage types up in its
     * registry.
     */
    private static DamageSource of(String id, Entity direct, Entity causing) { return new DamageSource(new DamageType(new ResourceLocation(id)), direct, causing); }

    public DamageSource m_269425_() { return of("magic", null, null); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return of("indirect_magic", direct, causing); }
    public DamageSource mobAttack(LivingEntity mob) { return of("mob_attack", mob, mob); }
    public DamageSource fellOutOfWorld() { return of("out_of_world", null, null); }
}
