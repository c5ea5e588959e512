// Stand-in for Minecraft's BundleContents: each item weighs one over its max stack size.
package net.minecraft.world.item.component;

import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.math.Fraction;

public record BundleContents(List<ItemStack> items) {
    public static boolean canItemBeInBundle(ItemStack stack) {
        return !stack.isEmpty();
    }

    public DataResult<Fraction> weight() {
        Fraction total = Fraction.ZERO;
        for (ItemStack stack : items)
            total = total.add(Fraction.getFraction(stack.getCount(), stack.getMaxStackSize()));
        return DataResult.success(total);
    }
}
