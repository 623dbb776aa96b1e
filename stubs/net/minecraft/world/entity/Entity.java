// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/** Position, motion and bookkeeping only: the stand-in runs no physics, so a velocity is set and read, not travelled. */
public class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public boolean f_19864_, f_19812_;
    public float f_19789_;
    private final Set<String> tags = new HashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    private int fireTicks, frozenTicks;
    private Component customName;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }
    public UUID m_20148_() { return uuid; }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.add(tag); }
    public CompoundTag getPersistentData() { return persistentData; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); setRot(yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /**
     * Every type uses 0.85 of its height here, which is the game's default, but the game's player
     * overrides it, so a player's eyes sit at 1.53 here rather than 1.62.
     */
    public float getEyeHeight() { return type.height() * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    /** Unit view vector: yaw 0 looks along +z, a positive pitch looks down. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    public AABB m_20191_() { double h = type.width() / 2.0; return new AABB(x - h, y, z - h, x + h, y + type.height(), z + h); }
    public double m_20275_(double x, double y, double z) { return m_20182_().m_82557_(new Vec3(x, y, z)); }
    public double m_20238_(Vec3 p) { return m_20182_().m_82557_(p); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_6072_() { return true; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public void m_20095_() { fireTicks = 0; }
    public int getRemainingFireTicks() { return fireTicks; }
    public void m_146917_(int ticks) { frozenTicks = ticks; }
    public int getTicksFrozen() { return frozenTicks; }
    public void m_6593_(Component name) { customName = name; }
    public Component getCustomName() { return customName; }
    public void m_20340_(boolean visible) {}
    public void m_213846_(Component message) {}

    /** Moves this entity into another level at the place the teleporter's PortalInfo gives; null when it gives none. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        PortalInfo info = teleporter.getPortalInfo(this, destination, l -> null);
        if (info == null) return null;
        // The same object moves; for a non-player the game instead makes a copy in the
        // destination, removes this one and returns the copy.
        moveToLevel(destination);
        m_7678_(info.pos.f_82479_, info.pos.f_82480_, info.pos.f_82481_, info.yRot, info.xRot);
        m_20256_(info.speed);
        return this;
    }

    protected void moveToLevel(Level destination) {
        if (destination == level) return;
        level.removeEntity(this);
        level = destination;
        destination.m_7967_(this);
    }
    @Override public String toString() { return getClass().getSimpleName() + m_20182_(); }
}
