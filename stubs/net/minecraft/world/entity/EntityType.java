// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** The vanilla types the mod names, plus a zombie as a plain Enemy; their size and health as in the game. */
public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<IronGolem> f_20460_ = new EntityType<>(IronGolem::new, MobCategory.MISC, 1.4f, 2.7f, 100);
    public static final EntityType<LightningBolt> f_20465_ = new EntityType<>(LightningBolt::new, MobCategory.MISC, 0f, 0f, 0);
    public static final EntityType<Vindicator> f_20493_ = new EntityType<>(Vindicator::new, MobCategory.MONSTER, 0.6f, 1.95f, 24);
    public static final EntityType<Wolf> f_20499_ = new EntityType<>(Wolf::new, MobCategory.CREATURE, 0.6f, 0.85f, 8);
    public static final EntityType<Arrow> f_20548_ = new EntityType<>(Arrow::new, MobCategory.MISC, 0.5f, 0.5f, 0);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f, 20);
    /**
     * Fireball and item types make nothing through m_20615_ here; in the game both build an
     * entity, and of these types only the player's gives null.
     */
    public static final EntityType<LargeFireball> FIREBALL = new EntityType<>(null, MobCategory.MISC, 1f, 1f, 0);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, MobCategory.MISC, 0.25f, 0.25f, 0);
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>(Display.BlockDisplay::new, MobCategory.MISC, 0f, 0f, 0);
    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6f, 1.8f, 20);

    private final Factory<T> factory;
    private final MobCategory category;
    private final float width, height, maxHealth;

    public EntityType(Factory<T> factory, MobCategory category, float width, float height, float maxHealth) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }

    /**
     * Fireball and item types are left out of this registration, so no key is found for them,
     * unlike the game, where every type has one.
     */
    public static void registerVanilla(ForgeRegistry<EntityType<?>> registry) {
        registry.register(new ResourceLocation("iron_golem"), f_20460_);
        registry.register(new ResourceLocation("lightning_bolt"), f_20465_);
        registry.register(new ResourceLocation("vindicator"), f_20493_);
        registry.register(new ResourceLocation("wolf"), f_20499_);
        registry.register(new ResourceLocation("arrow"), f_20548_);
        registry.register(new ResourceLocation("zombie"), ZOMBIE);
        registry.register(new ResourceLocation("block_display"), BLOCK_DISPLAY);
        registry.register(new ResourceLocation("player"), PLAYER);
    }

    /** A new entity not yet in the level; null for types that cannot be made this way. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean m_20654_() { return this != PLAYER; }
    public MobCategory m_20674_() { return category; }
    public Component m_20676_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.translatable("entity." + id.m_135827_() + "." + id.getPath());
    }
    public float width() { return width; }
    public float height() { return height; }
    public float maxHealth() { return maxHealth; }
}
