// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Over a Netty buffer; strings are a VarInt byte length, then UTF-8. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }

    private void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { source.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        source.writeByte(v);
    }
    private int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        // There is no byte limit here, unlike the game, which throws once a VarInt runs past five
        // bytes.
        do {
            b = source.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    /**
     * maxLength is ignored here, while the game's writeUtf throws on a string longer than that.
     */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }
    public String m_130136_(int maxLength) {
        return source.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
    }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
}
