// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    public static final float EPSILON = 1.0E-5F;

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
