/*
 * Drives the mod's client side the way a user would, using the shared client and a fresh host for
 * each test. It checks what loading registers, the item's tooltip, the menu key, menu paging and
 * hovering, what selecting and casting from the menu do on the server, and how the flash and shake
 * sent by the server fade. Creating a TestHost rejoins the client with a new player and clears its
 * open screen and queued packets. The last test skips that and resets the static ClientState
 * fields it reads by hand. A host tick runs the server, then the client, so a packet sent by the
 * server only takes effect once h.ticks runs.
 */
package com.lorsalin.mod;

import static com.lorsalin.mod.TestHost.CLIENT;
import static com.lorsalin.mod.TestHost.click;
import static com.lorsalin.mod.TestHost.lucky;
import static com.lorsalin.mod.TestHost.widget;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

/** Loading, the item, the menu and the screen effects, through the client as the user drives it. */
class ClientJobsTest {
    /**
     * Gives the newest action-bar line; it throws on an empty list, so call it only after
     * something was shown.
     */
    private static String last(List<String> lines) { return lines.get(lines.size() - 1); }
    /**
     * Renders with the mouse at (0, 0) and keeps only the text and tooltip records, not the fills.
     */
    private static String frame() { return CLIENT.renderFrame(0, 0).text(); }

    @Test void loadingRegistersItemTabsPacketsAndKey() {
        new TestHost();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("luckyblockmod:lucky_block"));
        assertInstanceOf(LuckyBlockItem.class, item);
        assertEquals(1, item.m_41459_());
        assertEquals("Lucky Block", item.m_41466_().getString());
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("luckyblockmod:main"));
        assertEquals("Lucky Block", tab.getDisplayName().getString());
        assertSame(item, tab.getIconItem().m_41720_());
        for (String id : List.of("luckyblockmod:main", "minecraft:tools_and_utilities", "minecraft:combat"))
            assertTrue(ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(id)).getDisplayItems().stream().anyMatch(s -> s.m_150930_(item)), id);
        assertEquals("luckyblockmod:main", LuckyBlockMod.CHANNEL.getName().toString());
        assertEquals(List.of(FxPacket.class, SelectPacket.class, OpenItemWishPacket.class, WishItemPacket.class, OpenDimensionPickerPacket.class,
                ChooseDimensionPacket.class), LuckyBlockMod.CHANNEL.messageTypes());
        assertTrue(CLIENT.keyMappings.contains(ClientModEvents.OPEN_MENU));
        assertEquals("Open Lucky Block Menu", Component.translatable(ClientModEvents.OPEN_MENU.getName()).getString());
        assertEquals("Lucky Block", Component.translatable(ClientModEvents.OPEN_MENU.getCategory()).getString());
    }

    @Test void tooltipHasTheThreePassiveLines() {
        assertEquals(List.of("Lucky Block", "§ePassive: §fDouble-speed flight while carried", "§7Flight speed: 2× vanilla creative speed",
                "§8Double-tap jump to take off"), new ItemStack(lucky()).getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    @Test void keyOpensMenuOnlyWithPlayerAndNoScreen() {
        new TestHost();
        ClientModEvents.OPEN_MENU.click();
        // Two presses before one tick: the key counts each press, so the handler must use up both,
        // or the second would reopen the menu later.
        ClientModEvents.OPEN_MENU.click();
        CLIENT.tick();
        Screen menu = CLIENT.f_91080_;
        assertInstanceOf(AbilityScreen.class, menu);
        // A press while the menu is open must leave the same screen in place and still be used up.
        ClientModEvents.OPEN_MENU.click();
        CLIENT.tick();
        assertSame(menu, CLIENT.f_91080_);
        CLIENT.m_91152_(null);
        CLIENT.tick();
        assertNull(CLIENT.f_91080_, "extra presses were drained, not kept");
        // With no local player, a press opens nothing.
        CLIENT.f_91074_ = null;
        ClientModEvents.OPEN_MENU.click();
        CLIENT.tick();
        assertNull(CLIENT.f_91080_);
    }

    @Test void menuPagesWrapShowDescriptionsAndReopenOnLastPage() {
        new TestHost();
        ClientModEvents.OPEN_MENU.click();
        CLIENT.tick();
        while (!frame().contains("Page 1 / 4")) click("Next ›");
        assertTrue(frame().contains("Page 1 / 4   •   Core powers"));
        click("‹ Prev");
        assertTrue(frame().contains("Page 4 / 4   •   Ascended powers"));
        // Power buttons are labelled with a two-digit number and two spaces; page 4 holds six of
        // them.
        assertEquals(6, CLIENT.f_91080_.children().stream().filter(w -> w.getMessage().getString().matches("\\d\\d  .*")).count());
        AbstractWidget banish = widget("36  Banish Area to Dimension");
        // The mouse one pixel inside the button shows its description in place of the hover hint.
        String hovered = CLIENT.renderFrame(banish.getX() + 1, banish.getY() + 1).text();
        assertTrue(hovered.contains("Transfers movable entities") && !hovered.contains("Hover a power"), hovered);
        // Next from page 4 wraps to page 1, and a second Next reaches page 2; that page is kept
        // when the menu is closed and reopened.
        click("Next ›");
        click("Next ›");
        assertTrue(frame().contains("Page 2 / 4   •   Summons & combat"));
        CLIENT.f_91080_.m_7379_();
        ClientModEvents.OPEN_MENU.click();
        CLIENT.tick();
        assertTrue(frame().contains("Page 2 / 4"));
    }

    @Test void selectingSendsToServerAndCloses() {
        TestHost h = new TestHost();
        // Button labels count from 1, so ability 12 is the button starting "13  ", and the
        // selection is stored under the player's UUID.
        h.choose(12, false);
        assertNull(CLIENT.f_91080_);
        assertEquals(12, LuckyBlockItem.SELECTED.get(h.player.m_20148_()));
        assertEquals(List.of("§6Lucky Block ability: §e§lFreeze + 100k Magic Hit"), h.player.actionBar);
    }

    @Test void randomRollClearsSelectionAndUseRolls() {
        TestHost h = new TestHost().holding();
        h.choose(4, false);
        // -1 picks Random Roll, which removes the stored selection instead of storing -1.
        h.choose(-1, false);
        assertFalse(LuckyBlockItem.SELECTED.containsKey(h.player.m_20148_()));
        assertEquals("§6Lucky Block ability: §e§lRandom Roll", last(h.player.actionBar));
        h.player.useItem(InteractionHand.MAIN_HAND);
        // Two selection messages came first, so more than two lines means the roll cast something.
        assertTrue(h.player.actionBar.size() > 2, "the rolled ability cast");
        assertTrue(h.player.m_36335_().m_41519_(lucky()));
    }

    @Test void castNowNeedsTheBlockInHandAndNoRecharge() {
        TestHost h = new TestHost();
        // With no Lucky Block in either hand, Cast Now refuses and nothing is cast.
        h.choose(17, true);
        assertEquals("§cHold the Lucky Block to cast from the menu", last(h.player.actionBar));
        assertFalse(h.player.hasEffect(MobEffects.f_19600_));
        h.player.m_150109_().offhand.set(0, new ItemStack(lucky()));
        h.choose(17, true);
        assertEquals(3, h.player.getEffect(MobEffects.f_19600_).getAmplifier());
        // Ability 17 started the recharge, so ability 4 is refused and the player gets no upward
        // velocity.
        h.choose(4, true);
        assertEquals("§cLucky Block is recharging!", last(h.player.actionBar));
        assertEquals(0, h.player.m_20184_().f_82480_, "Upward Launch was not cast");
        // The recharge began at the cast inside the second choose, and the two choose calls each
        // ran one tick: 2 + 117 = 119 still recharging, and 120 is free.
        h.ticks(117);
        assertTrue(h.player.m_36335_().m_41519_(lucky()));
        h.ticks(1);
        assertFalse(h.player.m_36335_().m_41519_(lucky()), "Offense Buffs recharge for 120 ticks");
    }

    @Test void useCastsSelectionOrLaserWhileSneakingAndSetsItsCooldown() {
        TestHost h = new TestHost();
        h.cast(24);
        assertEquals("§6§lFULL HEAL + ASCENSION BUFFS!", last(h.player.actionBar));
        assertNull(h.player.useItem(InteractionHand.MAIN_HAND), "the host ignores a use while recharging");
        // The recharge starts at the use, not at the tick inside choose, so 119 more ticks still
        // recharge and the 120th frees it.
        h.ticks(119);
        assertTrue(h.player.m_36335_().m_41519_(lucky()));
        h.ticks(1);
        // Sneaking turns the use into the laser, which sets a shorter 100-tick recharge.
        h.player.setShiftKeyDown(true);
        h.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§e§l⚡ CHARGING YELLOW LASER BEAM... ⚡", last(h.player.actionBar));
        h.ticks(99);
        assertTrue(h.player.m_36335_().m_41519_(lucky()));
        h.ticks(1);
        assertFalse(h.player.m_36335_().m_41519_(lucky()));
    }

    @Test void screenFlashAndShakeAreCappedFadeAndThrottled() {
        TestHost h = new TestHost();
        ClientState.flash = 0;
        ClientState.shakeTicks = 0;
        // Asks for a flash of 0.9 and a shake of 5 for 40 ticks in tint 0x123456. The client caps
        // these at 0.25, 1.5 and 14 ticks, then one client tick takes off 0.035 and one shake
        // tick.
        Fx.screen(h.level, h.player.m_20182_(), 10, 0.9f, 5f, 40, 0x123456);
        h.ticks(1);
        assertEquals(0.25f - 0.035f, ClientState.flash, 1e-6);
        assertEquals(1.5f, ClientState.shakeAmp);
        assertEquals(13, ClientState.shakeTicks);
        GuiGraphics g = CLIENT.renderFrame(0, 0);
        // The flash is a full-window fill whose alpha is flash × 200: 0.215 × 200 = 43, over the
        // tint colour.
        assertTrue(g.drawn.contains(new GuiGraphics.Drawn("fill", "0,0 320,240", 0, 0, (int) (0.215f * 200) << 24 | 0x123456)), g.drawn.toString());
        // Each camera angle must stay within the amplitude scaled by the ticks left over the
        // 14-tick maximum: 1.5 × 13 / 14.
        for (float a : new float[] {CLIENT.yaw, CLIENT.pitch, CLIENT.roll}) assertTrue(Math.abs(a) <= 1.5f * 13 / 14, "shake " + a);
        Fx.screen(h.level, h.player.m_20182_(), 10, 0.9f, 5f, 40, 0x123456);
        h.ticks(1);
        // Only one tick passed since the first send, so this one is dropped and the flash just
        // decays: 0.215 − 0.035 = 0.18.
        assertEquals(0.18f, ClientState.flash, 1e-6, "a second screen within 4 ticks is not sent");
        h.ticks(2);
        // Four server ticks after the first send, a new one goes through and sets the flash back
        // to 0.25 − 0.035.
        Fx.screen(h.level, h.player.m_20182_(), 10, 0.9f, 5f, 40, 0x123456);
        h.ticks(1);
        assertEquals(0.215f, ClientState.flash, 1e-6);
        // Seven more decays would take 0.215 below zero; the flash stops at 0, and the frame draws
        // nothing.
        h.ticks(7);
        assertEquals(0, ClientState.flash);
        assertTrue(CLIENT.renderFrame(0, 0).drawn.isEmpty());
    }

    @Test void weakerFlashOrShakeNeverReplacesStronger() {
        ClientState.flash = 0;
        ClientState.shakeTicks = 0;
        ClientState.receive(0.2f, 1f, 0, 0xFF0000);
        assertEquals(1, ClientState.shakeMax, "duration is at least one tick");
        // A weaker flash and a weaker shake arriving later change neither the colour nor the
        // amplitude.
        ClientState.receive(0.1f, 0.5f, 10, 0x0000FF);
        assertEquals(0xFF0000, ClientState.flashColor);
        assertEquals(1f, ClientState.shakeAmp);
    }
}
