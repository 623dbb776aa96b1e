// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Only these sounds exist here, each a bare id with no namespace, while the game's class declares
 * every vanilla sound.
 */
public final class SoundEvents {
    private SoundEvents() {}
    public static final SoundEvent f_11687_ = new SoundEvent("entity.arrow.shoot");
    public static final SoundEvent f_11705_ = new SoundEvent("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = new SoundEvent("block.beacon.activate");
    public static final SoundEvent f_11737_ = new SoundEvent("block.beacon.ambient");
    public static final SoundEvent f_11739_ = new SoundEvent("block.beacon.power_select");
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent f_11860_ = new SoundEvent("block.end_portal.spawn");
    public static final SoundEvent f_11868_ = new SoundEvent("entity.evoker.prepare_summon");
    public static final SoundEvent f_11871_ = new SoundEvent("entity.experience_orb.pickup");
    public static final SoundEvent f_11886_ = new SoundEvent("item.elytra.flying");
    public static final SoundEvent f_11893_ = new SoundEvent("entity.ender_dragon.flap");
    public static final SoundEvent f_11894_ = new SoundEvent("entity.ender_dragon.growl");
    public static final SoundEvent f_11913_ = new SoundEvent("entity.generic.explode");
    public static final SoundEvent f_11932_ = new SoundEvent("entity.firework_rocket.launch");
    public static final SoundEvent f_11983_ = new SoundEvent("block.glass.break");
    public static final SoundEvent f_12090_ = new SoundEvent("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12230_ = new SoundEvent("entity.phantom.flap");
    public static final SoundEvent f_12275_ = new SoundEvent("entity.player.levelup");
    public static final SoundEvent f_12346_ = new SoundEvent("item.shield.block");
    public static final SoundEvent f_12509_ = new SoundEvent("entity.villager.yes");
    public static final SoundEvent f_144243_ = new SoundEvent("block.amethyst_block.chime");
    public static final SoundEvent f_215771_ = new SoundEvent("entity.warden.sonic_boom");
    public static final SoundEvent f_276532_ = new SoundEvent("block.amethyst_block.resonate");
    public static final Holder.Reference<SoundEvent> f_12377_ = new Holder.Reference<>(new SoundEvent("block.respawn_anchor.deplete"));
}
