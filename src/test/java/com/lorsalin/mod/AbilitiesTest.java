/*
 * Checks each ability end to end through a TestHost, which supplies the server, level, player and
 * a shared client for screens. A typical test spawns zombies at chosen spots, casts an ability by
 * id, advances server ticks and then asserts on health, effects, velocity, spawned entities,
 * sounds or action-bar and chat text. Timed steps are pinned with a pair of checks: one tick
 * before a step is due nothing has happened, and one tick later it has. Menus and pickers are
 * driven by clicking widgets by label and reading the rendered frame.
 */
package com.lorsalin.mod;

import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The 36 abilities, cast as the host does. Steve stands at (0.5, 0, 0.5) looking along +z, so a mob at (0.5, 0, 6) is the aimed target. */
class AbilitiesTest {
    /**
     * JUnit makes a new test instance for each method by default, so every test starts from its
     * own host. Tests that need a second setup build another TestHost locally, but screens are
     * read from the static TestHost.CLIENT, which all hosts share.
     */
    final TestHost h = new TestHost();
    final ServerPlayer p = h.player;

    /**
     * Max health is raised before current health is set, so each mob starts at exactly 1000.
     * Damage then shows as exact drops, for example 930 after one 70-point hit.
     */
    Zombie mob(double x, double z) { Zombie m = h.spawn(EntityType.ZOMBIE, x, 0, z); m.setMaxHealth(1000); m.m_21153_(1000); return m; }
    /**
     * The lbm_ally tag is what the tests use to mark a friend. Most tests assert that such mobs
     * keep all 1000 health or gain no effects.
     */
    Zombie ally(double x, double z) { Zombie m = mob(x, z); m.m_20049_("lbm_ally"); return m; }
    /**
     * Keeps the zombie's default health. Tests use these where a mob is expected to be removed
     * outright, healed to a set value or left at a fixed number.
     */
    Zombie weak(double x, double z) { return h.spawn(EntityType.ZOMBIE, x, 0, z); }
    static float hp(LivingEntity e) { return e.m_21223_(); }
    static boolean has(LivingEntity e, MobEffect... fx) { return Arrays.stream(fx).allMatch(e::hasEffect); }
    List<Display.BlockDisplay> displays() { return h.all(Display.BlockDisplay.class); }
    /**
     * Holds the item and goes through choose with the flag set, rather than h.cast. It is used by
     * the tests that check effects straight after choosing from the menu.
     */
    void castNow(int id) { h.holding(); h.choose(id, true); }
    /**
     * Returns the newest action-bar message. On an empty list, get(-1) throws
     * IndexOutOfBoundsException, so a test that expects a message fails if none was sent.
     */
    String bar() { return p.actionBar.get(p.actionBar.size() - 1); }
    static String screen() { return TestHost.CLIENT.renderFrame(0, 0).text(); }
    /**
     * Compares the toString forms, so a result such as 2.2000000000000002 fails against an
     * expected 2.2 even though the two are nearly equal.
     */
    static void assertVec(double x, double y, double z, Vec3 v) { assertEquals(new Vec3(x, y, z).toString(), v.toString()); }

    /**
     * Thirty ticks of charging leave no displays and no damage, and the beam fires on tick 31 for
     * 70 and sets fire. The expected total is 1000 - 9*70 - 100 = 270: nine 70-point hits plus 100
     * from the radius-8 explosion. The mob at x=5.5 and the ally are spared.
     */
    @Test void a0SneakBeamChargesFiresAlongAimAndEnds() {
        Zombie on = mob(3.5, 12), off = mob(5.5, 12), friend = ally(.5, 9);
        h.holding(); p.setShiftKeyDown(true); p.useItem(InteractionHand.MAIN_HAND);
        assertTrue(has(p, f_19597_));
        h.ticks(30);
        assertTrue(displays().isEmpty()); assertEquals(1000, hp(on));
        h.ticks(1);
        assertTrue(bar().contains("FIRED")); assertEquals(930, hp(on)); assertTrue(on.getRemainingFireTicks() > 0);
        // The beam's displays carry lbm_beam, one generated id matching lbm plus digits, and four
        // numbered sub-tags, id_0 to id_3. No other tags are allowed.
        Set<String> tags = new HashSet<>(); displays().forEach(d -> tags.addAll(d.m_19880_()));
        String id = tags.stream().filter(t -> t.matches("lbm\\d+")).findFirst().orElseThrow();
        assertEquals(Set.of("lbm_beam", id, id + "_0", id + "_1", id + "_2", id + "_3"), tags);
        // After the caster moves to x=-0.5 and one tick passes, every display must sit at that x
        // and have an interpolation duration of 1.
        p.m_6034_(-.5, 0, .5); h.ticks(1);
        for (Display d : displays()) { assertEquals(-.5, d.m_20185_(), 1e-3); assertTrue(d.getData().contains("interpolation_duration:1")); }
        h.ticks(36);
        assertTrue(displays().isEmpty());
        assertEquals(8, h.level.explosions.get(0).radius()); assertEquals(Level.ExplosionInteraction.NONE, h.level.explosions.get(0).interaction());
        assertEquals(1000 - 9 * 70 - 100, hp(on)); assertEquals(1000, hp(off)); assertEquals(1000, hp(friend));
    }

