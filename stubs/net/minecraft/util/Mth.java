// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
