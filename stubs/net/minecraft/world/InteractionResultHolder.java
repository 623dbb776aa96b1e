// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world;

/** What a use returns; nothing in the stand-in reads it. */
public class InteractionResultHolder<T> {
    private InteractionResultHolder() {}
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(); }
}