    /**
     * No bolt exists after 7 ticks, and 24 exist after 54 ticks. Every bolt lies between 4 and 11
     * blocks from the cast point (0.5, 0, 0.5).
     */
    @Test void a1LightningLandsAroundCastPointOnTicks8To54() {
        h.cast(1); h.ticks(7);
        assertTrue(h.all(LightningBolt.class).isEmpty());
        h.ticks(47);
        List<LightningBolt> bolts = h.all(LightningBolt.class);
        assertEquals(24, bolts.size());
        for (LightningBolt b : bolts) { double r = b.m_20182_().m_82554_(new Vec3(.5, 0, .5)); assertTrue(r >= 4 && r <= 11, "" + r); }
    }

    /**
     * There are 7 fireballs after 28 ticks and 8 on tick 29. Each is owned by the caster and lies
     * within 6 blocks of (0.5, 18.5) horizontally, and between 25 and 33 above the height of 1.53
     * that the test subtracts.
     */
    @Test void a2MeteorsFallFromAboveThePoint18Ahead() {
        h.cast(2); h.ticks(28);
        assertEquals(7, h.all(LargeFireball.class).size());
        h.ticks(1);
        List<LargeFireball> fbs = h.all(LargeFireball.class);
        assertEquals(8, fbs.size());
        for (LargeFireball f : fbs) {
            assertSame(p, f.m_19749_()); double up = f.m_20186_() - 1.53;
            assertTrue(Math.abs(f.m_20185_() - .5) <= 6 && Math.abs(f.m_20189_() - 18.5) <= 6 && up >= 25 && up <= 33, f.toString());
        }
    }

    /**
     * The near zombie at (5.5, 5.5) is inside the box and the one at x=30.5 is not. The caster
     * goes from 3 to 20, near goes from 5 to 20 and loses all three effects given to it, and far
     * stays at 5.
     */
    @Test void a3HealsAndCleansesEveryoneInTheBox() {
        Zombie near = weak(5.5, 5.5), far = weak(30.5, .5);
        near.m_21153_(5); far.m_21153_(5); p.m_21153_(3);
        for (MobEffect e : List.of(f_19614_, f_19615_, f_19597_)) near.m_7292_(new MobEffectInstance(e, 100, 0));
        h.cast(3);
        assertEquals(20, hp(p)); assertTrue(has(p, f_19605_, f_19617_, f_19606_));
        assertEquals(20, hp(near)); assertTrue(has(near, f_19605_, f_19617_));
        assertFalse(near.hasEffect(f_19614_) || near.hasEffect(f_19615_) || near.hasEffect(f_19597_));
        assertEquals(5, hp(far));
    }

    /**
     * The existing x velocity of 0.3 survives while y becomes 2.2. The effect checked here lasts
     * 300 ticks.
     */
    @Test void a4LaunchesUpWithSlowFalling() {
        p.m_20334_(.3, 0, 0);
        h.cast(4);
        assertVec(.3, 2.2, 0, p.m_20184_()); assertEquals(300, p.getEffect(f_19591_).getDuration());
    }

    /**
     * There are 29 items after 59 ticks and the 30th arrives on tick 60. Every stack is non-empty
     * and holds at most min(max stack size, 16).
     */
    @Test void a5RainsThirtyRegisteredItemsOverTicks2To60() {
        h.cast(5); h.ticks(59);
        assertEquals(29, h.all(ItemEntity.class).size());
        h.ticks(1);
        List<ItemEntity> items = h.all(ItemEntity.class);
        assertEquals(30, items.size());
        for (ItemEntity i : items) {
            ItemStack s = i.getItem();
            assertFalse(s.isEmpty()); assertTrue(s.getCount() <= Math.min(s.getMaxStackSize(), 16), s.toString());
        }
    }

    /**
     * Only the target 6 blocks ahead is lifted; the mob at z=21, the ally and the caster are not.
     * The slam lands on tick 62, not 61, taking 1000 to 964 with a downward velocity of 3.5.
     */
    @Test void a6LiftsThenSlamsNonFriendsNearTheAim() {
        Zombie t = mob(.5, 6), out = mob(.5, 21), friend = ally(3.5, 6);
        h.cast(6);
        assertTrue(has(t, f_19620_, f_19619_)); assertFalse(out.hasEffect(f_19620_) || friend.hasEffect(f_19620_) || p.hasEffect(f_19620_));
        h.ticks(61);
        assertEquals(1000, hp(t));
        h.ticks(1);
        assertEquals(964, hp(t)); assertFalse(t.hasEffect(f_19620_)); assertVec(0, -3.5, 0, t.m_20184_());
        assertEquals(1000, hp(out)); assertEquals(1000, hp(friend));
    }

    /**
     * The five summoned allies are tagged, made persistent, buffed and first aimed at the zombie
     * 10 blocks ahead. Once the attacker 60 blocks away hurts the caster, all five switch to it by
     * the next tick. Every one is removed after 1200 ticks in total.
     */
    @Test void a7SquadTakesTheAttackerThenLeaves() {
        Zombie near = weak(.5, 10), attacker = weak(60.5, .5);
        h.cast(7);
        List<Mob> squad = h.all(Mob.class).stream().filter(m -> m.m_19880_().contains("lbm_ally")).toList();
        assertEquals(5, squad.size());
        assertTrue(p.chat.contains("§bSummoned: Iron Golem, Wolf, Wolf, Vindicator, Iron Golem"), p.chat.toString());
        for (Mob m : squad) {
            assertTrue(m.m_19880_().contains("lbm_owner_" + p.m_20148_()) && m.isPersistenceRequired() && has(m, f_19600_, f_19606_));
            assertSame(near, m.m_5448_());
        }
        p.m_6469_(h.level.m_269111_().mobAttack(attacker), 1); h.ticks(1);
        for (Mob m : squad) assertSame(attacker, m.m_5448_());
        h.ticks(1199);
        assertTrue(squad.stream().allMatch(Entity::m_213877_));
    }

