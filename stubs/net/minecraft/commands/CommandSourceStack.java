// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;

    public CommandSourceStack(ServerLevel level) { this.level = level; }
    public ServerLevel getLevel() { return level; }
    public CommandSourceStack m_81327_(ServerLevel level) { return new CommandSourceStack(level); }
    public CommandSourceStack m_81324_() { return this; }
}
