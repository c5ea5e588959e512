// Stand-in for the client's player.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

public class LocalPlayer {
    public final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    /**
     * Only records the sound; Minecraft's player plays it at its position.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        playedSounds.add(sound);
    }
}
