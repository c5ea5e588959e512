/*
 * Drives BundleUpPlan.plan with string-tagged slots to check ordering by weight, the guards and
 * slot filter, and the exact fraction arithmetic of BundleUpWeight.
 */
package com.renrerel.better_client.service;

import static org.junit.jupiter.api.Assertions.*;

import com.renrerel.better_client.service.BundleUpPlan.BundleUpInsertion;
import com.renrerel.better_client.service.BundleUpPlan.BundleUpResult;
import com.renrerel.better_client.service.BundleUpPlan.BundleUpSlot;
import com.renrerel.better_client.service.BundleUpPlan.BundleUpSlotContents;
import com.renrerel.better_client.service.BundleUpPlan.BundleUpWeight;

import java.util.List;

import org.junit.jupiter.api.Test;

class BundleUpPlanTest {
    /**
     * Each item weighs 1/maxStackSize, so the stack weighs count/maxStackSize; going by the guard
     * test, the two flags mark an ordinary main-inventory slot.
     */
    private static BundleUpSlot<String> stack(String name, int count, int maxStackSize) {
        return new BundleUpSlot<>(name, true, false, new BundleUpSlotContents.Admitted(
                BundleUpWeight.of(count, maxStackSize), BundleUpWeight.of(1, maxStackSize), count));
    }

    private static BundleUpResult<String> plan(boolean cursorEmpty, boolean textField, BundleUpSlot<String>... slots) {
        // The room offered is a weight of one.
        return BundleUpPlan.plan(new BundleUpPlan.BundleUpRequest<>(cursorEmpty, textField, BundleUpWeight.of(1, 1), List.of(slots)));
    }

    @Test
    void equalWeightsKeepMenuOrderAndTheSweepStopsAtThePartialStack() {
        BundleUpResult<String> result = plan(true, false,
                stack("arrows", 40, 64), stack("pearls", 4, 16), stack("sticks", 16, 64), stack("eggs", 16, 16));
        // Weights are 5/8, 1/4, 1/4 and 1: pearls and sticks tie and keep menu order, leaving 1/2,
        // which takes 32 arrows at 1/64 each; the sweep stops there and never tries the eggs.
        assertEquals(List.of(new BundleUpInsertion<>("pearls", 4, true), new BundleUpInsertion<>("sticks", 16, true),
                new BundleUpInsertion<>("arrows", 32, false)), result.insertions());
        // 8/16 plus 32/64 fills the room exactly, so no failure sound plays.
        assertFalse(plan(true, false, stack("half", 8, 16), stack("other half", 32, 64)).playFailureSound());
    }

    @Test
    void guardsAndTheSlotFilterMoveNothing() {
        BundleUpSlot<String> sticks = stack("sticks", 16, 64);
        assertEquals(List.of(), plan(false, false, sticks).insertions());
        assertEquals(List.of(), plan(true, true, sticks).insertions());
        // The hotbar slot, the bundle, the rejected and empty slots and the zero count each yield
        // no insertion and no sound.
        assertEquals(new BundleUpResult<String>(List.of(), false), plan(true, false,
                new BundleUpSlot<>("hotbar", false, false, sticks.contents()),
                new BundleUpSlot<>("bundle", true, true, sticks.contents()),
                new BundleUpSlot<>("shulker box", true, false, new BundleUpSlotContents.Rejected()),
                new BundleUpSlot<>("empty", true, false, new BundleUpSlotContents.Empty()),
                stack("none", 0, 64)));
    }

    @Test
    void weightsNormaliseStayExactAndCountWhatFits() {
        int max = Integer.MAX_VALUE;
        // Reduced, with the sign moved to the numerator: 2/-6 becomes -1/3.
        assertEquals(BundleUpWeight.of(-1, 3), BundleUpWeight.of(2, -6));
        // The common denominator, max times max-1, overflows an int, and the subtraction throws
        // instead of wrapping.
        assertThrows(ArithmeticException.class, () -> BundleUpWeight.of(1, max).subtract(BundleUpWeight.of(1, max - 1)));
        // Room 3/4 divided by 1/3 per item is 9/4, so two whole items fit.
        assertEquals(2, BundleUpWeight.of(3, 4).itemsThatFit(BundleUpWeight.of(1, 3)));
    }
}
