// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message goes out as bytes (its index, then what its encoder wrote) and is decoded on the other
 * side when that side next ticks. Only the local player has a client; packets to other players are dropped.
 */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }
    public List<Class<?>> messageTypes() { List<Class<?>> types = new ArrayList<>(); byIndex.values().forEach(m -> types.add(m.type())); return types; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byIndex.put(index, m);
        byType.put(type, m);
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M msg) {
        // A message class that was never registered leaves m null here, so this stub fails with a
        // NullPointerException where Forge throws an IllegalArgumentException for an invalid
        // message.
        Message<M> m = (Message<M>) byType.get(msg.getClass());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(m.index());
        m.encoder().accept(msg, new FriendlyByteBuf(buf));
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(ByteBuf buf, ServerPlayer sender) {
        Message<M> m = (Message<M>) byIndex.get((int) buf.readByte());
        M msg = m.decoder().apply(new FriendlyByteBuf(buf));
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + m.type().getSimpleName());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.handler().accept(msg, () -> context);
    }

    public <M> void sendToServer(M msg) {
        ByteBuf buf = encode(msg);
        ServerPlayer sender = Minecraft.m_91087_().f_91074_.serverPlayer();
        sender.m_20194_().enqueue(() -> receive(buf, sender));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ByteBuf buf = encode(msg);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ != null && client.f_91074_.serverPlayer() == target.player())
            client.enqueue(() -> receive(buf, null));
    }
}
