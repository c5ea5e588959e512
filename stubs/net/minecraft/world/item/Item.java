// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.tags.TagKey;

public record Item(String name, int maxStackSize, List<TagKey<Item>> tags) {
}
