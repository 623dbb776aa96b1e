package com.lorsalin.mod;

import net.minecraft.client.Minecraft;

/** Opens the item wish screen only while a player is present. */
public final class ClientItemWish {
    private ClientItemWish() {}

    public static void open() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a player this does nothing.
        if (minecraft.f_91074_ != null) minecraft.m_91152_(new ItemWishScreen());
    }
}
