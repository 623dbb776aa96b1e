/*
 * Exercises the mod's server-side handlers by ticking a fresh host and hurting its player
 * directly. Carrying the Lucky Block anywhere in the inventory grants flight and doubles flying
 * speed, and removing it restores the earlier state. A hit that would kill a player holding it in
 * either hand is cancelled, with chat lines, effects, particles and a screen flash. Hits from
 * entities tagged lbm_ally, or through them, are cancelled only for players. Fx bursts are trimmed
 * per burst, per tick and by distance, which the tests read back from the level's recorded sends.
 */
package com.lorsalin.mod;

import static com.lorsalin.mod.TestHost.lucky;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/** Passive flight, death prevention, ally hits and the particle budgets: the mod's Forge-bus subscribers as the server's ticks and hits reach them. */
class ServerJobsTest {
    /**
     * Adds up the particle count of each send, not the number of sends.
     */
    private static int particles(TestHost h) { return h.level.particles.stream().mapToInt(ServerLevel.ParticleSend::count).sum(); }

    @Test void survivalPlayerFliesWhileCarryingAndGetsOldFlagsBack() {
        TestHost h = new TestHost();
        Abilities a = h.player.m_150110_();
        // Slot 5 of the main inventory, not a hand, is enough.
        h.player.m_150109_().f_35974_.set(5, new ItemStack(lucky()));
        h.ticks(3);
        assertTrue(a.f_35936_);
        // The speed doubles from the 0.05 it returns to below, to 0.1.
        assertEquals(0.1f, a.m_35942_(), 1e-6);
        // Sets the second flag so that removing the block can be seen to clear it for a survival
        // player.
        a.f_35935_ = true;
        h.player.m_150109_().f_35974_.set(5, ItemStack.EMPTY);
        h.ticks(1);
        assertFalse(a.f_35936_);
        assertFalse(a.f_35935_);
        assertEquals(0.05f, a.m_35942_(), 1e-6);
        h.player.m_150109_().offhand.set(0, new ItemStack(lucky()));
        h.ticks(1);
        assertTrue(a.f_35936_, "the off hand counts too");
    }

    @Test void creativeAndSpectatorKeepTheirFlightButGetSpeedBack() {
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
            TestHost h = new TestHost();
            h.player.setGameMode(mode);
            Abilities a = h.player.m_150110_();
            h.holding().ticks(1);
            assertEquals(0.1f, a.m_35942_(), 1e-6);
            // Flips the second flag, so the checks below show that removing the block leaves it as
            // the player had it in these modes.
            boolean flying = a.f_35935_ = !a.f_35935_;
            h.player.m_150109_().f_35974_.set(0, ItemStack.EMPTY);
            h.ticks(1);
            assertTrue(a.f_35936_, mode.name());
            assertEquals(flying, a.f_35935_, mode.name());
            assertEquals(0.05f, a.m_35942_(), 1e-6);
        }
    }

    @Test void lethalHitIsCancelledWithTheBlockInEitherHand() {
        TestHost h = new TestHost().holding();
        ClientState.flash = 0;
        // 50 damage is well past the player's 20 health.
        h.player.m_6469_(h.level.m_269111_().m_269425_(), 50);
        assertTrue(h.player.m_6084_());
        assertEquals(20, h.player.m_21223_());
        assertEquals(List.of("§e§lYou Died??", "§fWith that much power with you?", "§fwow your a noob",
                "§6But aside from that, I won't allow you to die that easily."), h.player.chat);
        for (var e : List.of(MobEffects.f_19606_, MobEffects.f_19605_, MobEffects.f_19617_, MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19607_))
            assertEquals(2400, h.player.getEffect(e).getDuration(), e.toString());
        assertEquals(24, particles(h), "totem burst capped at 24");
        // The flash travels as a packet, so it shows only after a tick runs the client's queue.
        h.ticks(1);
        assertEquals(0xFFFF00, ClientState.flashColor);
        assertTrue(ClientState.flash > 0, "screen flash reached the client");
        TestHost off = new TestHost();
        off.player.m_150109_().offhand.set(0, new ItemStack(lucky()));
        off.player.m_6469_(off.level.m_269111_().m_269425_(), 50);
        assertTrue(off.player.m_6084_(), "the off hand counts too");
        TestHost none = new TestHost();
        none.player.m_6469_(none.level.m_269111_().m_269425_(), 50);
        assertFalse(none.player.m_6084_());
        assertTrue(none.player.chat.isEmpty());
    }

    @Test void allyHitsOnPlayersAreCancelled() {
        TestHost h = new TestHost();
        // Only ally carries the lbm_ally tag; foe is an untagged attacker.
        Zombie ally = h.spawn(EntityType.ZOMBIE, 2, 0, 2), foe = h.spawn(EntityType.ZOMBIE, 3, 0, 3);
        ally.m_20049_("lbm_ally");
        Arrow arrow = h.spawn(EntityType.f_20548_, 1, 1, 1);
        arrow.m_20049_("lbm_ally");
        assertFalse(h.player.m_6469_(h.level.m_269111_().mobAttack(ally), 5));
        // A tagged arrow is enough even when the untagged foe is its owner.
        assertFalse(h.player.m_6469_(h.level.m_269111_().m_269104_(arrow, foe), 5));
        assertEquals(20, h.player.m_21223_());
        assertTrue(h.player.m_6469_(h.level.m_269111_().mobAttack(foe), 5));
        assertEquals(15, h.player.m_21223_());
        assertTrue(foe.m_6469_(h.level.m_269111_().mobAttack(ally), 5), "only players are spared");
    }

    @Test void particleBurstsAreCappedPerBurstAndPerTick() {
        TestHost h = new TestHost();
        Fx.burst(h.level, ParticleTypes.f_123744_, 200, 1, 0, 10, 0, 0, 0, 0);
        // x = 200 is about 199.5 blocks from the player at x = 0.5, beyond the 160 range.
        assertEquals(0, particles(h), "no player within 160");
        Fx.burst(h.level, ParticleTypes.f_123744_, 0, 1, 0, 100, 0, 0, 0, 0);
        assertEquals(24, particles(h));
        // 24 particles are already spent this tick. Thirteen more full bursts reach 336, the next
        // is trimmed to 14 to meet the 350 cap, and the remaining six send nothing.
        for (int i = 0; i < 20; i++) Fx.burst(h.level, ParticleTypes.f_123744_, 0, 1, 0, 24, 0, 0, 0, 0);
        assertEquals(350, particles(h), "the last burst is trimmed, later ones dropped");
        h.ticks(1);
        // A new tick resets the budgets, and clearing the list leaves only the sends below to
        // count.
        h.level.particles.clear();
        // 200 one-particle bursts stay under 350 particles but hit the separate limit of 160 sends
        // a tick.
        for (int i = 0; i < 200; i++) Fx.burst(h.level, ParticleTypes.f_123744_, 0, 1, 0, 1, 0, 0, 0, 0);
        assertEquals(160, h.level.particles.size(), "160 sends a tick");
    }
}
