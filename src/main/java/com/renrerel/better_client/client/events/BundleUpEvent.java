/*
 * Handles the bundle-up key in a container screen. When the hovered slot holds a bundle, every
 * menu slot is described by its exact bundle weight. Those descriptions, the bundle's remaining
 * capacity and the cursor and text-input state go to BundleUpPlan.plan. Each planned insertion is
 * then carried out with simulated slot clicks. The whole plan is built before the first click, so
 * capacity and weights reflect the inventory at the moment of the key press.
 */
package com.renrerel.better_client.client.events;

import com.renrerel.better_client.BetterClient;
import com.renrerel.better_client.keymapping.BCKeyMappings;
import com.renrerel.better_client.service.BundleUpPlan;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Bees;
import net.minecraft.world.item.component.BundleContents;

import org.apache.commons.lang3.math.Fraction;

/**
 * Implementation of BundleUp feature.
 */
public class BundleUpEvent {
    // Identify main inventory slots, excluding hotbar
    private static final int MAIN_INVENTORY_FIRST = 9;
    /**
     * Inclusive bound, so with the first index this covers 27 container slots.
     */
    private static final int MAIN_INVENTORY_LAST = 35;
    /**
     * Button value passed to slotClicked for a plain left click.
     */
    private static final int PRIMARY_BUTTON = 0;

    /**
     * Added on top of a nested bundle's own contents, so an empty bundle inside another weighs
     * 1/16.
     */
    private static final Fraction BUNDLE_IN_BUNDLE_WEIGHT = Fraction.getFraction(1, 16);

    /**
     * Returns without effect unless the bound key matches, the feature is enabled, a player
     * exists, the screen is a container screen and the hovered slot holds a bundle.
     */
    public static void bundleUp(Minecraft minecraft, Screen screen, KeyEvent input) {
        if (!BCKeyMappings.bundleUp().matches(input) || !BetterClient.config.enableBundleUp)
            return;

        if (minecraft.player == null || !(screen instanceof AbstractContainerScreen<?> containerScreen))
            return;

        Slot hoveredSlot = containerScreen.hoveredSlot;
        if (hoveredSlot == null)
            return;

        ItemStack bundle = hoveredSlot.getItem();
        // The contents component is also needed because remainingCapacity reads the bundle's
        // current weight from it.
        if (!bundle.is(ItemTags.BUNDLES) || bundle.get(DataComponents.BUNDLE_CONTENTS) == null)
            return;

        List<BundleUpPlan.BundleUpSlot<Slot>> slots = new ArrayList<>();
        // Every menu slot is described, including container slots; the plan itself keeps only main
        // inventory slots that are not the hovered bundle.
        for (Slot slot : containerScreen.getMenu().slots)
            slots.add(new BundleUpPlan.BundleUpSlot<>(slot, isMainInventory(slot), slot == hoveredSlot, describe(slot.getItem())));

        // A carried stack or a text field capturing input makes the plan return no insertions.
        BundleUpPlan.BundleUpResult<Slot> result = BundleUpPlan.plan(new BundleUpPlan.BundleUpRequest<>(
                containerScreen.getMenu().getCarried().isEmpty(),
                screen.isInputCaptured(),
                remainingCapacity(bundle),
                slots));

        // Insertions arrive in plan order, lightest total weight first.
        for (BundleUpPlan.BundleUpInsertion<Slot> insertion : result.insertions())
            insertIntoBundle(containerScreen, hoveredSlot, insertion.identity());

        // Set by the plan when some stack could not be taken whole.
        if (result.playFailureSound())
            minecraft.player.playSound(SoundEvents.BUNDLE_INSERT_FAIL, 1.0f, 1.0f);
    }

    /**
     * Only player Inventory slots 9 to 35 count, so hotbar slots 0 to 8 and slots past 35 are
     * never swept.
     */
    private static boolean isMainInventory(Slot slot) {
        int containerSlot = slot.getContainerSlot();
        return slot.container instanceof Inventory &&
                containerSlot >= MAIN_INVENTORY_FIRST && containerSlot <= MAIN_INVENTORY_LAST;
    }

