// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.Output parent;

    /**
     * The tab argument is ignored, and the game event's flags, permissions and parameters are
     * absent.
     */
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab tab, CreativeModeTab.Output parent) {
        this.tabKey = tabKey; this.parent = parent;
    }
    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    @Override public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { parent.accept(stack, visibility); }
    public void accept(Supplier<? extends ItemLike> item) { accept(new ItemStack(item.get()), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS); }
}
