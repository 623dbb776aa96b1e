// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState(true, false);
    public static final BlockState STONE = new BlockState(false, true);
    private final boolean air, blocksMotion;

    private BlockState(boolean air, boolean blocksMotion) { this.air = air; this.blocksMotion = blocksMotion; }
    public boolean m_60795_() { return air; }
    public boolean m_280555_() { return blocksMotion; }
}
