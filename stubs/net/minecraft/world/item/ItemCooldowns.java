// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean m_41519_(Item item) { return remaining.getOrDefault(item, 0) > 0; }
    public void m_41524_(Item item, int ticks) { remaining.put(item, ticks); }
    /** One tick of every running cooldown. */
    public void tick() { remaining.replaceAll((item, t) -> t - 1); remaining.values().removeIf(t -> t <= 0); }
}
