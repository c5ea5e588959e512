package com.renrerel.better_client.service;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The planning half of the bundle-up feature.
 *
 * Deciding which stacks fit is pure arithmetic over slot descriptions, so it needs no screen or slot.
 *
 * Weights are exact fractions, compared without floating point.
 */
public final class BundleUpPlan {
    private BundleUpPlan() {
    }

    /**
     * Plans which slots go into the bundle, built from the slot descriptions alone.
     */
    public static <T> BundleUpResult<T> plan(BundleUpRequest<T> request) {
        // Nothing is planned while the cursor holds an item, because the clicks need a free
        // cursor, or while a text field takes input.
        if (!request.cursorEmpty() || request.textFieldAcceptingInput())
            return BundleUpResult.none();

        List<Eligible<T>> eligible = new ArrayList<>();
        // Stacks with a zero count are skipped as well, even when Admitted.
        for (BundleUpSlot<T> slot : request.slots()) {
            // Only admitted main inventory stacks are swept, and never the hovered bundle itself.
            if (slot.mainInventory()
                    && !slot.hoveredBundle()
                    && slot.contents() instanceof BundleUpSlotContents.Admitted admitted
                    && admitted.count() > 0)
                eligible.add(new Eligible<>(slot.identity(), admitted.totalWeight(), admitted.perItemWeight(), admitted.count()));
        }

        // A stable sort keeps menu order among equal weights.
        eligible.sort(Comparator.comparing(Eligible::totalWeight));
        // After the stable sort by weight, the lightest stacks are tried first.
        BundleUpWeight remaining = request.remainingCapacity();

        List<BundleUpInsertion<T>> insertions = new ArrayList<>();
        boolean playFailureSound = false;
        for (Eligible<T> slot : eligible) {
            // A stack that fits whole is taken whole; the first one that does not fit is taken partially and ends the sweep.
            if (slot.totalWeight().compareTo(remaining) <= 0) {
                insertions.add(new BundleUpInsertion<>(slot.identity(), slot.count(), true));
                remaining = remaining.subtract(slot.totalWeight());
                continue;
            }

            // Example: with 1/4 remaining and 1/64 per item, 16 items fit. The min keeps the
            // result within the stack's count.
            int partial = Math.min(slot.count(), remaining.itemsThatFit(slot.perItemWeight()));
            if (partial > 0)
                insertions.add(new BundleUpInsertion<>(slot.identity(), partial, false));

            // The failure sound plays whenever a stack could not go in whole, even if part of it
            // was taken.
            playFailureSound = true;
            break;
        }
        return new BundleUpResult<>(List.copyOf(insertions), playFailureSound);
    }

    /**
     * The state the plan is made from: whether the cursor is empty, whether a text field takes input,
     * the bundle's remaining capacity and the menu slots.
     */
    public record BundleUpRequest<T>(
            boolean cursorEmpty,
            boolean textFieldAcceptingInput,
            BundleUpWeight remainingCapacity,
            List<BundleUpSlot<T>> slots
    ) {
    }

    /**
     * One slot of the menu, in menu order.
     */
    public record BundleUpSlot<T>(
            T identity,
            boolean mainInventory,
            boolean hoveredBundle,
            BundleUpSlotContents contents
    ) {
    }

    /**
     * What a slot holds with respect to bundles.
     */
    public sealed interface BundleUpSlotContents permits
            BundleUpSlotContents.Admitted,
            BundleUpSlotContents.Rejected,
            BundleUpSlotContents.Empty {
        /**
         * A stack that may go into a bundle, with its exact total and per-item weight.
         */
        record Admitted(BundleUpWeight totalWeight, BundleUpWeight perItemWeight, int count)
                implements BundleUpSlotContents {
        }

        /**
         * A stack that will not go into a bundle.
         */
        record Rejected() implements BundleUpSlotContents {
        }

        /**
         * A slot with nothing in it.
         */
        record Empty() implements BundleUpSlotContents {
        }
    }

    /**
     * One slot to move into the bundle, in the order the moves happen.
     */
    public record BundleUpInsertion<T>(T identity, int count, boolean wholeStack) {
    }

    /**
     * The planned insertions plus the sound flag. none() is the empty result with no sound.
     */
    public record BundleUpResult<T>(List<BundleUpInsertion<T>> insertions, boolean playFailureSound) {
        private static <T> BundleUpResult<T> none() {
            return new BundleUpResult<>(List.of(), false);
        }
    }

    /**
     * An exact weight as a reduced fraction.
     */
    public record BundleUpWeight(int numerator, int denominator) implements Comparable<BundleUpWeight> {
        /**
         * Every instance ends up reduced with a positive denominator, so equal weights have equal
         * components. For example, 2/-4 becomes -1/2 and 0/5 becomes 0/1.
         */
        public BundleUpWeight {
            if (denominator == 0)
                throw new ArithmeticException("denominator is zero");
            // The sign is kept on the numerator.
            if (denominator < 0) {
                numerator = -numerator;
                denominator = -denominator;
            }
            int divisor = gcd(Math.abs(numerator), denominator);
            numerator /= divisor;
            denominator /= divisor;
        }

        public static BundleUpWeight of(int numerator, int denominator) {
            return new BundleUpWeight(numerator, denominator);
        }

        /**
         * Exact difference of two weights; throws if the result leaves the int range.
         */
        public BundleUpWeight subtract(BundleUpWeight other) {
            // Example: 1/2 minus 1/8 gives (8 - 2)/16 = 6/16, which reduces to 3/8. The range
            // check applies to the unreduced products, before reduction.
            long nextNumerator = (long) numerator * other.denominator
                    - (long) other.numerator * denominator;
            long nextDenominator = (long) denominator * other.denominator;
            return new BundleUpWeight(toInt(nextNumerator), toInt(nextDenominator));
        }

        /**
         * How many of {@code perItem} go into a remaining space of this weight.
         *
         * A division of the two fractions, rounded down; zero when either weight is not positive.
         */
        public int itemsThatFit(BundleUpWeight perItem) {
            if (perItem.numerator <= 0 || numerator <= 0)
                return 0;
            long nextNumerator = (long) numerator * perItem.denominator;
            long nextDenominator = (long) denominator * perItem.numerator;
            // Both factors are positive here, so integer division rounds down. Example: 1/4 over
            // 1/64 gives 64/4 = 16.
            return (int) (nextNumerator / nextDenominator);
        }

        /**
         * Comparison is by value, so 1/2 and 2/4 compare as equal.
         */
        @Override
        public int compareTo(BundleUpWeight other) {
            // Denominators are positive after normalization, so cross multiplication compares the fractions directly. The products may overflow int.
            long left = (long) numerator * other.denominator;
            long right = (long) other.numerator * denominator;
            return Long.compare(left, right);
        }

        /**
         * Euclid's algorithm on a non-negative left and a positive right. gcd(0, d) is d, which is
         * what turns a zero numerator into 0/1.
         */
        private static int gcd(int left, int right) {
            while (right != 0) {
                int remainder = left % right;
                left = right;
                right = remainder;
            }
            return left;
        }

        private static int toInt(long value) {
            if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
                throw new ArithmeticException("weight exceeds int range");
            return (int) value;
        }
    }

    /**
     * A slot that passed the filter, with the weights the sweep needs.
     */
    private record Eligible<T>(T identity, BundleUpWeight totalWeight, BundleUpWeight perItemWeight, int count) {
    }
}
