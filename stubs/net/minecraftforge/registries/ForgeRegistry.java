// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Id to value, in registration order; a defaulted registry answers unknown ids with its default. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public ForgeRegistry(ResourceKey<? extends Registry<V>> key, ResourceLocation defaultId) { this.key = key; this.defaultId = defaultId; }

    public ResourceKey<? extends Registry<V>> getRegistryKey() { return key; }

    /**
     * Forge throws when the same id or the same value is registered twice; this stub instead
     * overwrites the earlier mapping in both maps.
     */
    public <T extends V> T register(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override public ResourceLocation getKey(V value) { return ids.get(value); }
    @Override public V getValue(ResourceLocation id) { V v = byId.get(id); return v != null || defaultId == null ? v : byId.get(defaultId); }
    @Override public Set<ResourceLocation> getKeys() { return byId.keySet(); }
    @Override public Iterator<V> iterator() { return byId.values().iterator(); }
}
