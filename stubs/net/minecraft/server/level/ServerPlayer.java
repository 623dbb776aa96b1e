// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { super(level); this.server = server; this.name = name; }

    public String getName() { return name; }
    @Override public MinecraftServer m_20194_() { return server; }
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveToLevel(level);
        m_7678_(x, y, z, yRot, xRot);
    }
}
