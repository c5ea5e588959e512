// Stand-in for Minecraft's GuiMessage.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

/**
 * No message tag here, unlike Minecraft's GuiMessage, which also carries one.
 */
public record GuiMessage(int addedTime, Component content, MessageSignature signature) {
    public record Line(GuiMessage parent, FormattedCharSequence content) {
    }
}
