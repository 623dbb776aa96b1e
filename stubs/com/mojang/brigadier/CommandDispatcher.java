// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A tiny dispatcher: a command is found by its first word and given the whole input. */
public class CommandDispatcher<S> {
    public interface Command<S> { int run(String input, S source) throws CommandSyntaxException; }
    private final Map<String, Command<S>> commands = new LinkedHashMap<>();

    public void register(String literal, Command<S> command) { commands.put(literal, command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Command<S> command = commands.get(input.split(" ", 2)[0]);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(input, source);
    }
}
