/*
 * Mixes into ChatComponent in two ways. First, through RestorableChat, it hands ChatHistoryManager
 * the chat's message list and deletion queue, and it makes clearMessages pass them to
 * ChatHistoryManager.keep before they are emptied. Second, it wraps rendering. The head of render
 * computes a history boundary layout from the messages, the wrapped lines, the scroll position and
 * the page size. forEachLine then shifts each line's index by that layout, and the tail of render
 * draws the boundary. The layout field carries state from a render's head to its line loop and
 * tail, so shiftLine and drawBoundary need layoutBoundary to have run first in the same render.
 */
package com.renrerel.better_client.mixin;

import com.renrerel.better_client.service.ChatHistoryManager;
import com.renrerel.better_client.service.HistoryBoundaryRenderer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Has the chat history kept as the chat is cleared, and draws the restored history boundary.
 */
@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin implements ChatHistoryManager.RestorableChat {
    @Shadow @Final private Minecraft minecraft;
    @Shadow @Final private List<GuiMessage> allMessages;
    @Shadow @Final private List<GuiMessage.Line> trimmedMessages;
    @Shadow @Final private List<ChatComponent.DelayedMessageDeletion> messageDeletionQueue;
    @Shadow private int chatScrollbarPos;

    /**
     * Recomputed at the head of each render; it holds NONE until the first render.
     */
    @Unique
    private HistoryBoundaryRenderer.Layout better_client$layout = HistoryBoundaryRenderer.NONE;

    @Shadow public abstract int getWidth();

    @Shadow public abstract double getScale();

    @Shadow public abstract int getLineHeight();

    @Shadow public abstract int getLinesPerPage();

    @Override
    public List<GuiMessage> better_client$allMessages() {
        return allMessages;
    }

    @Override
    public List<ChatComponent.DelayedMessageDeletion> better_client$messageDeletionQueue() {
        return messageDeletionQueue;
    }

    /**
     * Runs at HEAD so that keep copies the lists before clearMessages empties them; at the tail it
     * would find them empty.
     */
    @Inject(method = "clearMessages", at = @At("HEAD"))
    private void better_client$keepHistory(CallbackInfo callback) {
        ChatHistoryManager.keep(this);
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void better_client$layoutBoundary(CallbackInfo callback) {
        better_client$layout = HistoryBoundaryRenderer.layout(minecraft, allMessages, trimmedMessages,
                chatScrollbarPos, getLinesPerPage(), getWidth(), getScale());
    }

    /**
     * Adds shiftFor's offset to the index LineConsumer.accept receives, so render places that line
     * at a different row. This frees rows for the boundary, from the layout computed at the head
     * of this render.
     */
    @ModifyArg(method = "forEachLine", index = 1, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/components/ChatComponent$LineConsumer;accept(Lnet/minecraft/client/multiplayer/chat/GuiMessage$Line;I)V"))
    private int better_client$shiftLine(int lineIndex) {
        return lineIndex + HistoryBoundaryRenderer.shiftFor(lineIndex, chatScrollbarPos, better_client$layout);
    }

    /**
     * Runs at the tail, after every line is drawn, with the same layout and scroll position the
     * head used.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void better_client$drawBoundary(ChatComponent.ChatGraphicsAccess graphics, int screenHeight, int ticks,
            ChatComponent.DisplayMode displayMode, CallbackInfo callback) {
        HistoryBoundaryRenderer.draw(graphics, displayMode, screenHeight, ticks, 0, getLineHeight(), getScale(),
                getWidth(), chatScrollbarPos, getLinesPerPage(), better_client$layout);
    }
}
