// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Recorded only: the stand-in breaks nothing and hurts no one with it. */
public record Explosion(Entity source, Vec3 center, float radius, Level.ExplosionInteraction interaction) {}
