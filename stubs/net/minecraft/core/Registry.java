// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.core;

/** Only a type for registry keys here; the stand-in's registries live in ForgeRegistries. */
public interface Registry<T> {}
