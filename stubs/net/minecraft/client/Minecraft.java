// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

/** The client: a 320 x 240 gui-scaled window, the open screen, and a tick and a frame the host drives. */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window(320, 240);
    private final Queue<Runnable> inbound = new ConcurrentLinkedQueue<>();
    /** The camera angles of the last frame. */
    public float yaw, pitch, roll;

    private Minecraft() {}

    public static Minecraft m_91087_() { return instance; }

    /** Starts the client, which loads the mods as the game does. */
    public static Minecraft start() {
        instance = new Minecraft();
        ModLoader.loadMods(Dist.CLIENT);
        return instance;
    }

    /** The client joins the integrated server as that player. */
    public void joinWorld(ServerPlayer player) { f_91074_ = new LocalPlayer(player); m_91152_(null); inbound.clear(); }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }
    public void enqueue(Runnable packet) { inbound.add(packet); }

    public void tick() {
        for (Runnable r; (r = inbound.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame with the mouse at (mouseX, mouseY): camera, then the HUD, then the open screen. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0, 0, 0);
        MinecraftForge.EVENT_BUS.post(angles);
        yaw = angles.getYaw(); pitch = angles.getPitch(); roll = angles.getRoll();
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, g));
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }
}
