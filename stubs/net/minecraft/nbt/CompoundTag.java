// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Only float and boolean entries are held here; the game's tag holds every NBT type.
 */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }
    public void m_128473_(String key) { values.remove(key); }
}
