// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);
    /** Returns true when a cancelable event was cancelled. */
    boolean post(Event event);
}