    /**
     * Example: 32 arrows with a max stack of 64 give a per-item weight of 1/64 and a total of 1/2.
     */
    private static BundleUpPlan.BundleUpSlotContents describe(ItemStack stack) {
        if (stack.isEmpty())
            return new BundleUpPlan.BundleUpSlotContents.Empty();

        if (!BundleContents.canItemBeInBundle(stack))
            return new BundleUpPlan.BundleUpSlotContents.Rejected();

        Fraction perItem = perItemWeight(stack);
        if (perItem == null)
            return new BundleUpPlan.BundleUpSlotContents.Rejected();

        try {
            Fraction total = perItem.multiplyBy(Fraction.getFraction(stack.getCount(), 1));
            return new BundleUpPlan.BundleUpSlotContents.Admitted(weightOf(total), weightOf(perItem), stack.getCount());
        } catch (ArithmeticException exception) {
            return new BundleUpPlan.BundleUpSlotContents.Rejected();
        }
    }

    // Nested bundles weigh their contents plus one sixteenth, stacks holding bees weigh one, everything else one over its max stack size.
    private static Fraction perItemWeight(ItemStack stack) {
        BundleContents nested = stack.get(DataComponents.BUNDLE_CONTENTS);
        if (nested != null) {
            DataResult<Fraction> nestedWeight = nested.weight();
            // A nested bundle whose weight cannot be computed yields null, which describe turns
            // into Rejected.
            if (nestedWeight.isError())
                return null;
            return nestedWeight.getOrThrow().add(BUNDLE_IN_BUNDLE_WEIGHT);
        }

        // Bees.EMPTY as default lets stacks without the component fall through to the stack-size
        // rule.
        if (!stack.getOrDefault(DataComponents.BEES, Bees.EMPTY).bees().isEmpty())
            return Fraction.ONE;

        int maxStackSize = stack.getMaxStackSize();
        // A non-positive max stack size yields no weight instead of an invalid fraction.
        if (maxStackSize <= 0)
            return null;
        return Fraction.getFraction(1, maxStackSize);
    }

    // The target never changes during the loop because insertions happen after the plan is made.
    private static BundleUpPlan.BundleUpWeight remainingCapacity(ItemStack bundle) {
        // Missing contents, an error weight or a full bundle all yield zero capacity, so the plan
        // can take only stacks of zero total weight.
        BundleContents contents = bundle.get(DataComponents.BUNDLE_CONTENTS);
        if (contents == null)
            return BundleUpPlan.BundleUpWeight.of(0, 1);

        DataResult<Fraction> weight = contents.weight();
        if (weight.isError())
            return BundleUpPlan.BundleUpWeight.of(0, 1);

        // Example: a bundle holding 32 arrows weighs 1/2, leaving 1/2.
        Fraction remaining = Fraction.ONE.subtract(weight.getOrThrow());
        if (remaining.compareTo(Fraction.ZERO) <= 0)
            return BundleUpPlan.BundleUpWeight.of(0, 1);

        return weightOf(remaining);
    }

    private static BundleUpPlan.BundleUpWeight weightOf(Fraction fraction) {
        return BundleUpPlan.BundleUpWeight.of(fraction.getNumerator(), fraction.getDenominator());
    }

    /**
     * Picks up the bundle, clicks the target slot with it, then returns the bundle to its slot.
     */
    private static void insertIntoBundle(AbstractContainerScreen<?> screen, Slot bundleSlot, Slot targetSlot) {
        // Picks up the bundle, clicks the target slot while holding it, and then puts the bundle
        // back if it is still on the cursor.
        screen.slotClicked(bundleSlot, bundleSlot.index, PRIMARY_BUTTON, ContainerInput.PICKUP);
        screen.slotClicked(targetSlot, targetSlot.index, PRIMARY_BUTTON, ContainerInput.PICKUP);

        // Put the bundle back if it is still on the cursor.
        if (!screen.getMenu().getCarried().isEmpty())
            screen.slotClicked(bundleSlot, bundleSlot.index, PRIMARY_BUTTON, ContainerInput.PICKUP);
    }
}
