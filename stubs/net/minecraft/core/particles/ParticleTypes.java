// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.core.particles;

/**
 * Only these particle types exist here, each holding just an id string, while the game's class
 * declares every vanilla particle type.
 */
public final class ParticleTypes {
    private ParticleTypes() {}
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:soul_fire_flame");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:flash");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:happy_villager");
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("minecraft:heart");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("minecraft:poof");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("minecraft:squid_ink");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("minecraft:totem_of_undying");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:reverse_portal");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:explosion_emitter");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("minecraft:firework");
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("minecraft:snowflake");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("minecraft:sonic_boom");
}
