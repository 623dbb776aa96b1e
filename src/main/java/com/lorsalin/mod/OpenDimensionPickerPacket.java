/*
 * Carries a list of level ids and the currently selected id from server to client. The ids are
 * written as a count, then each id, then the selection, each limited to 256 characters. Decoding
 * reads them back in that same order. Handling queues the picker to open with both values, and
 * that queued work runs only on the client side.
 */
package com.lorsalin.mod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: open the dimension picker with the active level ids and the current choice. */
public final class OpenDimensionPickerPacket {
    public final List<String> dimensions;
    public final String selected;

    public OpenDimensionPickerPacket(List<String> dimensions, String selected) {
        this.dimensions = dimensions;
        this.selected = selected;
    }

    public static void encode(OpenDimensionPickerPacket message, FriendlyByteBuf buf) {
        // Ids use the same 256-character limit as ChooseDimensionPacket, in encode and decode.
        buf.writeInt(message.dimensions.size());
        for (String id : message.dimensions) buf.m_130072_(id, 256);
        buf.m_130072_(message.selected, 256);
    }

    public static OpenDimensionPickerPacket decode(FriendlyByteBuf buf) {
        // The count read here sets how many ids follow. A count of zero gives an empty list, and
        // the selection is still read last.
        int count = buf.readInt();
        List<String> dimensions = new ArrayList<>();
        for (int i = 0; i < count; i++) dimensions.add(buf.m_130136_(256));
        return new OpenDimensionPickerPacket(dimensions, buf.m_130136_(256));
    }

    public static void handle(OpenDimensionPickerPacket message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientDimensionPicker.open(message.dimensions, message.selected)));
        // The packet is marked handled straight after queuing. The picker itself opens later, when
        // the queued work runs.
        context.get().setPacketHandled(true);
    }
}