    /**
     * The beam appears on tick 33 with three displays and hits the column for 60 per tick. The
     * target ends at 1000 - 14*60 - 100 = 60, while the ring mob 10 blocks away takes only the 100
     * from the radius-10 blast. The ally and the caster's velocity are untouched.
     */
    @Test void a8OrbitalBeamHitsColumnThenBlastsRadius12() {
        Zombie t = mob(.5, 6), ring = mob(10.5, 6), friend = ally(3.5, 6);
        h.cast(8); h.ticks(32);
        assertTrue(displays().isEmpty()); assertEquals(1000, hp(t));
        h.ticks(1);
        assertEquals(3, displays().size()); assertEquals(940, hp(t)); assertEquals(1000, hp(ring));
        h.ticks(43);
        assertTrue(displays().isEmpty()); assertEquals(10, h.level.explosions.get(0).radius());
        assertEquals(1000 - 14 * 60 - 100, hp(t)); assertEquals(900, hp(ring)); assertEquals(1000, hp(friend)); assertVec(0, 0, 0, p.m_20184_());
    }

    /**
     * After one tick the foreign arrow now belongs to the caster and moves at (0, 0.05, 1.5),
     * while the caster's own arrow is left still. The zombie is pushed by (0, 0.35, 1.3). The tick
     * counts add up to 361 for the ending warning (1+4+355+1) and 402 for the displays to vanish.
     */
    @Test void a9FieldDeflectsForeignProjectilesPushesEnemiesAndEnds() {
        Zombie z = weak(.5, 4.5);
        Arrow foe = h.spawn(EntityType.f_20548_, .5, 1, 3.5), own = h.spawn(EntityType.f_20548_, -2.5, 1, .5);
        own.m_5602_(p);
        h.cast(9); h.ticks(1);
        assertSame(p, foe.m_19749_()); assertVec(0, .05, 1.5, foe.m_20184_()); assertVec(0, 0, 0, own.m_20184_());
        assertVec(0, .35, 1.3, z.m_20184_()); assertEquals(1, displays().size());
        p.m_6034_(5.5, 0, .5); h.ticks(4);
        assertEquals(5.5, displays().get(0).m_20185_(), 1e-3);
        h.ticks(355);
        assertFalse(bar().contains("ending"));
        h.ticks(1);
        assertEquals("§c§lShield ending soon...", bar());
        h.ticks(41);
        assertTrue(displays().isEmpty());
    }

    /**
     * Six golems stand 4.5 blocks from the caster. Five ticks after the caster moves 20 blocks,
     * every golem's navigation target is the caster. None remains after 2400 ticks in total.
     */
    @Test void a10SixGuardianGolemsForAWhile() {
        h.cast(10);
        List<IronGolem> golems = h.all(IronGolem.class);
        assertEquals(6, golems.size());
        for (IronGolem g : golems) {
            assertTrue(g.isPlayerCreated() && g.m_19880_().contains("lbm_ally")); assertEquals("§b§lGuardian", g.getCustomName().getString());
            assertEquals(4.5, g.m_20182_().m_82554_(p.m_20182_()), 1e-9);
        }
        p.m_6034_(.5, 0, 20.5); h.ticks(5);
        for (IronGolem g : golems) assertSame(p, g.m_21573_().target);
        h.ticks(2395);
        assertTrue(h.all(IronGolem.class).isEmpty());
    }

    /**
     * The single display sits at y 2.475. On tick 1 the inner mob loses 8 and the mob at z=16 is
     * pulled toward smaller z without damage. After 121 ticks the inner mob is at 1000 - 12*8 - 40
     * = 864, and the middle one has taken only the 40 from the radius-6 collapse and been thrown
     * out with z velocity above 2.
     */
    @Test void a11BlackHolePullsHurtsCoreThenCollapses() {
        Zombie in = mob(.5, 6), mid = mob(.5, 16), far = mob(.5, 30), friend = ally(3.5, 6);
        h.cast(11);
        assertEquals(1, displays().size()); assertEquals(2.475, displays().get(0).m_20186_(), 1e-3);
        h.ticks(1);
        assertEquals(992, hp(in)); assertTrue(mid.m_20184_().f_82481_ < 0); assertEquals(1000, hp(mid));
        h.ticks(120);
        assertTrue(displays().isEmpty()); assertEquals(6, h.level.explosions.get(0).radius());
        assertEquals(1000 - 12 * 8 - 40, hp(in)); assertEquals(960, hp(mid)); assertTrue(mid.m_20184_().f_82481_ > 2);
        assertEquals(1000, hp(far)); assertEquals(1000, hp(friend)); assertVec(0, 0, 0, p.m_20184_());
    }

