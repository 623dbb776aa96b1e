// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ForgeRegistries {
    private ForgeRegistries() {}
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, new ResourceLocation("air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE, null);
    /** Vanilla keeps creative tabs in a built-in registry; the stand-in keeps it beside the others. */
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_, null);
    /** Every registry, in the order the loader fires their RegisterEvent. */
    public static final List<ForgeRegistry<?>> ALL = List.of((ForgeRegistry<?>) ITEMS, (ForgeRegistry<?>) ENTITY_TYPES, (ForgeRegistry<?>) CREATIVE_MODE_TABS);

    static {
        Items.registerVanilla((ForgeRegistry<Item>) ITEMS);
        EntityType.registerVanilla((ForgeRegistry<EntityType<?>>) ENTITY_TYPES);
        CreativeModeTabs.registerVanilla((ForgeRegistry<CreativeModeTab>) CREATIVE_MODE_TABS);
    }
}
