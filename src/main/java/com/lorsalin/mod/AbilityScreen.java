/*
 * Shows the ability table as pages of two-column buttons, with a description tooltip on hover,
 * Prev/Next paging, a Random Roll button and a toggle for cast timing. The layout method computes
 * the geometry and stores it in fields. The hover lookup then repeats the same slot arithmetic
 * over those fields, so both must change together. Clicking an ability or Random Roll sends a
 * SelectPacket carrying the id, or -1 for Random Roll, together with the cast-now flag. The static
 * fields keep the last page and the toggle state between openings of the screen.
 */
package com.lorsalin.mod;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Compact, responsive power menu. A text-mode toggle controls cast timing. */
public class AbilityScreen extends Screen {
    /** Shared across screen instances for the client session. */
    private static boolean castNow = false;
    /**
     * Restored by the constructor, and written on each page change and each choice, so the menu
     * reopens on the page last used.
     */
    private static int lastPage = 0;
    private int page;
    private int startX;
    private int startY;
    private int buttonWidth;
    private int buttonHeight;
    private int rowStep;
    private int navY;

    public AbilityScreen() {
        super(Component.m_237113_("Lucky Block Abilities"));
        // Clamps the remembered page into 0..pageCount()-1, in case the table has shrunk since it
        // was stored.
        page = Math.max(0, Math.min(lastPage, pageCount() - 1));
    }

