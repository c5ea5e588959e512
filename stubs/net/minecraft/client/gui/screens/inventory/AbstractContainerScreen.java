// Stand-in for Minecraft's AbstractContainerScreen: its menu, the hovered slot, and a plain click.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

import org.apache.commons.lang3.math.Fraction;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** Public through the mod's access transformer. */
    public Slot hoveredSlot;
    protected final T menu;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    /** A pickup: an empty cursor takes the stack, a stack fills an empty slot, a bundle takes in what fits. */
    public void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        // Ignores slotId, button and input; the game sends the click to the server.
        ItemStack carried = menu.getCarried();
        BundleContents bundle = carried.get(DataComponents.BUNDLE_CONTENTS);
        if (carried.isEmpty()) {
            menu.setCarried(slot.getItem());
            slot.set(ItemStack.EMPTY);
        } else if (slot.getItem().isEmpty()) {
            slot.set(carried);
            menu.setCarried(ItemStack.EMPTY);
        } else if (bundle != null) {
            Fraction room = Fraction.ONE.subtract(bundle.weight().getOrThrow());
            List<ItemStack> items = new ArrayList<>(bundle.items());
            items.add(slot.getItem().split(room.multiplyBy(Fraction.getFraction(slot.getItem().getMaxStackSize(), 1)).intValue()));
            carried.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(items));
        }
    }
}
