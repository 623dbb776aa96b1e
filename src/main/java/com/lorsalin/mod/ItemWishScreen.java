/*
 * Lists every registered item except Items.f_41852_ in a searchable, paged grid of ten buttons,
 * and sends the chosen id to the server as a WishItemPacket. The constructor builds the full
 * sorted id list once. m_7856_ lays out the widgets and then calls refreshItems, which rebuilds
 * filteredItems from the query, clamps page, and relabels and enables the buttons. Search edits
 * and the Prev and Next buttons all go through refreshItems. Clicks, hover text and the page
 * caption all read the same filteredItems and page, so slot s on page p means index p*10+s.
 */
package com.lorsalin.mod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemWishScreen extends Screen {
    /**
     * Number of item buttons per page, laid out as five rows of two. It is also the divisor in
     * pageCount.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Filled once in the constructor and never changed afterwards; refreshItems filters from it.
     */
    private final List<ResourceLocation> allItems = new ArrayList<>();
    /**
     * The subset of allItems that matches the current query, in the same sorted order. Slot
     * indexes on the current page point into this list.
     */
    private final List<ResourceLocation> filteredItems = new ArrayList<>();
    /**
     * Entries stay null until m_7856_ creates them, which is why refreshItems skips null slots.
     */
    private final Button[] itemButtons = new Button[PAGE_SIZE];
    private EditBox searchBox;
    private Button previousButton;
    private Button nextButton;
    /**
     * Zero-based page index; refreshItems keeps it within 0 to pageCount()-1.
     */
    private int page;
    /**
     * These layout values are saved by m_7856_ so hoveredId can recompute the same button
     * rectangles.
     */
    private int startX;
    private int startY;
    private int buttonWidth;
    private int buttonHeight;
    private int rowStep;

    public ItemWishScreen() {
        super(Component.m_237113_("Lucky Wish Catalogue"));
        for (Item item : ForgeRegistries.ITEMS) {
            if (item == null || item == Items.f_41852_) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id != null) allItems.add(id);
        }
        // Sorting by the full id string groups items by namespace, for example "minecraft:apple"
        // before "minecraft:stone".
        allItems.sort(Comparator.comparing(ResourceLocation::toString));
    }

    @Override
    protected void m_7856_() {
        // The margin is at least 8, or a 24th of f_96543_; for example, 480 gives 20.
        int margin = Math.max(8, this.f_96543_ / 24);
        int gap = 6;
        // Two columns split the space between the margins; with 480 and a margin of 20 that is
        // (480-40-6)/2 = 217, and the width never goes below 80.
        this.buttonWidth = Math.max(80, (this.f_96543_ - margin * 2 - gap) / 2);
        // Rows are 18 high when f_96544_ is under 250 and 20 otherwise, and rowStep adds a 3-pixel
        // gap.
        this.buttonHeight = this.f_96544_ < 250 ? 18 : 20;
        this.rowStep = this.buttonHeight + 3;
        this.startX = margin;
        this.startY = 65;
        this.searchBox = new EditBox(this.f_96547_, margin, 38, this.f_96543_ - margin * 2, 20, Component.m_237113_("Search items"));
        this.searchBox.m_94199_(160);
        this.searchBox.m_257771_(Component.m_237113_("Search by item name or mod:id"));
        // The callback ignores the passed value, because refreshItems rereads the box itself; the
        // current page is kept but clamped.
        this.searchBox.m_94151_(value -> refreshItems());
        m_142416_(this.searchBox);

        for (int slot = 0; slot < PAGE_SIZE; slot++) {
            // The lambda needs an effectively final copy of the loop variable.
            int buttonSlot = slot;
            // Even slots go in the left column and odd slots in the right; slot 7 lands in column
            // 1, row 3, at y = startY + 3*rowStep.
            int x = this.startX + (slot % 2) * (this.buttonWidth + gap);
            int y = this.startY + (slot / 2) * this.rowStep;
            // Labels start blank and are filled by the refreshItems call at the end of m_7856_.
            this.itemButtons[slot] = Button.m_253074_(Component.m_237113_(""), button -> choose(buttonSlot)).m_252987_(x, y, this.buttonWidth, this.buttonHeight).m_253136_();
            m_142416_(this.itemButtons[slot]);
        }

        // The navigation row sits 52 above the bottom, and each nav button is at most 100 wide or
        // a third of (f_96543_ - 30).
        int navY = this.f_96544_ - 52;
        int navWidth = Math.min(100, (this.f_96543_ - 30) / 3);
        this.previousButton = Button.m_253074_(Component.m_237113_("‹ Prev"), button -> {
            this.page = Math.max(0, this.page - 1);
            refreshItems();
        }).m_252987_(this.f_96543_ / 2 - navWidth - 4, navY, navWidth, 20).m_253136_();
        m_142416_(this.previousButton);

        this.nextButton = Button.m_253074_(Component.m_237113_("Next ›"), button -> {
            // Clamps to the last page, so repeated clicks past the end stay put.
            this.page = Math.min(pageCount() - 1, this.page + 1);
            refreshItems();
        }).m_252987_(this.f_96543_ / 2 + 4, navY, navWidth, 20).m_253136_();
        m_142416_(this.nextButton);

        int closeWidth = Math.min(220, this.f_96543_ - 24);
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_()).m_252987_((this.f_96543_ - closeWidth) / 2, this.f_96544_ - 26, closeWidth, 20).m_253136_());
        m_264313_(this.searchBox);
        // This must run after all buttons exist; otherwise refreshItems would skip the null slots
        // and leave them blank.
        refreshItems();
    }

    private int pageCount() {
        // Ceiling division with a floor of 1, so 23 items give (23+9)/10 = 3 pages and an empty
        // result still shows page 1 / 1.
        return Math.max(1, (this.filteredItems.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void refreshItems() {
        // searchBox is null before m_7856_ builds it, so the query is empty and every item
        // matches. Lowercasing with Locale.ROOT makes the match case-insensitive whatever the
        // default locale is.
        String query = this.searchBox == null ? "" : this.searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        this.filteredItems.clear();
        for (ResourceLocation id : this.allItems) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // A missing item gets an empty name, so only its id can match.
            String itemName = item == null ? "" : item.m_41466_().getString().toLowerCase(Locale.ROOT);
            // This is a substring match on either the namespaced id or the display name; "stone"
            // matches both "minecraft:stone" and "minecraft:cobblestone".
            if (query.isEmpty() || id.toString().toLowerCase(Locale.ROOT).contains(query) || itemName.contains(query)) {
                this.filteredItems.add(id);
            }
        }
        // Clamping happens after filtering because the new list may have fewer pages; on page
        // index 4, narrowing to 12 items moves to page index 1.
        this.page = Math.max(0, Math.min(this.page, pageCount() - 1));
        for (int slot = 0; slot < PAGE_SIZE; slot++) {
            int index = this.page * PAGE_SIZE + slot;
            Button button = this.itemButtons[slot];
            if (button == null) continue;
            // Slots past the end of filteredItems show a dash and get f_93623_ false; choose also
            // ignores such indexes.
            boolean available = index < this.filteredItems.size();
            button.f_93623_ = available;
            button.m_93666_(Component.m_237113_(available ? shortName(this.filteredItems.get(index)) : "—"));
        }
        if (this.previousButton != null) this.previousButton.f_93623_ = this.page > 0;
        if (this.nextButton != null) this.nextButton.f_93623_ = this.page + 1 < pageCount();
    }

    private static String shortName(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        String name = item == null ? id.toString() : item.m_41466_().getString();
        // Names longer than 24 characters are cut to 21 characters plus an ellipsis, giving at
        // most 22.
        return name.length() <= 24 ? name : name.substring(0, 21) + "…";
    }

    private void choose(int slot) {
        int index = this.page * PAGE_SIZE + slot;
        // This guards slots on a partly filled last page.
        if (index < 0 || index >= this.filteredItems.size()) return;
        // Only the id is sent; the server resolves it and decides whether to grant it.
        LuckyBlockMod.CHANNEL.sendToServer(new WishItemPacket(this.filteredItems.get(index)));
        m_7379_();
    }

    /**
     * This uses the same rectangle formula as m_7856_, with the 6-pixel gap written out, so the
     * two must stay equal. The loop stops at the first empty slot because all later slots are
     * empty too. When nothing is hovered, it returns a hint line.
     */
    private String hoveredId(double mouseX, double mouseY) {
        for (int slot = 0; slot < PAGE_SIZE; slot++) {
            int index = this.page * PAGE_SIZE + slot;
            if (index >= this.filteredItems.size()) break;
            int x = this.startX + (slot % 2) * (this.buttonWidth + 6);
            int y = this.startY + (slot / 2) * this.rowStep;
            if (mouseX >= x && mouseX < x + this.buttonWidth && mouseY >= y && mouseY < y + this.buttonHeight) {
                ResourceLocation id = this.filteredItems.get(index);
                Item item = ForgeRegistries.ITEMS.getValue(id);
                String name = item == null ? id.toString() : item.m_41466_().getString();
                return name + "  •  " + id;
            }
        }
        return "Search by item name or mod:id; select one to receive a stack.";
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the widgets. The title goes at y 10, the match count
        // and 1-based page at y 26, and the hover line between the nav row and Cancel.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(this.filteredItems.size() + " matching items  •  Page " + (this.page + 1) + " / " + pageCount()), this.f_96543_ / 2, 26, 0xFFD84A);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(hoveredId(mouseX, mouseY)), this.f_96543_ / 2, this.f_96544_ - 38, 0xBFEFFF);
    }

    @Override
    public boolean m_7043_() { return false; }
}
