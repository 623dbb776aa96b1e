// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("combat"));
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("tools_and_utilities"));

    /**
     * Each tab here holds a single item; the game's combat and tools tabs list many.
     */
    public static void registerVanilla(ForgeRegistry<CreativeModeTab> registry) {
        registry.register(f_256797_.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237113_("Combat"))
                .m_257501_((p, o) -> o.m_246326_(Items.DIAMOND_SWORD)).m_257652_());
        registry.register(f_256869_.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237113_("Tools & Utilities"))
                .m_257501_((p, o) -> o.m_246326_(Items.ENDER_PEARL)).m_257652_());
    }
}
