// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.effect;

/**
 * Only these effects exist here, each a bare named object; the game defines many more, registered
 * with a category and colour.
 */
public final class MobEffects {
    private MobEffects() {}
    public static final MobEffect f_19591_ = new MobEffect("minecraft:slow_falling");
    public static final MobEffect f_19596_ = new MobEffect("minecraft:speed");
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    public static final MobEffect f_19598_ = new MobEffect("minecraft:haste");
    public static final MobEffect f_19600_ = new MobEffect("minecraft:strength");
    public static final MobEffect f_19603_ = new MobEffect("minecraft:jump_boost");
    public static final MobEffect f_19604_ = new MobEffect("minecraft:nausea");
    public static final MobEffect f_19605_ = new MobEffect("minecraft:regeneration");
    public static final MobEffect f_19606_ = new MobEffect("minecraft:resistance");
    public static final MobEffect f_19607_ = new MobEffect("minecraft:fire_resistance");
    public static final MobEffect f_19608_ = new MobEffect("minecraft:water_breathing");
    public static final MobEffect f_19611_ = new MobEffect("minecraft:night_vision");
    public static final MobEffect f_19613_ = new MobEffect("minecraft:weakness");
    public static final MobEffect f_19614_ = new MobEffect("minecraft:poison");
    public static final MobEffect f_19615_ = new MobEffect("minecraft:wither");
    public static final MobEffect f_19617_ = new MobEffect("minecraft:absorption");
    public static final MobEffect f_19619_ = new MobEffect("minecraft:glowing");
    public static final MobEffect f_19620_ = new MobEffect("minecraft:levitation");
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");
}
