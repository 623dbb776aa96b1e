// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A tag with its members built in, where the real game reads them from data packs. */
public record TagKey<T>(Set<ResourceLocation> members) {}
