// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A flat world: solid below y = 0, air above. Sounds and explosions are recorded for reading. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    public enum ExplosionInteraction { NONE }

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public final List<String> sounds = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.f_46441_ = RandomSource.create(seed);
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    /**
     * The same fixed origin and height range serve every dimension in this stub, while the game
     * takes them from each level's saved data and dimension type.
     */
    public BlockPos m_220360_() { return new BlockPos(0, 0, 0); }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public DamageSources m_269111_() { return damageSources; }
    /**
     * A new default instance on every call, where the game scales it by the area's inhabited time
     * and the world's difficulty.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public BlockState m_8055_(BlockPos pos) {
        return pos.m_123342_() < 0 && pos.m_123342_() >= m_141937_() ? BlockState.STONE : BlockState.AIR;
    }
    /** Stops where the ray first enters the ground (y = 0); misses when it stays above. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.getFrom(), b = c.getTo();
        if (a.f_82480_ < 0) return new BlockHitResult(a, false);
        if (b.f_82480_ >= 0) return new BlockHitResult(b, true);
        return new BlockHitResult(a.m_82549_(b.m_82546_(a).m_82490_(a.f_82480_ / (a.f_82480_ - b.f_82480_))), false);
    }

    /**
     * Always adds the entity and returns true, where the game can refuse an entity and return
     * false.
     */
    public boolean m_7967_(Entity e) { entities.add(e); return true; }
    public void removeEntity(Entity e) { entities.remove(e); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }
    protected List<Entity> entities() { entities.removeIf(Entity::m_213877_); return List.copyOf(entities); }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound + " @ " + pos); }
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion e = new Explosion(source, new Vec3(x, y, z), radius, interaction);
        explosions.add(e);
        return e;
    }
}
