// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    private boolean noAi, aggressive, persistenceRequired;
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation();

    /**
     * No goals are registered and nothing ticks, so a mob here never picks a target or moves by
     * itself, unlike the game.
     */
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isAggressive() { return aggressive; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_21530_() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { return data; }
}
