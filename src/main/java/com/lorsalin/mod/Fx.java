/*
 * Server-side particle, sound, screen-effect and command helpers. Each shape helper (ring, arc,
 * line, cube outline, tesseract, impact) computes world points and sends each one through burst.
 * burst caps the count per call, skips the work when no player is within 160 blocks, and charges a
 * budget kept per level and per tick that all callers share. Screen effects go out as an FxPacket
 * to each nearby player, throttled per player by a map of the last tick they were sent. Both
 * shared maps are guarded by synchronizing on the map itself.
 */
package com.lorsalin.mod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class Fx {
    /**
     * Caps a single burst call, so a requested count of 160 becomes 24.
     */
    private static final int MAX_BURST_PARTICLES = 24;
    /**
     * Upper bound on sample points for ring, arc and line; the cube and tesseract use their own
     * smaller caps.
     */
    private static final int MAX_RING_POINTS = 18;

    /** Server-side throttle: per level and tick, caps the number of particle sends and particles. */
    private static final int MAX_WORLD_PARTICLE_CALLS_PER_TICK = 160;
    private static final int MAX_WORLD_PARTICLES_PER_TICK = 350;

    /**
     * Running totals for one level within one game tick; stale counts are dropped lazily, the
     * first time the level is charged in a new tick.
     */
    private static final class ParticleBudget {
        /**
         * Starts at Long.MIN_VALUE so the first real game time differs from it and forces a reset.
         */
        private long tick = Long.MIN_VALUE;
        private int calls;
        private int particles;

        private void resetIfNeeded(long gameTick) {
            if (this.tick != gameTick) {
                this.tick = gameTick;
                this.calls = 0;
                this.particles = 0;
            }
        }
    }

    /**
     * Weak keys let the budget of an unloaded level be collected; WeakHashMap is not thread-safe,
     * so every access synchronizes on the map.
     */
    private static final Map<ServerLevel, ParticleBudget> PARTICLE_BUDGETS = new WeakHashMap<>();

    public static void burst(ServerLevel sl, ParticleOptions type,
                              double x, double y, double z,
                              int count, double dx, double dy, double dz, double speed) {
        // Clamps to 0..24, so a zero or negative count returns before any player scan.
        int wanted = Math.max(0, Math.min(count, MAX_BURST_PARTICLES));
        if (wanted == 0) return;

        boolean nearPlayer = false;
        // Compares squared distance with 160 squared to avoid a square root; one player in range
        // is enough.
        for (ServerPlayer player : sl.m_6907_()) {
            if (player.m_20275_(x, y, z) < 160.0 * 160.0) {
                nearPlayer = true;
                break;
            }
        }
        if (!nearPlayer) return;

        int allowed;
        // Checking and charging the budget happen in one locked step, so two callers cannot both
        // see room under the cap.
        synchronized (PARTICLE_BUDGETS) {
            ParticleBudget budget = PARTICLE_BUDGETS.computeIfAbsent(sl, ignored -> new ParticleBudget());
            budget.resetIfNeeded(sl.m_46467_());
            // Once either cap is reached, the whole call is dropped for the rest of this tick.
            if (budget.calls >= MAX_WORLD_PARTICLE_CALLS_PER_TICK
                    || budget.particles >= MAX_WORLD_PARTICLES_PER_TICK) {
                return;
            }

            // Trims the call to fit: with 340 particles already spent and 24 wanted, only 10 are
            // sent. The particles are counted once per call, not once per receiving player.
            allowed = Math.min(wanted, MAX_WORLD_PARTICLES_PER_TICK - budget.particles);
            budget.calls++;
            budget.particles += allowed;
        }
        // Sends to each player in range separately with the long-distance flag set; the player
        // list is scanned a second time here.
        for (ServerPlayer sp : sl.m_6907_())
            if (sp.m_20275_(x, y, z) < 160 * 160)
                sl.m_8624_(sp, type, true, x, y, z, allowed, dx, dy, dz, speed);
    }

    public static void ring(ServerLevel sl, ParticleOptions type, double cx, double cy, double cz, double radius, int points) {
        // Points are forced into 8..18 and spread evenly over a full circle in the XZ plane at
        // height cy; with 12 points the step is 30 degrees. Each point is its own one-particle
        // burst, so it uses one budget call.
        points = Math.max(8, Math.min(points, MAX_RING_POINTS));
        for (int i = 0; i < points; i++) {
            double a = 2.0 * Math.PI * i / points;
            burst(sl, type, cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    public static void arc(ServerLevel sl, ParticleOptions type, double cx, double cy, double cz,
                            double radius, double startAngle, double angleSpan, int points) {
        // Unlike ring, the loop runs up to points inclusive, giving points+1 samples so both ends
        // of the span are drawn; angles are in radians.
        points = Math.max(6, Math.min(points, MAX_RING_POINTS));
        for (int i = 0; i <= points; i++) {
            double a = startAngle + angleSpan * i / points;
            burst(sl, type, cx + Math.cos(a) * radius, cy, cz + Math.sin(a) * radius, 1, 0, 0, 0, 0);
        }
    }

    public static void line(ServerLevel sl, ParticleOptions type,
                            double ax, double ay, double az, double bx, double by, double bz, int points) {
        // Clamped to 2..18 segments; t runs from 0 to 1 inclusive, so both endpoints get a
        // particle, and 4 segments give 5 particles.
        points = Math.max(2, Math.min(points, MAX_RING_POINTS));
        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;
            burst(sl, type, ax + (bx - ax) * t, ay + (by - ay) * t, az + (bz - az) * t, 1, 0, 0, 0, 0);
        }
    }

    public static void cubeOutline(ServerLevel sl, ParticleOptions type, double cx, double cy, double cz,
                                    double half, double angle, int pointsPerEdge) {
        // Each of the 12 edges gets 2..6 samples including both of its corners, so a corner is
        // drawn once for each edge that meets it.
        pointsPerEdge = Math.max(2, Math.min(pointsPerEdge, 6));
        double sa = Math.sin(angle), ca = Math.cos(angle);
        double[][] p = new double[8][3];
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of the corner index choose the signs of x, y and z; the corner is
            // then turned about the vertical axis by angle.
            double x = (i & 1) == 0 ? -half : half, y = (i & 2) == 0 ? -half : half, z = (i & 4) == 0 ? -half : half;
            p[i][0] = x * ca - z * sa; p[i][1] = y; p[i][2] = x * sa + z * ca;
        }
        // Two corners form an edge when their indices differ in exactly one bit; starting only
        // from the corner with that bit clear visits each of the 12 edges once.
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < 3; axis++) {
                int bit = 1 << axis;
                if ((i & bit) != 0) continue;
                int j = i | bit;
                for (int s = 0; s < pointsPerEdge; s++) {
                    // pointsPerEdge is at least 2 here, so the divisor is never zero.
                    double t = (double) s / (pointsPerEdge - 1);
                    double x = p[i][0] + (p[j][0] - p[i][0]) * t;
                    double y = p[i][1] + (p[j][1] - p[i][1]) * t;
                    double z = p[i][2] + (p[j][2] - p[i][2]) * t;
                    burst(sl, type, cx + x, cy + y, cz + z, 1, 0, 0, 0, 0);
                }
            }
        }
    }

    /** Draws a four-dimensional hypercube projected into world-space particles.

        The tesseract is rotated in the XW, YW and ZW planes, projected with a perspective
        along the fourth axis, then turned by yaw and pitch. Different particle channels
        distinguish the outer cube, the inner cube, the four-dimensional connectors and the corners. */
    public static void tesseract(ServerLevel sl,
                                 ParticleOptions outerCube, ParticleOptions innerCube,
                                 ParticleOptions connector, ParticleOptions vertex,
                                 double cx, double cy, double cz,
                                 double size, double time, int edgePoints) {
        // Samples per edge are clamped to 2..4; 32 edges at 4 samples plus 16 corners gives 144
        // single-particle bursts, close to the budget of 160 calls per tick.
        edgePoints = Math.max(2, Math.min(edgePoints, 4));
        double[][] p = new double[16][3];
        // The three rotation angles advance at different rates from the same time value; at time 0
        // only the YW plane is already turned, by 0.37 radians.
        double ax = time * 0.91, ay = time * 0.73 + 0.37, az = time * 0.59;
        double cax = Math.cos(ax), sax = Math.sin(ax);
        double cay = Math.cos(ay), say = Math.sin(ay);
        double caz = Math.cos(az), saz = Math.sin(az);
        double yaw = time * 0.31, pitch = time * 0.22;
        double cYaw = Math.cos(yaw), sYaw = Math.sin(yaw);
        double cPitch = Math.cos(pitch), sPitch = Math.sin(pitch);

        for (int i = 0; i < 16; i++) {
            // Bits 0..3 of the index pick the signs of x, y, z and w for the 16 corners of a
            // hypercube with side 2.
            double x = (i & 1) == 0 ? -1.0 : 1.0;
            double y = (i & 2) == 0 ? -1.0 : 1.0;
            double z = (i & 4) == 0 ? -1.0 : 1.0;
            double w = (i & 8) == 0 ? -1.0 : 1.0;

            // Rotations in the XW, YW and ZW planes are applied in that order, each passing its
            // updated w to the next.
            double x1 = x * cax - w * sax, w1 = x * sax + w * cax; x = x1; w = w1;
            double y1 = y * cay - w * say, w2 = y * say + w * cay; y = y1; w = w2;
            double z1 = z * caz - w * saz, w3 = z * saz + w * caz; z = z1; w = w3;

            // A corner with w = 1 is scaled by 1/1.37, about 0.73, and one with w = -1 by 1/2.03,
            // about 0.49, so the +w side appears larger; the 0.80 floor limits the scale to 1.25.
            double perspective = 1.0 / Math.max(0.80, 1.7 - w * 0.33);
            x *= size * perspective;
            y *= size * perspective;
            z *= size * perspective;

            // Yaw turns the point about the vertical axis, then pitch tilts y against the new z.
            double x2 = x * cYaw - z * sYaw, z4 = x * sYaw + z * cYaw;
            double y2 = y * cPitch - z4 * sPitch; z4 = y * sPitch + z4 * cPitch;

            p[i][0] = x2; p[i][1] = y2; p[i][2] = z4;
        }

        for (int i = 0; i < 16; i++) {
            for (int axis = 0; axis < 4; axis++) {
                int bit = 1 << axis;
                if ((i & bit) != 0) continue;
                int j = i | bit;
                boolean fourDimensionalLine = axis == 3;
                // Edges along w use connector; every other edge takes its type from the w bit of
                // its start corner, outerCube for w = -1 and innerCube for w = +1.
                ParticleOptions type = fourDimensionalLine ? connector : ((i & 8) == 0 ? outerCube : innerCube);
                for (int s = 0; s < edgePoints; s++) {
                    double t = (double) s / (edgePoints - 1);
                    double x = p[i][0] + (p[j][0] - p[i][0]) * t;
                    double y = p[i][1] + (p[j][1] - p[i][1]) * t;
                    double z = p[i][2] + (p[j][2] - p[i][2]) * t;
                    burst(sl, type, cx + x, cy + y, cz + z, 1, 0, 0, 0, 0);
                }
            }
        }
        // Corners are drawn last with their own type, so if the tick budget runs out during the
        // edges, the corners are dropped.
        for (int i = 0; i < 16; i++) {
            burst(sl, vertex, cx + p[i][0], cy + p[i][1], cz + p[i][2], 1, 0, 0, 0, 0);
        }
    }

    public static void epicImpact(ServerLevel sl, Vec3 c, ParticleOptions primary,
                                  ParticleOptions secondary, double radius, int flashColor) {
        double x = c.f_82479_, y = c.f_82480_, z = c.f_82481_;
        // Radius is clamped to 2..24 before it sizes the rings, the spokes and the reach of the
        // screen effect.
        radius = Math.max(2.0, Math.min(24.0, radius));
        burst(sl, ParticleTypes.f_123812_, x, y + 0.25, z, 1, 0, 0, 0, 0);
        burst(sl, ParticleTypes.f_123747_, x, y + 0.5, z, 1, 0, 0, 0, 0);
        burst(sl, ParticleTypes.f_235902_, x, y + 0.3, z, 1, 0, 0, 0, 0);
        burst(sl, primary, x, y + 0.6, z, 24, 0.7, 0.45, 0.7, 0.13);
        burst(sl, secondary, x, y + 0.7, z, 24, 0.9, 0.65, 0.9, 0.22);
        ring(sl, primary, x, y + 0.15, z, radius * 0.52, 18);
        ring(sl, secondary, x, y + 0.45, z, radius, 18);
        // Eight spokes alternate between the two types; (i % 3) - 1 shifts their outer ends by
        // -0.45, 0 or +0.45 in height, and each runs from 0.8 out from the centre to 18% beyond
        // the outer ring.
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * 2 * i / 8.0;
            double rx = Math.cos(a), rz = Math.sin(a);
            line(sl, (i & 1) == 0 ? primary : secondary, x + rx * 0.8, y + 0.15, z + rz * 0.8,
                    x + rx * radius * 1.18, y + 0.15 + ((i % 3) - 1) * 0.45, z + rz * radius * 1.18, 4);
        }
        // The screen effect reaches players within three radii, so a radius of 10 reaches 30
        // blocks.
        screen(sl, c, radius * 3.0, 0.38f, 1.55f, 12, flashColor);
    }

    public static void sound(ServerLevel sl, BlockPos pos, SoundEvent snd, float vol, float pitch) {
        // A null player plays the sound to every listener near pos, in the players category.
        sl.m_5594_(null, pos, snd, SoundSource.PLAYERS, vol, pitch);
    }

    public static void sound(ServerLevel sl, BlockPos pos, Holder<SoundEvent> snd, float vol, float pitch) {
        // Unwraps the holder to its sound event and plays it the same way.
        sl.m_5594_(null, pos, snd.m_203334_(), SoundSource.PLAYERS, vol, pitch);
    }

    /**
     * Last game tick each player received a screen packet, keyed by UUID and shared by every
     * level.
     */
    private static final Map<UUID, Long> LAST_SCREEN_TICK = new HashMap<>();
    private static long lastScreenCleanupTick = Long.MIN_VALUE;

    public static void screen(ServerLevel sl, Vec3 c, double radius,
                               float flash, float shake, int duration, int color) {
        long tick = sl.m_46467_();
        double range = radius * radius;

        synchronized (LAST_SCREEN_TICK) {
            // Every 200 game ticks, entries older than 1200 ticks are purged; the extra field
            // stops the purge running twice when screen is called again in the same tick.
            if (tick % 200L == 0L && tick != lastScreenCleanupTick) {
                LAST_SCREEN_TICK.entrySet().removeIf(entry -> tick - entry.getValue() > 20L * 60L);
                lastScreenCleanupTick = tick;
            }
        }

        for (ServerPlayer sp : sl.m_6907_()) {
            // m_20238_ is compared with the squared radius, so both sides are squared distances.
            if (sp.m_20238_(c) >= range) continue;

            UUID id = sp.m_20148_();
            synchronized (LAST_SCREEN_TICK) {
                Long last = LAST_SCREEN_TICK.get(id);
                // A player reached again within 4 ticks is skipped: a packet at tick 100 blocks
                // the next one until tick 104.
                if (last != null && (tick - last) < 4L) continue;
                LAST_SCREEN_TICK.put(id, tick);
            }

            // The packet is built only after the throttle, so skipped players cost nothing.
            LuckyBlockMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new FxPacket(flash, shake, duration, color));
        }
    }

    public static void cmd(ServerLevel sl, String command) {
        // Any exception from parsing or running the command is swallowed, so a bad command has no
        // effect and reports nothing.
        try {
            MinecraftServer server = sl.m_7654_();
            server.m_129892_().m_82094_().execute(command, server.m_129893_().m_81327_(sl).m_81324_());
        } catch (Exception ignored) {}
    }
}
