/*
 * Hooks client-side events to drive the mod's visual feedback and its menu key. At the end of each
 * client tick it advances ClientState's decay and opens the ability menu for queued key presses.
 * Camera-angle events add a random shake that shrinks as the shake counter runs down. Post-GUI
 * rendering draws a full-window colour overlay whose opacity follows the flash value.
 */
package com.lorsalin.mod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "luckyblockmod", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so ClientState decays once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        ClientState.tick();
        Minecraft mc = Minecraft.m_91087_();
        // Drain every queued key press
        while (ClientModEvents.OPEN_MENU.m_90859_()) {
            // The menu opens only when a player exists and no other screen is showing. Extra
            // presses are still drained by the loop without reopening the menu.
            if (mc.f_91074_ != null && mc.f_91080_ == null) mc.m_91152_(new AbilityScreen());
        }
    }

    // Camera shake for screen effects
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ClientState.shakeTicks > 0) {
            // The amplitude falls linearly with the remaining ticks. For example, amplitude 1.5
            // with 7 of 14 ticks left gives 0.75, and each axis is then offset by a random value
            // in [-0.75, 0.75).
            float amp = ClientState.shakeAmp * ClientState.shakeTicks / ClientState.shakeMax;
            event.setYaw(event.getYaw() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
            event.setPitch(event.getPitch() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
            event.setRoll(event.getRoll() + (ClientState.RNG.nextFloat() - 0.5f) * 2f * amp);
        }
    }

    // Full-screen color-tinted flash for screen effects
    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        // Below 0.01 the overlay would round to an alpha of 2 or less, so drawing is skipped.
        if (ClientState.flash <= 0.01f) return;
        // Since ClientState caps flash at 0.25, the alpha reaches at most 50 of 255.
        int alpha = (int)(Math.min(1f, ClientState.flash) * 200f);
        // The top byte of the incoming colour is discarded, so only its RGB part reaches the
        // overlay.
        int argb = (alpha << 24) | (ClientState.flashColor & 0xFFFFFF);
        event.getGuiGraphics().m_280509_(0, 0, event.getWindow().m_85445_(),
            event.getWindow().m_85446_(), argb);
    }
}
