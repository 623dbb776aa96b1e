package com.lorsalin.mod;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "luckyblockmod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientModEvents {
    /** GLFW's key code for G, which vanilla leaves unbound. */
    private static final int KEY_G = 71;
    /** Drained by ClientEvents.onClientTick to open the ability menu. */
    public static final KeyMapping OPEN_MENU = new KeyMapping("key.luckyblockmod.open_menu", KEY_G, "key.categories.luckyblockmod");

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU);
    }
}
