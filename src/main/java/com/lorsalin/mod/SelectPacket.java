/*
 * A client-to-server message with two ints, written and read in the order ability then castNow.
 * handle queues the work on the server thread and passes it to LuckyBlockItem.onSelect. castNow
 * becomes a boolean that is true only for 1, so 0 or 2 both give false.
 */
package com.lorsalin.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SelectPacket {
    public final int ability;
    public final int castNow;

    public SelectPacket(int ability, int castNow) {
        this.ability = ability;
        this.castNow = castNow;
    }

    public static void encode(SelectPacket message, FriendlyByteBuf buf) {
        buf.writeInt(message.ability);
        buf.writeInt(message.castNow);
    }

    public static SelectPacket decode(FriendlyByteBuf buf) {
        return new SelectPacket(buf.readInt(), buf.readInt());
    }

    public static void handle(SelectPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            // Work runs only for a packet that has a sending player.
            if (sender != null) LuckyBlockItem.onSelect(sender, message.ability, message.castNow == 1);
        });
        // The packet is marked handled at once, before the queued work runs.
        context.get().setPacketHandled(true);
    }
}
