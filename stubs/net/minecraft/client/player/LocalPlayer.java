// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;

/** The client's player; in the integrated game it is connected to this server player. */
public record LocalPlayer(ServerPlayer serverPlayer) {}
