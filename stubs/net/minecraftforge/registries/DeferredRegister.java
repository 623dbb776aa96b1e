// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<B> {
    private final ResourceKey<? extends Registry<B>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends B>, Supplier<? extends B>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<B>> registryKey, String modid) { this.registryKey = registryKey; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(((ForgeRegistry<B>) registry).getRegistryKey(), modid); }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }

    /**
     * Forge throws when a name is added twice or when an entry is added after the RegisterEvent
     * has fired; this stub accepts both, and a repeated name becomes a second entry because each
     * call keys the map by a new RegistryObject.
     */
    public <I extends B> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(ro, sup);
        return ro;
    }

    /** Fills the entries when the host fires the RegisterEvent of this register's registry. */
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            if (event.getRegistry().getRegistryKey() != registryKey) return;
            ForgeRegistry<B> registry = (ForgeRegistry<B>) event.getRegistry();
            entries.forEach((ro, sup) -> ((RegistryObject<B>) ro).set(registry.register(ro.getId(), sup.get())));
        });
    }

}
