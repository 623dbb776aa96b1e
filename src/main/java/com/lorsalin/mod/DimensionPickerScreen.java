/*
 * Lists server-reported dimension ids as pages of two-column buttons and sends the clicked id back
 * in a ChooseDimensionPacket. The constructor keeps its own copy of the list and the current
 * selection. Each layout pass clamps the page number and rebuilds the buttons for that page,
 * marking the selected id with a check mark, cutting long ids to fit with an ellipsis, and giving
 * each button the full id as its tooltip. Rendering adds the title, the selected id, the page
 * counter and a notice when the list is empty.
 */
package com.lorsalin.mod;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DimensionPickerScreen extends Screen {
    private static final int PER_PAGE = 8;
    private final List<String> dimensions;
    private final String selected;
    private int page;
    private int buttonWidth;
    private int buttonHeight;
    private int startX;
    private int startY;
    private int rowStep;
    private int navY;

    public DimensionPickerScreen(List<String> dimensions, String selected) {
        super(Component.m_237113_("Choose Destination Dimension"));
        // Copying the list keeps paging stable even if the caller later changes the list it passed
        // in.
        this.dimensions = List.copyOf(dimensions);
        // A null selection becomes empty. Rendering shows an empty selection as "none", and no id
        // marked as selected.
        this.selected = selected == null ? "" : selected;
    }

    private int pageCount() {
        // An empty list still counts as one page. This keeps the modulo in changePage from
        // dividing by zero and keeps the clamp in the layout method at page 0.
        return Math.max(1, (dimensions.size() + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Re-clamps the page on each layout pass. The field starts at 0, and if it were ever out
        // of range, the loop below would build no dimension buttons.
        page = Math.max(0, Math.min(page, pageCount() - 1));
        int margin = Math.max(10, this.f_96543_ / 24);
        int gap = 6;
        // These buttons are 22 high with a 27-pixel row step starting at y 62. The four rows of
        // two therefore end at y 165, whatever the screen height.
        buttonWidth = Math.max(80, (this.f_96543_ - margin * 2 - gap) / 2);
        buttonHeight = 22;
        rowStep = buttonHeight + 5;
        startX = margin;
        startY = 62;
        for (int slot = 0; slot < PER_PAGE; slot++) {
            int index = page * PER_PAGE + slot;
            if (index >= dimensions.size()) break;
            String id = dimensions.get(index);
            int x = startX + (slot % 2) * (buttonWidth + gap);
            int y = startY + (slot / 2) * rowStep;
            boolean isSelected = id.equals(selected);
            // The id is cut to 14 pixels narrower than the button, leaving room for padding. The
            // check-mark prefix is added after measuring, so a selected label can be slightly
            // wider than the others.
            String shown = (isSelected ? "✓ " : "") + abbreviate(id, buttonWidth - 14);
            m_142416_(Button.m_253074_(Component.m_237113_(shown), b -> select(id))
                    .m_252987_(x, y, buttonWidth, buttonHeight)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(id)))
                    .m_253136_());
        }

        navY = this.f_96544_ - 48;
        int navGap = 5;
        // The three buttons share the width left after margins and gaps. At width 480 that is (480
        // - 24 - 10) / 3 = 148 each, centred starting at x = 12.
        int navWidth = Math.max(52, (this.f_96543_ - 24 - navGap * 2) / 3);
        int navX = (this.f_96543_ - (navWidth * 3 + navGap * 2)) / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("‹ Prev"), b -> changePage(-1))
                .m_252987_(navX, navY, navWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Next ›"), b -> changePage(1))
                .m_252987_(navX + navWidth + navGap, navY, navWidth, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Close"), b -> m_7379_())
                .m_252987_(navX + (navWidth + navGap) * 2, navY, navWidth, 20).m_253136_());
    }

    /**
     * Returns the id unchanged if it fits. Otherwise it drops one trailing character at a time
     * until the shortened id plus "…" measures within maxPixels. It stops shortening at five
     * characters, so very narrow limits can still return text wider than maxPixels.
     */
    private String abbreviate(String id, int maxPixels) {
        if (f_96547_.m_92895_(id) <= maxPixels) return id;
        String candidate = id;
        while (candidate.length() > 5 && f_96547_.m_92895_(candidate + "…") > maxPixels) {
            candidate = candidate.substring(0, candidate.length() - 1);
        }
        return candidate + "…";
    }

    private void changePage(int delta) {
        // Wraps in both directions. With one page, both Prev and Next stay on page 0.
        page = (page + delta + pageCount()) % pageCount();
        this.m_232761_();
    }

    private void select(String id) {
        // The chosen id is only sent here. The local selected field is not updated, so the check
        // mark only changes when the picker is opened again with a new selection.
        LuckyBlockMod.CHANNEL.sendToServer(new ChooseDimensionPacket(id));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Available active dimensions • vanilla + modded"), this.f_96543_ / 2, 27, 0xBFEFFF);
        // The selected id is shortened to the screen width minus 36, but to no less than 120, so
        // it fits on its own line under the title.
        String selectedLabel = selected.isEmpty() ? "none" : abbreviate(selected, Math.max(120, this.f_96543_ - 36));
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Selected: " + selectedLabel), this.f_96543_ / 2, 42, 0xFFD84A);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Page " + (page + 1) + " / " + pageCount()), this.f_96543_ / 2, this.f_96544_ - 25, 0x9FA7B3);
        // Drawn over the screen's centre in addition to the title, selection line and page line,
        // which still show.
        if (dimensions.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_("The server reported no active dimensions."), this.f_96543_ / 2, this.f_96544_ / 2, 0xFF7777);
        }
    }

    @Override
    public boolean m_7043_() { return false; }
}
