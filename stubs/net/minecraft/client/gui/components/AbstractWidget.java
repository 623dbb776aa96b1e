// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Position and size are fixed when the widget is built, while the game's widget can be moved and
 * resized.
 */
public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public abstract void onClick(double mx, double my);

    /** The label centred on the widget, greyed when inactive, and its tooltip when hovered. */
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        var font = Minecraft.m_91087_().font;
        g.m_280653_(font, message, x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
        if (tooltip != null && isMouseOver(mx, my)) g.m_280245_(font, font.m_92923_(tooltip.getMessage(), 170), mx, my);
    }
}
