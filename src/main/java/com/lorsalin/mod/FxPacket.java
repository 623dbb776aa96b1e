/*
 * Carries a screen flash, a shake strength, a duration and a colour from the server to the client.
 * encode and decode read and write the fields in the same fixed order, two floats then two ints,
 * so they must change together. On arrival the work is queued onto the main thread and passed to
 * ClientState only on the client side.
 */
package com.lorsalin.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class FxPacket {
    public final float flash, shake; public final int duration, color;
    public FxPacket(float flash, float shake, int duration, int color) { this.flash = flash; this.shake = shake; this.duration = duration; this.color = color; }
    public static void encode(FxPacket m, FriendlyByteBuf b) { b.writeFloat(m.flash); b.writeFloat(m.shake); b.writeInt(m.duration); b.writeInt(m.color); }
    public static FxPacket decode(FriendlyByteBuf b) { return new FxPacket(b.readFloat(), b.readFloat(), b.readInt(), b.readInt()); }
    public static void handle(FxPacket m, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientState.receive(m.flash, m.shake, m.duration, m.color)));
        ctx.get().setPacketHandled(true);
    }
}
