// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;

    public ItemStack getSelected() { return f_35974_.get(selected); }

    /** Fills stacks of the same item, then empty slots, shrinking the stack in place; true only if all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.isEmpty(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (slot.isEmpty() || slot.m_41720_() != stack.m_41720_()) continue;
            int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
            slot.setCount(slot.getCount() + move);
            stack.setCount(stack.getCount() - move);
        }
        for (int i = 0; i < f_35974_.size() && !stack.isEmpty(); i++) {
            if (!f_35974_.get(i).isEmpty()) continue;
            f_35974_.set(i, new ItemStack(stack.m_41720_(), stack.getCount()));
            stack.setCount(0);
        }
        return stack.isEmpty();
    }
}
