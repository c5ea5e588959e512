package com.renrerel.better_client.service;

import com.renrerel.better_client.mixin.accessor.DelayedMessageDeletionAccessor;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Keeps the chat as it is cleared on leaving, and puts it back behind the history boundary on the next join.
 */
public final class ChatHistoryManager {
    private static List<GuiMessage> keptMessages = List.of();
    private static List<ChatComponent.DelayedMessageDeletion> keptDeletions = List.of();
    private static Instant disconnectTime;
    private static HistoryBoundary<GuiMessage> boundary = HistoryBoundary.none();

    private ChatHistoryManager() {
    }

    /**
     * The chat's own lists, handed over by the chat mixin.
     */
    public interface RestorableChat {
        List<GuiMessage> better_client$allMessages();

        List<ChatComponent.DelayedMessageDeletion> better_client$messageDeletionQueue();
    }

    /**
     * Keeps the chat's messages, less legacy lines, its pending deletions and the time.
     */
    public static void keep(RestorableChat chat) {
        keptMessages = HistoryBoundary.omitLegacyLines(chat.better_client$allMessages(), message -> message.content().getString());
        keptDeletions = new ArrayList<>();
        for (ChatComponent.DelayedMessageDeletion deletion : chat.better_client$messageDeletionQueue()) {
            DelayedMessageDeletionAccessor accessor = (DelayedMessageDeletionAccessor) (Object) deletion;
            keptDeletions.add(DelayedMessageDeletionAccessor.better_client$create(
                    accessor.better_client$getSignature(), accessor.better_client$getDeletableAfter()));
        }
        disconnectTime = Instant.now();
    }

    /**
     * Puts the kept messages and deletions back, behind any newer ones, and sets the boundary on them.
     */
    public static void restore(ClientPlayerNetworkEvent.LoggingIn event) {
        ChatComponent chat = Minecraft.getInstance().gui.getChat();
        ((RestorableChat) chat).better_client$allMessages().addAll(keptMessages);
        ((RestorableChat) chat).better_client$messageDeletionQueue().addAll(keptDeletions);
        chat.rescaleChat();
        boundary = HistoryBoundary.restore(keptMessages, disconnectTime);
        keptMessages = List.of();
        keptDeletions = List.of();
    }

    /**
     * Sweeps from the boundary the restored messages that have left the chat, and returns it.
     */
    public static HistoryBoundary<GuiMessage> syncHistoryBoundary(List<GuiMessage> allMessages) {
        boundary = boundary.retainPresent(allMessages);
        return boundary;
    }
}
