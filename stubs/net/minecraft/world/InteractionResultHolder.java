// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    public enum Result { SUCCESS, PASS }
    private final Result result;
    private final T object;

    private InteractionResultHolder(Result result, T object) { this.result = result; this.object = object; }
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(Result.SUCCESS, object); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(Result.PASS, object); }
    public Result getResult() { return result; }
    public T getObject() { return object; }
}
