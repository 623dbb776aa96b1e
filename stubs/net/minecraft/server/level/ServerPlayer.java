// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveToLevel(level);
        m_7678_(x, y, z, yRot, xRot);
    }
}
