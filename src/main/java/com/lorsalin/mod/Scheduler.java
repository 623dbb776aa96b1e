package com.lorsalin.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Runs delayed ability steps on the server thread, counted in server ticks. */
@Mod.EventBusSubscriber(modid = "luckyblockmod")
public final class Scheduler {
    /** Tasks by the tick they are due on. */
    private static final Map<Long, List<Runnable>> TASKS = new HashMap<>();
    private static long tick = 0;

    private Scheduler() {}

    /**
     * Runs the task on the n-th server tick after this call, so later(1) runs on the next tick. A task
     * scheduled while tasks run lands on a later tick, never the current one.
     */
    public static void later(int ticks, Runnable task) {
        TASKS.computeIfAbsent(tick + ticks, t -> new ArrayList<>()).add(task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase, so each server tick counts once.
        if (event.phase != TickEvent.Phase.END) return;
        // One snapshot per tick, which is what Replay Position counts back through.
        LuckyBlockItem.captureSnapshots(event.getServer());
        List<Runnable> due = TASKS.remove(++tick);
        if (due != null) for (Runnable task : due) task.run();
    }
}
