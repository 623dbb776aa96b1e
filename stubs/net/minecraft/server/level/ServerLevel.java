// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** Particles sent to a player are recorded for reading. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    public record ParticleSend(ServerPlayer player, ParticleOptions type, int count) {}
    private final MinecraftServer server;
    public final List<ParticleSend> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) { super(dimension, false, seed); this.server = server; }

    public MinecraftServer m_7654_() { return server; }
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }
    public Iterable<Entity> m_8583_() { return entities(); }
    /**
     * The send is always recorded and gives true; the game sends only to a player in this level
     * within 512 blocks (longDistance) or 32, else false.
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleSend(player, type, count));
        return true;
    }
    public void tick() { gameTime++; entities(); }
}