    /**
     * Ceiling division: (36 + 10 - 1) / 10 = 4 pages.
     */
    private static int pageCount() { return (Abilities.COUNT + Abilities.PER_PAGE - 1) / Abilities.PER_PAGE; }
    private static Component modeText() { return Component.m_237113_(castNow ? "CAST NOW  •  hold Lucky Block" : "SELECT  •  right-click to cast"); }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Example for a width of 480: margin = max(8, 20) = 20, and buttonWidth = max(80, (480 -
        // 40 - 6) / 2) = 217. The 80 floor can push the second column past the right edge on very
        // narrow screens.
        int margin = Math.max(8, this.f_96543_ / 24);
        int gapX = 6;
        buttonWidth = Math.max(80, (this.f_96543_ - margin * 2 - gapX) / 2);
        // Buttons shrink to 18 high below 250, and the grid starts higher below 240, so that five
        // rows fit above the navigation row on short windows.
        buttonHeight = this.f_96544_ < 250 ? 18 : 20;
        rowStep = buttonHeight + 3;
        startX = margin;
        startY = this.f_96544_ < 240 ? 42 : 49;

        for (int slot = 0; slot < Abilities.PER_PAGE; slot++) {
            // On page 3, slot 0 is id 30. The break stops at id 36, so the last page only builds
            // the existing ids.
            int ability = page * Abilities.PER_PAGE + slot;
            if (ability >= Abilities.COUNT) break;
            // Even slots go to the left column and odd slots to the right. For example, slot 5 at
            // height 300 lands at x = 20 + 223 = 243 and y = 49 + 2 * 23 = 95.
            int x = startX + (slot % 2) * (buttonWidth + gapX);
            int y = startY + (slot / 2) * rowStep;
            String label = String.format("%02d  %s", ability + 1, Abilities.NAMES[ability]);
            // The lambda captures this button's own id, so each click sends the id it was built
            // with, even if the page changes later.
            m_142416_(Button.m_253074_(Component.m_237113_(label), b -> choose(ability))
                    .m_252987_(x, y, buttonWidth, buttonHeight).m_253136_());
        }

        // The navigation row sits 60 or 67 above the bottom. At height 300 it is at y = 233, which
        // leaves room for the hint line and the mode toggle below.
        navY = this.f_96544_ - (this.f_96544_ < 240 ? 60 : 67);
        int navGap = 6;
        int prevWidth = Math.max(54, (this.f_96543_ - 24) / 4);
        int randomWidth = Math.max(88, this.f_96543_ / 3);
        int nextWidth = prevWidth;
        // Example at width 480: the Prev and Next buttons are max(54, 114) = 114 wide and Random
        // Roll is 160 wide, so the total is 400, and centring puts navX at 40.
        int navTotal = prevWidth + randomWidth + nextWidth + navGap * 2;
        int navX = (this.f_96543_ - navTotal) / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("‹ Prev"), b -> changePage(-1))
                .m_252987_(navX, navY, prevWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Random Roll"), b -> choose(-1))
                .m_252987_(navX + prevWidth + navGap, navY, randomWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Next ›"), b -> changePage(1))
                .m_252987_(navX + prevWidth + navGap + randomWidth + navGap, navY, nextWidth, 20).m_253136_());

        int modeWidth = Math.min(260, this.f_96543_ - 24);
        // The toggle flips the shared static flag and relabels the button in place. Later
        // SelectPackets carry 1 while it is on and 0 while it is off.
        m_142416_(Button.m_253074_(modeText(), b -> {
            castNow = !castNow;
            b.m_93666_(modeText());
        }).m_252987_((this.f_96543_ - modeWidth) / 2, this.f_96544_ - 27, modeWidth, 20).m_253136_());
    }

    private void changePage(int delta) {
        // Adding pageCount() before the modulo keeps the result non-negative, so Prev on page 0
        // gives (0 - 1 + 4) % 4 = 3 and wraps to the last page.
        page = (page + delta + pageCount()) % pageCount();
        lastPage = page;
        this.m_232761_();
    }

    private void choose(int id) {
        lastPage = page;
        // The id is either a table index or -1 from Random Roll. The second field encodes castNow
        // as 1 or 0.
        LuckyBlockMod.CHANNEL.sendToServer(new SelectPacket(id, castNow ? 1 : 0));
        this.m_7379_();
    }

    /**
     * Repeats the grid arithmetic from the layout method, including its gap of 6, and tests
     * half-open bounds. It returns the first id whose button rectangle contains the pointer, or -1
     * when the pointer is over none of them.
     */
    private int hoveredAbility(double mouseX, double mouseY) {
        int gapX = 6;
        for (int slot = 0; slot < Abilities.PER_PAGE; slot++) {
            int id = page * Abilities.PER_PAGE + slot;
            if (id >= Abilities.COUNT) break;
            int x = startX + (slot % 2) * (buttonWidth + gapX);
            int y = startY + (slot / 2) * rowStep;
            if (mouseX >= x && mouseX < x + buttonWidth && mouseY >= y && mouseY < y + buttonHeight) return id;
        }
        return -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        g.m_280653_(this.f_96547_, Component.m_237113_("Choose a power  •  compact mode"), this.f_96543_ / 2, 25, 0xFFD84A);
        g.m_280653_(this.f_96547_,
                Component.m_237113_("Page " + (page + 1) + " / " + pageCount() + "   •   " + pageHeading()),
                this.f_96543_ / 2, 37, 0xBFEFFF);

        int hovered = hoveredAbility(mouseX, mouseY);
        if (hovered >= 0) {
            // Clamps the tooltip wrap width to the range 140 to 300, keeping at least 12 pixels of
            // margin on each side when the screen allows.
            int wrapWidth = Math.max(140, Math.min(300, this.f_96543_ - 24));
            g.m_280245_(this.f_96547_,
                    this.f_96547_.m_92923_(Component.m_237113_(Abilities.DESCRIPTIONS[hovered]), wrapWidth), mouseX, mouseY);
        } else {
            g.m_280653_(this.f_96547_, Component.m_237113_("Hover a power for its exact effect • Random Roll stays available"),
                    this.f_96543_ / 2, Math.min(this.f_96544_ - 35, navY + 23), 0x9FA7B3);
        }
    }

    /**
     * There are headings only for pages 0 to 2. Page 3, and any later page if the table grows, all
     * share the default heading.
     */
    private String pageHeading() {
        return switch (page) {
            case 0 -> "Core powers";
            case 1 -> "Summons & combat";
            case 2 -> "Time & space";
            default -> "Ascended powers";
        };
    }

    @Override
    public boolean m_7043_() { return false; }
}
