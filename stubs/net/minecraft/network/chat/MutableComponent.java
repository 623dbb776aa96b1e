// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;

    MutableComponent(String text, String key) { this.text = text; this.key = key; }

    /** A translatable resolves through the en_us.json lang files on the class path, else shows its key. */
    @Override public String getString() { return key == null ? text : Language.get(key); }
    @Override public String toString() { return getString(); }
}
