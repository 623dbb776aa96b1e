// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The integrated server: the three vanilla levels, its players, and a tick the host drives. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> inbound = new ConcurrentLinkedQueue<>();

    public MinecraftServer() {
        // Each level gets its own seed here, 1, 2 and 3; in the game every level shares the
        // world's one seed.
        long seed = 1;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key, seed++));
    }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(overworld()); }

    /** A player joins at the world spawn. */
    public ServerPlayer addPlayer() {
        ServerPlayer p = new ServerPlayer(overworld());
        p.m_6034_(0.5, 0, 0.5);
        overworld().m_7967_(p);
        playerList.m_11314_().add(p);
        return p;
    }

    /** Packets from clients wait here until the next tick, as over a connection. */
    public void enqueue(Runnable packet) { inbound.add(packet); }

    public void tick() {
        for (Runnable r; (r = inbound.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (ServerLevel level : levels.values()) level.tick();
        // Between each player's START and END events only m_36335_().tick() runs, while the game
        // runs the player's whole tick there.
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.m_36335_().tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }
}
