package com.lorsalin.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: open the item catalogue. It carries nothing. */
public class OpenItemWishPacket {
    public static void encode(OpenItemWishPacket message, FriendlyByteBuf buf) {}

    public static OpenItemWishPacket decode(FriendlyByteBuf buf) { return new OpenItemWishPacket(); }

    public static void handle(OpenItemWishPacket message, Supplier<NetworkEvent.Context> context) {
        // DistExecutor keeps the screen classes off a dedicated server.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientItemWish::open));
        context.get().setPacketHandled(true);
    }
}
