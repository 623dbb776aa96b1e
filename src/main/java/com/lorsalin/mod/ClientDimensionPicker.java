/*
 * Opens the dimension picker on the client with the given ids and current selection, replacing
 * whatever screen is showing.
 */
package com.lorsalin.mod;

import java.util.List;

import net.minecraft.client.Minecraft;

/** Client-only bridge for opening the dimension picker. */
public final class ClientDimensionPicker {
    private ClientDimensionPicker() {}

    public static void open(List<String> dimensions, String selected) {
        Minecraft.m_91087_().m_91152_(new DimensionPickerScreen(dimensions, selected));
    }
}
