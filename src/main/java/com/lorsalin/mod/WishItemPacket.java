/*
 * Carries one item id from ItemWishScreen to the server, which grants a stack of that item. handle
 * rejects ids that resolve to null or Items.f_41852_ with a message to the player. It then needs
 * the player's m_20148_() value to be in LuckyBlockItem.OPEN_WISHES, removing it so each entry
 * pays for one grant. Any stack that does not fit in the inventory is dropped.
 */
package com.lorsalin.mod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class WishItemPacket {
    private final ResourceLocation itemId;

    public WishItemPacket(ResourceLocation itemId) {
        this.itemId = itemId;
    }

    public static void encode(WishItemPacket message, FriendlyByteBuf buffer) {
        // decode must read the same single id that encode writes.
        buffer.m_130085_(message.itemId);
    }

    public static WishItemPacket decode(FriendlyByteBuf buffer) {
        return new WishItemPacket(buffer.m_130281_());
    }

    public static void handle(WishItemPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player == null) return;
            Item item = ForgeRegistries.ITEMS.getValue(message.itemId);
            // Items.f_41852_ is treated the same as an unknown id.
            if (item == null || item == Items.f_41852_) {
                player.m_5661_(Component.m_237113_("That item is not registered on this server."), true);
                return;
            }
            // The wish is consumed only after the item check passes, so an unknown id leaves the
            // entry open for another try. A player with no open entry gets nothing and no message.
            if (!LuckyBlockItem.OPEN_WISHES.remove(player.m_20148_())) return;
            // The count is m_41459_() with a floor of 1.
            int count = Math.max(1, item.m_41459_());
            ItemStack stack = new ItemStack(item, count);
            // Drop the stack at the player's feet when the inventory is full
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            player.m_5661_(Component.m_237113_("§6Lucky Wish granted: §e" + message.itemId), true);
        });
        // The packet is marked handled immediately, whatever the queued work later decides.
        context.get().setPacketHandled(true);
    }
}
