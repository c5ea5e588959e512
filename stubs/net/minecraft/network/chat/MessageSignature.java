// Stand-in for Minecraft's MessageSignature.
package net.minecraft.network.chat;

/**
 * Holds a String, where the game's signature holds a byte array.
 */
public record MessageSignature(String bytes) {
}
