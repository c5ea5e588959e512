// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.component.Bees;
import net.minecraft.world.item.component.BundleContents;

public final class DataComponents {
    /**
     * Bare, unregistered types here, unlike Minecraft, which registers each with a codec.
     */
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = new DataComponentType<>();
    public static final DataComponentType<Bees> BEES = new DataComponentType<>();
}
