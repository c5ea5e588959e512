package com.renrerel.better_client.keymapping;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * The mod's key mappings, registered by BetterClient.
 */
public final class BCKeyMappings {
    private static final KeyMapping BUNDLE_UP =
            new KeyMapping("key.better_client.bundle_up", InputConstants.KEY_B, "key.categories.better_client");

    private BCKeyMappings() {
    }

    /** The key that bundles up the main inventory into the bundle under the mouse. */
    public static KeyMapping bundleUp() {
        return BUNDLE_UP;
    }
}
