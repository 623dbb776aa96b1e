// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Damage is taken as it comes: no armour, effects or invulnerability ticks reduce it. */
public class LivingEntity extends Entity {
    private float health, maxHealth;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private LivingEntity lastHurtByMob;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); maxHealth = health = type.maxHealth(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void setMaxHealth(float max) { maxHealth = max; health = Math.min(health, max); }
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, maxHealth)); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public LivingEntity m_21188_() { return lastHurtByMob; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (!m_6084_()) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_21153_(health - amount);
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) die();
        return true;
    }
    /** A dead mob leaves the level at once; a player stays until it respawns. */
    protected void die() { m_146870_(); }

    /** A stronger or, at the same strength, longer effect replaces the one running. */
    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        if (old != null && (old.getAmplifier() > e.getAmplifier() || old.getAmplifier() == e.getAmplifier() && old.getDuration() >= e.getDuration())) return false;
        effects.put(e.getEffect(), e);
        return true;
    }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
}
