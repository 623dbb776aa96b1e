// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

public class PortalInfo {
    public final Vec3 pos, speed;
    public final float yRot, xRot;

    public PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) { this.pos = pos; this.speed = speed; this.yRot = yRot; this.xRot = xRot; }
}
