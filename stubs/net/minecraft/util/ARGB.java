// Stand-in for Minecraft's ARGB.
package net.minecraft.util;

public final class ARGB {
    /** Black with the given alpha, from 0 to 1. */
    public static int black(float alpha) {
        return (int) (alpha * 255.0F) << 24;
    }
}
