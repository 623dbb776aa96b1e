// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraft.client;

public class KeyMapping {
    private final String name, category;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) { this.name = name; this.category = category; }

    public String getName() { return name; }
    public String getCategory() { return category; }
    /** The user presses the key once. */
    public void click() { clickCount++; }
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
