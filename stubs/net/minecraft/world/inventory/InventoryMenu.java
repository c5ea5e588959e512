// Stand-in for Minecraft's InventoryMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        // Only the 36 inventory slots are added, with each menu index equal to its container slot;
        // Minecraft's menu has 46 slots, with crafting and armor first.
        for (int slot = 0; slot < 36; slot++)
            addSlot(new Slot(inventory, slot));
    }
}