    /**
     * The weak zombie is removed at once. The tough one goes from 200000 to 100000, gains effects
     * and is frozen for 300. It takes its second hit of 30 only on tick 10, while the mob at z=16
     * and the ally are untouched.
     */
    @Test void a12FreezeKillsAndHitsSurvivorsAgainOnTick10() {
        Zombie w = weak(3.5, .5), tough = mob(-3.5, .5), out = mob(.5, 16), friend = ally(.5, 5);
        tough.setMaxHealth(2e5f); tough.m_21153_(2e5f);
        h.cast(12);
        assertTrue(w.m_213877_()); assertEquals(1e5f, hp(tough)); assertTrue(has(tough, f_19597_, f_19619_)); assertEquals(300, tough.getTicksFrozen());
        h.ticks(9);
        assertEquals(1e5f, hp(tough));
        h.ticks(1);
        assertEquals(1e5f - 30, hp(tough)); assertEquals(1000, hp(out)); assertEquals(1000, hp(friend)); assertFalse(friend.hasEffect(f_19597_));
    }

    /**
     * After one tick the side mob at x=5.5 moves at (-0.1, 0.2, 0.55). After 90 ticks both it and
     * the target have lost 40, while the mob 25 blocks further along x and the ally keep 1000.
     */
    @Test void a13HurricaneSpinsAndHurtsWithin18() {
        Zombie t = mob(.5, 6), side = mob(5.5, 6), far = mob(25.5, 6), friend = ally(-4.5, 6);
        h.cast(13); h.ticks(1);
        assertVec(-.1, .2, .55, side.m_20184_());
        h.ticks(89);
        assertEquals(960, hp(t)); assertEquals(960, hp(side)); assertEquals(1000, hp(far)); assertEquals(1000, hp(friend)); assertVec(0, 0, 0, p.m_20184_());
    }

    /**
     * The front mob takes 14 on the first tick and catches fire. After the caster turns to 180,
     * the front mob takes nothing more and the mob behind loses 6*14 = 84 over 27 ticks. The mob
     * at x=6, the one at z=30 and the ally are untouched.
     */
    @Test void a14FireConeFollowsTheCurrentAim() {
        Zombie front = mob(.5, 10), back = mob(.5, -9), side = mob(6, 10), far = mob(.5, 30), friend = ally(.5, 5);
        h.cast(14); h.ticks(1);
        assertEquals(986, hp(front)); assertTrue(front.getRemainingFireTicks() > 0);
        p.setRot(180, 0); h.ticks(27);
        assertEquals(986, hp(front)); assertEquals(1000 - 6 * 14, hp(back)); assertEquals(1000, hp(side)); assertEquals(1000, hp(far)); assertEquals(1000, hp(friend));
    }

    /**
     * With nothing in the aim, the drop point is 100 ahead, giving 160 arrows within 10 blocks of
     * (0.5, 100.5). Each arrow is 24 to 36 above 1.53 and falls at between 2.8 and 3.8 per tick.
     */
    @Test void a15ProjectilesOwnedByCasterFallOnTheAim() {
        h.cast(15); h.ticks(40);
        List<Arrow> arrows = h.all(Arrow.class);
        assertEquals(160, arrows.size());
        for (Arrow a : arrows) {
            double up = a.m_20186_() - 1.53, vy = a.m_20184_().f_82480_;
            assertSame(p, a.m_19749_());
            assertTrue(Math.abs(a.m_20185_() - .5) <= 10 && Math.abs(a.m_20189_() - 100.5) <= 10 && up >= 24 && up <= 36 && vy <= -2.8 && vy >= -3.8, a.toString());
        }
    }

    /**
     * The expected z is sqrt(0.555² + 9.5²) - 2 + 0.5, about 9.516 - 1.5 = 8.016. Two visual-only
     * bolts strike. The target and the mob at (5, 8) each lose 30 and the target is thrown up at
     * 0.6, while the mob at x=6.5 and the ally keep 1000.
     */
    @Test void a16BlinksShortOfTargetAndStrikesArrival() {
        Zombie t = mob(.5, 10), edge = mob(5, 8), out = mob(6.5, 8), friend = ally(3.5, 9);
        h.cast(16);
        assertEquals(.53, p.m_20186_(), 1e-6); assertEquals(Math.sqrt(.555 * .555 + 9.5 * 9.5) - 2 + .5, p.m_20189_(), 1e-3);
        List<LightningBolt> bolts = h.all(LightningBolt.class);
        assertEquals(2, bolts.size()); assertTrue(bolts.stream().allMatch(LightningBolt::isVisualOnly));
        assertEquals(970, hp(t)); assertEquals(.6, t.m_20184_().f_82480_, 1e-9); assertTrue(t.m_20184_().f_82481_ > 1.4);
        assertEquals(970, hp(edge)); assertEquals(1000, hp(out)); assertEquals(1000, hp(friend));
    }

    /**
     * Three effects are checked at amplifier 3 and a fourth at amplifier 2 lasting 300 ticks.
     */
    @Test void a17OffenseBuffsFromTheMenu() {
        castNow(17);
        for (MobEffect e : List.of(f_19596_, f_19600_, f_19598_)) assertEquals(3, p.getEffect(e).getAmplifier());
        assertEquals(2, p.getEffect(f_19603_).getAmplifier()); assertEquals(300, p.getEffect(f_19603_).getDuration());
    }

