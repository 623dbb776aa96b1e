// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}
    public static final TagKey<DamageType> f_268738_ = new TagKey<>(
            Set.of(new ResourceLocation("out_of_world"), new ResourceLocation("generic_kill")));
}
