// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent BUNDLE_INSERT_FAIL = new SoundEvent("item.bundle.insert_fail");
}