    /**
     * In survival the flag checked stays on through tick 1199 and turns off on tick 1200. A fresh
     * host in creative mode gets two effects instead, and the flag stays off.
     */
    @Test void a18SurvivalFliesFor1200TicksCreativeLevitates() {
        h.cast(18);
        assertTrue(p.m_150110_().f_35935_); assertEquals(1200, p.getEffect(f_19596_).getDuration());
        h.ticks(1199);
        assertTrue(p.m_150110_().f_35935_);
        h.ticks(1);
        assertFalse(p.m_150110_().f_35935_);
        TestHost c = new TestHost();
        c.player.setGameMode(GameType.CREATIVE); c.cast(18);
        assertTrue(has(c.player, f_19620_, f_19591_)); assertFalse(c.player.m_150110_().f_35935_);
    }

    /**
     * Velocity set on the held mob is zeroed through tick 59, and its flag clears on tick 60. The
     * idle mob already had the flag set before the cast and keeps it afterwards, so the restore
     * puts back each mob's own earlier value.
     */
    @Test void a19TimeStopHoldsMobsThenRestoresTheirAi() {
        Zombie a = mob(.5, 10), idle = mob(5.5, 5), far = mob(30.5, .5), friend = ally(-3.5, .5);
        a.m_20334_(1, 0, 0); idle.m_21557_(true);
        h.cast(19);
        assertTrue(a.m_21525_()); assertTrue(has(a, f_19597_, f_19613_, f_19619_)); assertTrue(p.hasEffect(f_19596_));
        assertFalse(far.m_21525_() || friend.m_21525_() || friend.hasEffect(f_19597_));
        a.m_20334_(1, 0, 0); h.ticks(59);
        assertTrue(a.m_21525_()); assertVec(0, 0, 0, a.m_20184_());
        h.ticks(1);
        assertFalse(a.m_21525_()); assertTrue(idle.m_21525_());
    }

    /**
     * Facing +z, the dash gives 1.8 along z and a vertical lift of 0.15 together with four
     * effects.
     */
    @Test void a20DashAlongLookWithLiftFloor() {
        castNow(20);
        assertVec(0, .15, 1.8, p.m_20184_()); assertTrue(has(p, f_19596_, f_19598_, f_19603_, f_19591_));
    }

    /**
     * The weak target is removed. The side mob loses 58, gains three effects and is thrown to
     * negative x faster than 1 with y 0.35. The mob at z=19 and the ally keep 1000.
     */
    @Test void a21RiftHitsAndDebuffsSurvivorsWithin12() {
        Zombie t = weak(.5, 6), side = mob(5.5, 6), out = mob(.5, 19), friend = ally(-3.5, 6);
        h.cast(21);
        assertTrue(t.m_213877_()); assertEquals(942, hp(side)); assertTrue(has(side, f_19615_, f_216964_, f_19613_));
        assertTrue(side.m_20184_().f_82479_ < -1); assertEquals(.35, side.m_20184_().f_82480_, 1e-9);
        assertEquals(1000, hp(out)); assertEquals(1000, hp(friend));
    }

    /**
     * On tick 1 the side mob 10 blocks off is pulled toward negative x. The slam on tick 46 deals
     * 65 and leaves the side mob moving at (-0.45, -2.6, 0).
     */
    @Test void a22TesseractPullsThenSlamsOnTick46() {
        Zombie t = mob(.5, 6), side = mob(10.5, 6), far = mob(.5, 30), friend = ally(-4.5, 6);
        h.cast(22); h.ticks(1);
        assertTrue(side.m_20184_().f_82479_ < 0);
        h.ticks(45);
        assertEquals(935, hp(t)); assertEquals(935, hp(side)); assertVec(-.45, -2.6, 0, side.m_20184_());
        assertEquals(1000, hp(far)); assertEquals(1000, hp(friend)); assertVec(0, 0, 0, p.m_20184_());
    }

    /**
     * Only the ally tagged with the caster's own owner id is ordered, so the count reads 1. After
     * the caster turns so the aim falls on an allied mob, recasting clears the target of the
     * caster's ally and it stops being aggressive.
     */
    @Test void a23OrdersOwnAlliesOnlyAndDropsTargetWhenAimIsAFriend() {
        Zombie t = mob(.5, 6), mine = ally(5.5, .5), other = ally(-4.5, .5);
        mine.m_20049_("lbm_owner_" + p.m_20148_()); other.m_20049_("lbm_owner_someone");
        h.cast(23);
        assertSame(t, mine.m_5448_()); assertTrue(mine.isAggressive() && has(mine, f_19600_, f_19596_));
        assertNull(other.m_5448_()); assertEquals("§eCommand sent to 1 of your allies.", bar());
        h.ticks(25); p.setRot(90, 0); h.cast(23);
        assertNull(mine.m_5448_()); assertFalse(mine.isAggressive());
    }

    /**
     * Health goes from 3 to 20, and every one of the eight effects lasts 2400 ticks.
     */
    @Test void a24FullHealAndEightLongBuffs() {
        p.m_21153_(3); castNow(24);
        assertEquals(20, hp(p));
        for (MobEffect e : List.of(f_19606_, f_19605_, f_19600_, f_19617_, f_19596_, f_19607_, f_19608_, f_19611_)) assertEquals(2400, p.getEffect(e).getDuration(), e.toString());
    }

