// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private String data = "";

    protected Display(EntityType<?> type, Level level) { super(type, level); }
    /** The SNBT it was summoned with and every SNBT merged into it since, in order. */
    public String getData() { return data; }
    public void merge(String snbt) { data = data.isEmpty() ? snbt : data + " " + snbt; }

    public static class BlockDisplay extends Display {
        public BlockDisplay(EntityType<BlockDisplay> type, Level level) { super(type, level); }
    }
}
