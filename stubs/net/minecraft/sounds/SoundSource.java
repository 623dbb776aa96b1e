// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