    /**
     * Each of the three zombies ends at a place another one held, but never its own, so the swap
     * is a full permutation. Each is left at 2 health with two effects. In a fresh host a lone
     * zombie is moved 5 to 10 blocks horizontally with y unchanged.
     */
    @Test void a25ShuffleSwapsEveryoneOrMovesALoneOne() {
        List<Zombie> zs = List.of(weak(.5, 6), weak(3.5, 6), weak(.5, 9));
        Zombie friend = ally(-2.5, 6), far = mob(.5, 30);
        List<String> before = zs.stream().map(z -> z.m_20182_().toString()).toList();
        h.cast(25);
        for (int i = 0; i < 3; i++) {
            Zombie z = zs.get(i);
            assertNotEquals(before.get(i), z.m_20182_().toString()); assertTrue(before.contains(z.m_20182_().toString()));
            assertEquals(2, hp(z)); assertTrue(has(z, f_19604_, f_19597_));
        }
        assertVec(-2.5, 0, 6, friend.m_20182_()); assertVec(.5, 0, 30, far.m_20182_());
        TestHost g = new TestHost();
        Zombie lone = g.spawn(EntityType.ZOMBIE, .5, 0, 6);
        g.cast(25);
        Vec3 d = lone.m_20182_().m_82546_(new Vec3(.5, 0, 6));
        assertEquals(0, d.f_82480_); assertTrue(d.m_82553_() >= 5 && d.m_82553_() <= 10, d.toString());
    }

    /**
     * Only marked mobs are struck on tick 40, and only if still within range then. The one moved
     * to x=13.5 is 13 blocks from the target and takes 28, while the one moved to x=-14.5 is 15
     * away and keeps 1000. The unmarked mob is never touched.
     */
    @Test void a26ChronoStrikesMarkedTargetsStillWithin14OnTick40() {
        Zombie t = mob(.5, 6), stays = mob(10.5, 6), leaves = mob(-9.5, 6), unmarked = mob(.5, 19);
        h.cast(26);
        assertTrue(has(t, f_19597_, f_19613_, f_19619_)); assertFalse(unmarked.hasEffect(f_19597_));
        stays.m_6034_(13.5, 0, 6); leaves.m_6034_(-14.5, 0, 6); h.ticks(39);
        assertEquals(1000, hp(t));
        h.ticks(1);
        assertEquals(972, hp(t)); assertEquals(972, hp(stays)); assertEquals(1000, hp(leaves)); assertEquals(1000, hp(unmarked));
    }

    /**
     * A first cast with no choice opens the picker and asks for one. Choosing the current level
     * produces the already-there message. Choosing the Nether and casting from (30.5, 0, 30.5)
     * moves the caster to (0.5, 0, 0.5) there with two effects.
     */
    @Test void a27TravelNeedsAnotherChosenLevel() {
        h.cast(27); h.ticks(1);
        assertEquals("§ePick a destination first.", p.actionBar.get(1)); assertInstanceOf(DimensionPickerScreen.class, TestHost.CLIENT.f_91080_);
        TestHost.click("minecraft:overworld"); h.ticks(45);
        h.cast(27); h.ticks(1);
        assertTrue(p.actionBar.stream().anyMatch(s -> s.startsWith("§eYou are already in minecraft:overworld.")), p.actionBar.toString());
        TestHost.click("minecraft:the_n"); h.ticks(45);
        p.m_6034_(30.5, 0, 30.5); h.cast(27);
        ServerLevel nether = h.server.m_129880_(Level.NETHER);
        assertSame(nether, p.m_9236_()); assertVec(.5, 0, .5, p.m_20182_()); assertTrue(has(p, f_19606_, f_19591_));
        assertEquals("§5Travelled to minecraft:the_nether", bar());
    }

    /**
     * The corner mob at offset (20, 15) is hit for 70 and thrown at (1.76, 1.1, 1.32). That is
     * 0.088 per block of offset on each horizontal axis, since 1.76/20 = 1.32/15 = 0.088. The mob
     * at x=23.5, the ally and the caster keep 1000.
     */
    @Test void a28ShockwaveHitsTheWholeBoxAndThrowsOut() {
        Zombie corner = mob(20.5, 15.5), out = mob(23.5, .5), friend = ally(5.5, .5);
        p.setMaxHealth(1000); p.m_21153_(1000);
        h.cast(28);
        assertEquals(930, hp(corner)); assertVec(1.76, 1.1, 1.32, corner.m_20184_());
        assertEquals(1000, hp(out)); assertEquals(1000, hp(friend)); assertEquals(1000, hp(p));
    }

