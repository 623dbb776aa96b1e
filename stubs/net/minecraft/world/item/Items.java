// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/** Air and a handful of plain vanilla items. */
public final class Items {
    private Items() {}
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item STONE = new Item(new Item.Properties());
    public static final Item ENDER_PEARL = new Item(new Item.Properties().m_41487_(16));
    /**
     * In the game this is a sword item and the arrow below is an arrow item; here both are plain
     * Item instances.
     */
    public static final Item DIAMOND_SWORD = new Item(new Item.Properties().m_41487_(1));
    public static final Item ARROW = new Item(new Item.Properties());

    public static void registerVanilla(ForgeRegistry<Item> registry) {
        registry.register(new ResourceLocation("air"), f_41852_);
        registry.register(new ResourceLocation("diamond"), DIAMOND);
        registry.register(new ResourceLocation("stone"), STONE);
        registry.register(new ResourceLocation("ender_pearl"), ENDER_PEARL);
        registry.register(new ResourceLocation("diamond_sword"), DIAMOND_SWORD);
        registry.register(new ResourceLocation("arrow"), ARROW);
    }
}
