package com.lorsalin.mod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import java.util.List;

/** Plays the host: the client loads the mod once per run; each test gets a new server with one player, Steve, at (0.5, 0, 0.5) looking along +z. */
final class TestHost {
    static final Minecraft CLIENT = Minecraft.start();
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = server.addPlayer();

    TestHost() { CLIENT.joinWorld(player); }

    static Item lucky() { return LuckyBlockMod.LUCKY_BLOCK.get(); }

    TestHost holding() { player.m_150109_().f_35974_.set(0, new ItemStack(lucky())); return this; }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(level);
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    <T extends Entity> List<T> all(Class<T> type) { return level.m_6443_(type, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), e -> true); }

    /** Server ticks, each followed by a client tick, as in single player. */
    void ticks(int n) { for (int i = 0; i < n; i++) { server.tick(); CLIENT.tick(); } }

    /** Picks the ability in the menu as the user does: key, Next until its button shows, click. */
    void choose(int ability, boolean castNow) {
        if (CLIENT.f_91080_ == null) { ClientModEvents.OPEN_MENU.click(); CLIENT.tick(); }
        if (label("CAST NOW").isEmpty() == castNow) click(castNow ? "SELECT" : "CAST NOW");
        String prefix = ability < 0 ? "Random Roll" : String.format("%02d  ", ability + 1);
        while (label(prefix).isEmpty()) click("Next ›");
        click(prefix);
        ticks(1);
    }

    /** Selects the ability in the menu, then right-clicks with the Lucky Block held. */
    void cast(int ability) {
        holding();
        choose(ability, false);
        player.useItem(InteractionHand.MAIN_HAND);
    }

    /** The label of the first widget of the open screen that starts with the text, or "". */
    static String label(String start) {
        for (AbstractWidget w : CLIENT.f_91080_.children()) if (w.getMessage().getString().startsWith(start)) return w.getMessage().getString();
        return "";
    }

    static AbstractWidget widget(String start) {
        for (AbstractWidget w : CLIENT.f_91080_.children()) if (w.getMessage().getString().startsWith(start)) return w;
        throw new AssertionError("No widget " + start + " on " + CLIENT.f_91080_);
    }

    static void click(String start) {
        AbstractWidget w = widget(start);
        CLIENT.f_91080_.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }
}
