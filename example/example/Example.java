// The example: plays the host's part in the Minecraft/Forge stand-in (stubs/) and shows the mod working.
package example;

import com.lorsalin.mod.ClientModEvents;
import com.lorsalin.mod.LuckyBlockMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

/**
 * Runs the mod once the way a player would. It starts the client, makes a server with one player
 * and puts a Lucky Block in inventory slot 0. It spawns a zombie, chooses an ability through the
 * menu, then uses the item. Finally it prints the action bar, the zombie's state and whether the
 * item is recharging.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Minecraft client = Minecraft.start();  // the client loads the mod from its mods.toml
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer();
        client.joinWorld(player);
        player.m_150109_().f_35974_.set(0, new ItemStack(LuckyBlockMod.LUCKY_BLOCK.get()));
        Zombie zombie = EntityType.ZOMBIE.m_20615_(server.overworld());
        zombie.m_6034_(0.5, 0, 6.5);
        server.overworld().m_7967_(zombie);

        // Pressing the key only marks the mapping as pressed. The menu opens during the client
        // tick that follows.
        ClientModEvents.OPEN_MENU.click();  // the user presses the menu key
        client.tick();
        // The Freeze entry that the next click looks for is on the second page, so the menu must
        // turn to it first.
        click(client, "Next ›");
        System.out.println("--- the ability menu, page 2 ---\n" + client.renderFrame(0, 0).text());
        click(client, "13  Freeze + 100k Magic Hit");
        server.tick();
        System.out.println("Action bar: " + player.actionBar);

        player.useItem(InteractionHand.MAIN_HAND);  // right-click with the Lucky Block
        // Twelve server ticks give the ability's scheduled steps time to run before the results
        // are printed.
        for (int i = 0; i < 12; i++) server.tick();
        System.out.println("Action bar: " + player.actionBar);
        System.out.println("Zombie 6 blocks away: health " + zombie.m_21223_() + ", alive " + zombie.m_6084_());
        System.out.println("Lucky Block recharging: " + player.m_36335_().m_41519_(LuckyBlockMod.LUCKY_BLOCK.get()));
    }

    /**
     * Matches a child widget by its exact message text and clicks its centre with button 0,
     * stopping at the first match. A missing label throws rather than doing nothing, so a renamed
     * button stops the run.
     */
    private static void click(Minecraft client, String label) {
        for (AbstractWidget w : client.f_91080_.children())
            if (w.getMessage().getString().equals(label)) {
                client.f_91080_.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
                return;
            }
        throw new IllegalStateException("No button " + label);
    }
}
