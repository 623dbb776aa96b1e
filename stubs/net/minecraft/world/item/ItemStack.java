// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.asItem(); this.count = count; }

    public Item m_41720_() { return isEmpty() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean isEmpty() { return this == EMPTY || item == Items.f_41852_ || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public int getMaxStackSize() { return item.m_41459_(); }

    /** The host's hover text: the name, then what the item adds. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        // Unlike the game's ItemStack, which also adds enchantments, attribute modifiers and other
        // details, this stub gives only the name and the item's own lines.
        List<Component> lines = new ArrayList<>();
        lines.add(item.m_41466_());
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }
    @Override public String toString() { return getCount() + " " + item.m_41466_().getString(); }
}
