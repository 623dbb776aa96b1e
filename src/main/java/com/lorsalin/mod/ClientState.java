/*
 * Holds the client's current screen-flash and camera-shake values, which the event handlers read
 * each frame. receive merges a new burst in: a stronger flash replaces the current one along with
 * its colour, and a shake replaces the current one only if it is at least as strong as what is
 * still left. tick, called once per client tick, fades the flash and counts the shake down.
 */
package com.lorsalin.mod;

import java.util.Random;

public class ClientState {
    public static float flash = 0f;
    public static int flashColor = 0xFFF07A;
    public static float shakeAmp = 0f;
    public static int shakeTicks = 0;
    public static int shakeMax = 1;
    public static final Random RNG = new Random();

    /** Applies a flash/shake burst, clamped to hard local ceilings. */
    public static void receive(float intensity, float shake, int duration, int color) {
        float safeFlash = Math.max(0f, Math.min(intensity, 0.25f));
        if (safeFlash > flash) { flash = safeFlash; flashColor = color; }
        // This is the shake still in effect after decay. For example, amplitude 1.0 with 3 of 12
        // ticks left is 0.25, so an incoming shake of 0.3 replaces it.
        float current = shakeTicks > 0 ? shakeAmp * shakeTicks / shakeMax : 0f;
        float safeShake = Math.max(0f, Math.min(shake, 1.5f));
        if (safeShake >= current) {
            shakeAmp = safeShake;
            // The duration is clamped to 1 to 14, which also keeps shakeMax non-zero for the
            // division in the camera handler.
            shakeMax = Math.max(1, Math.min(duration, 14));
            shakeTicks = shakeMax;
        }
    }

    public static void tick() {
        // At 0.035 per tick, a full 0.25 flash fades out in about 8 ticks.
        if (flash > 0f) flash = Math.max(0f, flash - 0.035f);
        if (shakeTicks > 0) shakeTicks--;
    }
}
