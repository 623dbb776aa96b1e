// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Click handling here checks only whether a widget is active and under the mouse, and it never
 * sets focus or dragging state, unlike the game's screen.
 */
public class Screen {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    protected Minecraft minecraft;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    /** Opening at a size: the widgets are built anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; f_96547_ = minecraft.font; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }
    protected void m_7856_() {}
    public boolean m_7043_() { return true; }
    public void m_7379_() { minecraft.m_91152_(null); }

    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    protected void m_169413_() { widgets.clear(); }
    protected void m_232761_() { m_169413_(); m_7856_(); }
    protected void m_264313_(AbstractWidget widget) {}
    public List<AbstractWidget> children() { return List.copyOf(widgets); }

    /**
     * This always fills one flat colour; the game draws a gradient when a level is loaded and a
     * dirt texture when none is.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : children()) w.render(g, mouseX, mouseY, partialTick);
    }

    /** The user clicks: the active widget under the mouse takes the click. */
    public boolean mouseClicked(double mx, double my, int button) {
        for (AbstractWidget w : children()) {
            if (w.f_93623_ && w.isMouseOver(mx, my)) { w.onClick(mx, my); return true; }
        }
        return false;
    }
}
