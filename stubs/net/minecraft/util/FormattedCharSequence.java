// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.util;

/** One drawn line of text; the stand-in keeps it as plain text so a screen can be read back. */
public interface FormattedCharSequence {
    String text();
}
