package com.lorsalin.mod;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "luckyblockmod")
public class Events {
    private static final String PASSIVE_FLIGHT_ACTIVE = "luckyblockmod_passive_flight_active";
    private static final String PASSIVE_OLD_MAYFLY = "luckyblockmod_passive_old_mayfly";
    private static final String PASSIVE_OLD_FLYING = "luckyblockmod_passive_old_flying";
    private static final String PASSIVE_OLD_SPEED = "luckyblockmod_passive_old_flying_speed";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // The player tick event fires in both a START and an END phase, so acting only on END
        // moves this state one step per tick; it stops early on the client.
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_) return;
        Player p = e.player;
        // The item counts if it is anywhere in the main inventory or in the off hand.
        boolean has = p.m_150109_().f_35974_.stream()
                .anyMatch(s -> s.m_150930_(LuckyBlockMod.LUCKY_BLOCK.get()))
                || p.m_21206_().m_150930_(LuckyBlockMod.LUCKY_BLOCK.get());
        CompoundTag data = p.getPersistentData();
        Abilities abilities = p.m_150110_();
        boolean active = data.m_128471_(PASSIVE_FLIGHT_ACTIVE);
        boolean changed = false;

        if (has) {
            // The old ability values are captured only on the first tick the item is held, so
            // later ticks never overwrite them with the values granted below.
            if (!active) {
                data.m_128379_(PASSIVE_OLD_MAYFLY, abilities.f_35936_);
                data.m_128379_(PASSIVE_OLD_FLYING, abilities.f_35935_);
                data.m_128350_(PASSIVE_OLD_SPEED, abilities.m_35942_());
                data.m_128379_(PASSIVE_FLIGHT_ACTIVE, true);
            }
            if (!p.m_7500_() && !p.m_5833_() && !abilities.f_35936_) {
                abilities.f_35936_ = true;
                changed = true;
            }
            // The tolerance keeps float rounding from causing a set, and a sync, on every tick.
            if (Math.abs(abilities.m_35942_() - 0.100f) > 0.0001f) {
                abilities.m_35943_(0.100f);
                changed = true;
            }
        } else if (active) {
            // Creative and spectator players keep their current mayfly and flying flags, but the
            // speed is still restored and the keys are still cleared.
            if (!p.m_7500_() && !p.m_5833_()) {
                boolean oldMayFly = data.m_128471_(PASSIVE_OLD_MAYFLY);
                abilities.f_35936_ = oldMayFly;
                // Flying comes back true only when the saved mayfly flag was also true.
                abilities.f_35935_ = oldMayFly && data.m_128471_(PASSIVE_OLD_FLYING);
                changed = true;
            }
            float oldSpeed = data.m_128457_(PASSIVE_OLD_SPEED);
            if (Math.abs(abilities.m_35942_() - oldSpeed) > 0.0001f) {
                abilities.m_35943_(oldSpeed);
                changed = true;
            }
            // Clearing every key makes the next pickup take a fresh snapshot.
            data.m_128473_(PASSIVE_FLIGHT_ACTIVE);
            data.m_128473_(PASSIVE_OLD_MAYFLY);
            data.m_128473_(PASSIVE_OLD_FLYING);
            data.m_128473_(PASSIVE_OLD_SPEED);
        }

        // The abilities are sent to the client only on ticks where a value actually changed.
        if (changed && p instanceof ServerPlayer sp) sp.m_6885_();
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        DamageSource src = e.getSource();
        // Shielded players ignore every hit except damage that bypasses invulnerability.
        if (LuckyBlockItem.SHIELDED.contains(p.m_20148_())
                && !src.m_269533_(DamageTypeTags.f_268738_)) {
            e.setCanceled(true);
            return;
        }
        Entity attacker = src.m_7639_(), direct = src.m_7640_();
        // Either the attacker or the direct entity, such as a projectile, carrying the "lbm_ally"
        // tag cancels the hit, and both may be null.
        if ((attacker != null && attacker.m_19880_().contains("lbm_ally"))
                || (direct != null && direct.m_19880_().contains("lbm_ally")))
            e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLuckyDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof Player p) || p.m_9236_().f_46443_) return;
        ItemStack main = p.m_21205_(), off = p.m_21206_();
        // The item in either hand is enough to cancel the death.
        if (!(main.m_41720_() instanceof LuckyBlockItem) && !(off.m_41720_() instanceof LuckyBlockItem)) return;
        e.setCanceled(true);
        // The health floor of 1 keeps the player from being left at zero after the cancel.
        p.m_21153_(Math.max(1.0f, p.m_21233_()));
        p.m_20095_();
        p.m_21219_();
        // 2400 ticks is 120 seconds at 20 ticks per second, and the amplifiers count from zero, so
        // 4 is level 5.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2400, 4));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 2400, 4));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 2400, 8));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2400, 5));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2400, 3));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 2400, 0));
        p.m_5661_(Component.m_237113_("§e§lYou Died??"), false);
        p.m_5661_(Component.m_237113_("§fWith that much power with you?"), false);
        p.m_5661_(Component.m_237113_("§fwow your a noob"), false);
        p.m_5661_(Component
                .m_237113_("§6But aside from that, I won't allow you to die that easily."), false);
        if (p.m_9236_() instanceof ServerLevel sl) {
            Fx.screen(sl, p.m_20182_(), 100, 1, 4, 30, 0xFFFF00);
            // burst caps the requested 160 at MAX_BURST_PARTICLES, so at most 24 are sent.
            Fx.burst(sl, ParticleTypes.f_123767_, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(),
                    160, 2.0, 2.0, 2.0, 0.25);
        }
    }
}
