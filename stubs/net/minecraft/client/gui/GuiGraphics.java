// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Records what is drawn, so a frame can be read back as text. */
public class GuiGraphics {
    public record Drawn(String kind, String text, int x, int y, int color) {}
    public final List<Drawn> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { drawn.add(new Drawn("text", text.getString(), centerX, y, color)); }
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { drawn.add(new Drawn("fill", x1 + "," + y1 + " " + x2 + "," + y2, x1, y1, argb)); }
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (FormattedCharSequence l : lines) text.add(l.text());
        drawn.add(new Drawn("tooltip", String.join("\n", text), x, y, 0));
    }

    /** Every text and tooltip drawn, one per line. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Drawn d : drawn) if (!d.kind().equals("fill")) sb.append(d.text()).append('\n');
        return sb.toString();
    }
}
