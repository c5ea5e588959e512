// Stand-in for Minecraft's chat: messages and wrapped lines, newest first, the server's delayed deletions, and a
// render that hands the lines' text, at full opacity, bottom up, to where HistoryBoundaryRenderer.draw puts rows.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    private final Minecraft minecraft;
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();
    private final List<DelayedMessageDeletion> messageDeletionQueue = new ArrayList<>();
    private int chatScrollbarPos;

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(ChatGraphicsAccess graphics, int screenHeight, int ticks, DisplayMode displayMode) {
        int lineHeight = getLineHeight();
        double spacing = minecraft.options.chatLineSpacing().get();
        int entryBottomToMessageY = (int) Math.round(8.0 * (spacing + 1.0) - 4.0 * spacing);
        forEachLine((line, lineIndex) -> {
            int entryBottom = screenHeight - 40 - lineIndex * lineHeight;
            graphics.handleMessage(entryBottom - entryBottomToMessageY, 1.0F, line.content());
        });
    }

    private void forEachLine(LineConsumer consumer) {
        for (int lineIndex = Math.min(trimmedMessages.size() - chatScrollbarPos, getLinesPerPage()) - 1; lineIndex >= 0; lineIndex--)
            consumer.accept(trimmedMessages.get(lineIndex + chatScrollbarPos), lineIndex);
    }

    public void tick() {
        int ticks = minecraft.gui.getGuiTicks();
        messageDeletionQueue.removeIf(deletion -> ticks >= deletion.deletableAfter()
                && deleteMessageOrDelay(deletion.signature()) == null);
    }

    public void clearMessages() {
        messageDeletionQueue.clear();
        trimmedMessages.clear();
        allMessages.clear();
    }

    public void addMessage(Component content, MessageSignature signature) {
        GuiMessage message = new GuiMessage(minecraft.gui.getGuiTicks(), content, signature);
        // Keeps every message, while Minecraft's chat caps its history at 100 messages.
        allMessages.add(0, message);
        addMessageToDisplayQueue(message);
    }

    /** Deletes a signed message once it is 60 ticks old. */
    public void deleteMessage(MessageSignature signature) {
        GuiMessage message = deleteMessageOrDelay(signature);
        if (message != null)
            messageDeletionQueue.add(new DelayedMessageDeletion(signature, message.addedTime() + 60));
    }

    private GuiMessage deleteMessageOrDelay(MessageSignature signature) {
        for (GuiMessage message : allMessages) {
            if (signature.equals(message.signature())) {
                if (minecraft.gui.getGuiTicks() < message.addedTime() + 60)
                    return message;
                // Removes the message outright, while Minecraft's chat puts a deleted-message
                // marker in its place.
                allMessages.remove(message);
                rescaleChat();
                return null;
            }
        }
        return null;
    }

    public void rescaleChat() {
        chatScrollbarPos = 0;
        trimmedMessages.clear();
        for (int index = allMessages.size() - 1; index >= 0; index--)
            addMessageToDisplayQueue(allMessages.get(index));
    }

    private void addMessageToDisplayQueue(GuiMessage message) {
        for (FormattedCharSequence row : ComponentRenderUtils.wrapComponents(message.content(), getWidth(), minecraft.font))
            trimmedMessages.add(0, new GuiMessage.Line(message, row));
    }

    /** The default chat: 320 pixels wide, 180 high, at scale 1. */
    public int getWidth() {
        // Minecraft's chat derives width, scale and height from the player's chat options; this
        // stub fixes them.
        return 320;
    }

    public double getScale() {
        return 1.0;
    }

    public int getLineHeight() {
        return (int) (9.0 * (minecraft.options.chatLineSpacing().get() + 1.0));
    }

    public int getLinesPerPage() {
        return 180 / getLineHeight();
    }

    public interface ChatGraphicsAccess {
        default void fill(int left, int top, int right, int bottom, int color) {
        }

        void handleMessage(int textTop, float opacity, FormattedCharSequence text);
    }

    public enum DisplayMode {
        BACKGROUND(false),
        FOREGROUND(true);

        public final boolean foreground;

        DisplayMode(boolean foreground) {
            this.foreground = foreground;
        }
    }

    /** Public through the mod's access transformer. */
    public record DelayedMessageDeletion(MessageSignature signature, int deletableAfter) {
    }

    private interface LineConsumer {
        void accept(GuiMessage.Line line, int lineIndex);
    }
}
