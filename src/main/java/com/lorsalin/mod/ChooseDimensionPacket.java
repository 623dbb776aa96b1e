/*
 * Carries the player's chosen destination dimension id from the picker screen to the server as one
 * string. Encoding and decoding both cap the string at 256 characters, and a null id is stored as
 * an empty string. On receipt, the handler queues the work and passes the id to
 * LuckyBlockItem.onDimensionSelected for the sending player, skipping it when there is no sender.
 */
package com.lorsalin.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ChooseDimensionPacket {
    public final String dimensionId;

    public ChooseDimensionPacket(String dimensionId) {
        this.dimensionId = dimensionId == null ? "" : dimensionId;
    }

    public static void encode(ChooseDimensionPacket message, FriendlyByteBuf buf) {
        buf.m_130072_(message.dimensionId, 256);
    }

    public static ChooseDimensionPacket decode(FriendlyByteBuf buf) {
        // Uses the same 256 limit as encode, so a longer id written by the sender would fail here
        // rather than being silently cut.
        return new ChooseDimensionPacket(buf.m_130136_(256));
    }

    public static void handle(ChooseDimensionPacket message, Supplier<NetworkEvent.Context> context) {
        // The lookup runs inside enqueueWork instead of directly, and the packet is marked handled
        // right away, before that queued work has run.
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) LuckyBlockItem.onDimensionSelected(sender, message.dimensionId);
        });
        context.get().setPacketHandled(true);
    }
}
