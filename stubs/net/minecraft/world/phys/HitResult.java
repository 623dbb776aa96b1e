// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK }
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }
    public Vec3 m_82450_() { return location; }
    public abstract Type m_6662_();
}
