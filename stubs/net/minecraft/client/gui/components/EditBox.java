// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Clicks are ignored here, whereas the game's box takes focus and moves its cursor, so only
 * setValue changes the text.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void m_94199_(int max) { maxLength = max; if (value.length() > max) setValue(value); }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public String m_94155_() { return value; }
    /** Cut to the max length; the responder hears every change. */
    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (cut.equals(value)) return;
        value = cut;
        if (responder != null) responder.accept(value);
    }
    @Override public void onClick(double mx, double my) {}

    @Override public void render(GuiGraphics g, int mx, int my, float partialTick) {
        g.m_280653_(null, value.isEmpty() && hint != null ? hint : Component.m_237113_(value), x + width / 2, y + (height - 8) / 2, 0xE0E0E0);
    }
}
