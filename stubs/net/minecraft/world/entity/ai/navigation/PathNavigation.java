// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

/** The stand-in walks no path; it keeps the entity it was last sent to. */
public class PathNavigation {
    public Entity target;

    public boolean m_5624_(Entity entity, double speed) { target = entity; return true; }
}
