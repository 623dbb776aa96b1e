// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct, causing;

    /**
     * The type is taken directly, where the game's constructor takes a Holder of it.
     */
    public DamageSource(DamageType type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.members().contains(type.id()); }
}
