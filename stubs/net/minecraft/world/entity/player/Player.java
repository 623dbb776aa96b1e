// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/** Chat and action-bar lines a player is shown are kept, as plain text, for reading. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean shiftKeyDown;
    private GameType gameMode = GameType.SURVIVAL;
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    /** As the game does: creative may fly, spectator flies, the others neither. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        abilities.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35935_ = mode == GameType.SPECTATOR || abilities.f_35936_ && abilities.f_35935_;
    }
    public void m_6885_() {}

    public void m_5661_(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message.getString()); }
    @Override public void m_213846_(Component message) { chat.add(message.getString()); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public ItemStack m_21205_() { return inventory.getSelected(); }
    public ItemStack m_21206_() { return inventory.offhand.get(0); }
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // The item spawns still and can be picked up at once; the game's player throws it forward
        // with a pickup delay.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        m_9236_().m_7967_(drop);
        return drop;
    }

    /** The host's right-click: the held item's use, unless it is recharging. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.isEmpty() || cooldowns.m_41519_(stack.m_41720_())) return null;
        return stack.m_41720_().m_7203_(m_9236_(), this, hand);
    }

    /**
     * Death does nothing here; the game's player also drops its inventory and experience unless
     * the keep-inventory rule is on.
     */
    @Override protected void die() {}
}
