// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