    /**
     * Both "r_p" and "r p" narrow the list to the one ender pearl entry, so the filter matches ids
     * and display names. Clicking it puts a stack of 16 into the inventory.
     */
    @Test void a29CatalogueFiltersByIdOrNameAndGrantsAFullStack() {
        h.cast(29); h.ticks(1);
        assertInstanceOf(ItemWishScreen.class, TestHost.CLIENT.f_91080_);
        assertTrue(screen().contains("Lucky Block\nArrow\nDiamond\nDiamond Sword\nEnder Pearl\nStone\n—\n"), screen());
        assertTrue(screen().contains("6 matching items  •  Page 1 / 1"));
        EditBox search = (EditBox) TestHost.widget("Search items");
        search.setValue("r_p"); assertTrue(screen().contains("1 matching items"), screen());
        search.setValue("r p"); assertTrue(screen().contains("1 matching items"), screen());
        TestHost.click("Ender Pearl"); h.ticks(1);
        assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == Items.ENDER_PEARL && s.getCount() == 16));
        assertEquals("§6Lucky Wish granted: §eminecraft:ender_pearl", bar());
    }

    /**
     * With 35 slots full and slot 35 holding 10 pearls, the 16-pearl wish tops that slot up to 16
     * using 6 and drops the other 10. The unknown id is refused, and the second valid request
     * gives no message, which shows the wish is granted once per cast.
     */
    @Test void a29WishDropsWhatDoesNotFitRefusesUnknownIdsAndIsGrantedOncePerCast() {
        h.cast(29); p.actionBar.clear();
        for (int i = 0; i < 35; i++) p.m_150109_().f_35974_.set(i, new ItemStack(Items.DIAMOND_SWORD));
        p.m_150109_().f_35974_.set(35, new ItemStack(Items.ENDER_PEARL, 10));
        LuckyBlockMod.CHANNEL.sendToServer(new WishItemPacket(new ResourceLocation("minecraft:ender_pearl")));
        LuckyBlockMod.CHANNEL.sendToServer(new WishItemPacket(new ResourceLocation("minecraft:nope")));
        LuckyBlockMod.CHANNEL.sendToServer(new WishItemPacket(new ResourceLocation("minecraft:ender_pearl")));
        h.ticks(1);
        assertEquals(1, h.all(ItemEntity.class).size());
        ItemStack dropped = h.all(ItemEntity.class).get(0).getItem();
        assertEquals(Items.ENDER_PEARL, dropped.m_41720_()); assertEquals(10, dropped.getCount());
        assertEquals(16, p.m_150109_().f_35974_.get(35).getCount());
        assertEquals(List.of("§6Lucky Wish granted: §eminecraft:ender_pearl", "That item is not registered on this server."), p.actionBar);
    }

    /**
     * The only snapshot at z=0.5 with health 15 comes from the single tick between the 5 at
     * z=-20.5 and the 59 at z=9.5. The replay must therefore land on exactly that index, restoring
     * health and clearing the effect added just before the cast.
     */
    @Test void a30ReplaysTheSnapshot60BeforeTheNewest() {
        p.m_6034_(.5, 0, -20.5); h.ticks(5);
        p.m_6034_(.5, 0, .5); p.m_21153_(15); h.ticks(1);
        p.m_6034_(.5, 0, 9.5); p.m_21153_(5); h.ticks(59);
        p.m_6034_(.5, 0, 50.5); p.m_7292_(new MobEffectInstance(f_19615_, 100, 0));
        h.cast(30);
        assertVec(.5, 0, .5, p.m_20182_()); assertEquals(15, hp(p)); assertFalse(p.hasEffect(f_19615_)); assertTrue(p.hasEffect(f_19605_));
        assertEquals("§dReplayed a recent position and recovered lost health.", bar());
    }

    /**
     * After only 18 ticks the cast heals to 20 and leaves the position alone. In the second host
     * the 20 snapshots were taken in the Nether, so back in the overworld they are not used and
     * the same fallback message appears.
     */
    @Test void a30WithFewerThan20SnapshotsOrOnesFromAnotherLevelOnlyHeals() {
        h.ticks(18); p.m_21153_(4); p.m_6034_(5.5, 0, .5);
        h.cast(30);
        assertEquals(20, hp(p)); assertVec(5.5, 0, .5, p.m_20182_());
        assertEquals("§dNo recent snapshot was available; health and harmful effects were restored.", bar());
        TestHost g = new TestHost();
        g.player.m_8999_(g.server.m_129880_(Level.NETHER), .5, 0, .5, 0, 0); g.ticks(20);
        g.player.m_8999_(g.level, 5.5, 0, .5, 0, 0); g.cast(30);
        assertVec(5.5, 0, .5, g.player.m_20182_()); assertTrue(g.player.actionBar.get(2).startsWith("§dNo recent snapshot"));
    }

    /**
     * The lifted target, the arrow and the dropped item are all removed after 46 ticks. The other
     * player is not removed and instead drops from 1000 to 850. The ally, the far mob and the
     * caster are unaffected.
     */
    @Test void a31ErasureLiftsThenRemovesNonFriendsAndHurtsPlayers() {
        Zombie t = weak(.5, 6), friend = ally(3.5, 6), far = mob(.5, 30);
        ServerPlayer alex = h.server.addPlayer();
        alex.m_6034_(5.5, 0, 6);
        for (Player x : List.of(p, alex)) { x.setMaxHealth(1000); x.m_21153_(1000); }
        Arrow foe = h.spawn(EntityType.f_20548_, 3.5, 5, 10);
        ItemEntity item = new ItemEntity(h.level, -4.5, 0, 8, new ItemStack(Items.STONE)); h.level.m_7967_(item);
        h.cast(31);
        assertTrue(has(t, f_19619_, f_19620_, f_19597_)); assertFalse(friend.hasEffect(f_19620_));
        h.ticks(1);
        assertTrue(t.m_20184_().f_82480_ >= .35);
        h.ticks(45);
        assertTrue(t.m_213877_() && foe.m_213877_() && item.m_213877_()); assertEquals(850, hp(alex));
        assertFalse(friend.m_213877_() || far.m_213877_() || p.hasEffect(f_19620_)); assertEquals(1000, hp(p));
    }

    /**
     * Ordinary damage is fully blocked, while out-of-world damage takes the caster from 20 to 15.
     * A recast at tick 600 keeps blocking through tick 1799, and the hit on tick 1800 lands (15 to
     * 10), so cover ends 1200 ticks after the recast.
     */
    @Test void a32ShieldBlocksAllButBypassingHitsAndARecastExtendsIt() {
        h.cast(32);
        assertTrue(has(p, f_19606_, f_19605_, f_19617_, f_19607_));
        p.m_6469_(h.level.m_269111_().m_269425_(), 5); assertEquals(20, hp(p));
        p.m_6469_(h.level.m_269111_().fellOutOfWorld(), 5); assertEquals(15, hp(p));
        h.ticks(600); h.cast(32); h.ticks(600);
        p.m_6469_(h.level.m_269111_().m_269425_(), 5); assertEquals(15, hp(p));
        h.ticks(599);
        p.m_6469_(h.level.m_269111_().m_269425_(), 5); assertEquals(15, hp(p));
        h.ticks(1);
        p.m_6469_(h.level.m_269111_().m_269425_(), 5); assertEquals(10, hp(p));
    }

    /**
     * Mobs stand at z = 6, 11, … 41, 5 apart. The seventh is untouched after 18 ticks and hit
     * after 22, each of the seven takes 52, and the eighth and the ally keep 1000. Every bolt is
     * visual only.
     */
    @Test void a33ChainStrikesSevenNearestNonFriends3TicksApart() {
        List<Zombie> line = new ArrayList<>();
        for (int i = 0; i < 8; i++) line.add(mob(.5, 6 + 5 * i));
        Zombie friend = ally(.5, 8);
        h.cast(33); h.ticks(18);
        assertEquals(1000, hp(line.get(6)));
        h.ticks(4);
        for (int i = 0; i < 7; i++) assertEquals(948, hp(line.get(i)));
        assertEquals(1000, hp(line.get(7))); assertEquals(1000, hp(friend));
        assertEquals(7, h.all(LightningBolt.class).size()); assertTrue(h.all(LightningBolt.class).stream().allMatch(LightningBolt::isVisualOnly));
    }

    /**
     * The chain reaches the mob 10 beyond the first but not the one 15 beyond the second. Facing
     * away, a recast adds no bolt or damage and ends with a thunder sound.
     */
    @Test void a33ChainEndsWithoutANearEnoughTargetAndFizzlesWithoutAim() {
        Zombie a = mob(.5, 6), b = mob(.5, 16), c = mob(.5, 31);
        h.cast(33); h.ticks(35);
        assertEquals(948, hp(a)); assertEquals(948, hp(b)); assertEquals(1000, hp(c));
        p.setRot(180, 0); h.cast(33); h.ticks(20);
        assertEquals(2, h.all(LightningBolt.class).size()); assertEquals(948, hp(a));
        assertTrue(h.level.sounds.get(h.level.sounds.size() - 1).startsWith("entity.lightning_bolt.thunder"));
    }

    /**
     * The picker lists the three levels with none selected. After choosing The End, reopening
     * marks that entry with a tick.
     */
    @Test void a34PickerListsLevelsAndStoresTheChoice() {
        h.cast(34); h.ticks(1);
        assertTrue(screen().contains("minecraft:overworld\nminecraft:the_nether\nminecraft:the_end\n"), screen());
        assertTrue(screen().contains("Selected: none"));
        TestHost.click("minecraft:the_end"); h.ticks(10);
        assertTrue(bar().startsWith("§dDestination set: §fminecraft:the_end§r"), bar());
        h.cast(34); h.ticks(1);
        assertEquals("✓ minecraft:the_end", TestHost.label("✓"));
    }

    /**
     * A malformed id and an unknown one are refused with two distinct messages, and neither counts
     * as a choice, so the travel cast still asks for one.
     */
    @Test void a34RefusesInvalidAndInactiveIds() {
        LuckyBlockMod.CHANNEL.sendToServer(new ChooseDimensionPacket("Not An Id"));
        LuckyBlockMod.CHANNEL.sendToServer(new ChooseDimensionPacket("minecraft:moon"));
        h.ticks(1);
        assertEquals(List.of("§cThat dimension ID is invalid.", "§cThat dimension is not active on this server."), p.actionBar);
        h.cast(27);
        assertEquals("§ePick a destination first.", p.actionBar.get(3));
    }

    /**
     * The area is 10 blocks around the aim. The mob 9 beyond the target moves, while the one 10
     * beyond stays, together with the ally and the caster. The target, that side mob and the item
     * each land within 10 of the Nether origin, giving a count of 3. Facing away, the cast finds
     * nothing to move.
     */
    @Test void a35BanishAsksForADestinationThenMovesNonFriendsNearTheAim() {
        h.cast(35); h.ticks(1);
        assertEquals("§eChoose a destination dimension first.", p.actionBar.get(2));
        TestHost.click("minecraft:the_n"); h.ticks(240);
        Zombie t = mob(.5, 6), side = mob(9.5, 6), far = mob(10.5, 6), friend = ally(-2.5, 6);
        ItemEntity item = new ItemEntity(h.level, .5, 0, 8, new ItemStack(Items.STONE)); h.level.m_7967_(item);
        h.cast(35);
        ServerLevel nether = h.server.m_129880_(Level.NETHER);
        for (Entity e : List.of(t, side, item)) { assertSame(nether, e.m_9236_()); assertTrue(e.m_20182_().m_82554_(Vec3.f_82478_) < 10, e.toString()); }
        for (Entity e : List.of(far, friend, p)) assertSame(h.level, e.m_9236_());
        assertEquals("§5Banished 3 entity/entities to minecraft:the_nether.", bar());
        h.ticks(240); p.setRot(180, 0); h.cast(35);
        assertEquals("§eNo transferable entities in the 10-block target area.", bar());
    }
}
