package com.renrerel.better_client.service;

import com.renrerel.better_client.BetterClient;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.ComponentRenderUtils;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.StringDecomposer;

/**
 * The draw only separator. It labels the restored history above its newest
 * line without any message record; the lines placed behind it are shifted
 * purely at draw time.
 */
public final class HistoryBoundaryRenderer {
    /**
     * Frame layout, computed from the boundary state and the current trimmed lines.
     *
     * shift is the banner row count or 0, anchorTrimmedIndex is the
     * anchor's index within the trimmed list or -1 when there is nothing to show, rows are shared by shift and draw.
     */
    public record Layout(int shift, int anchorTrimmedIndex, List<FormattedCharSequence> rows, GuiMessage anchor) {
    }

    public static final Layout NONE = new Layout(0, -1, List.of(), null);

    private HistoryBoundaryRenderer() {
    }

    /**
     * Builds the frame layout from the boundary returned by ChatHistoryManager.syncHistoryBoundary.
     *
     * @return the shared layout instance NONE whenever no separator can appear
     */
    public static Layout layout(
            Minecraft minecraft,
            List<GuiMessage> allMessages,
            List<GuiMessage.Line> trimmedMessages,
            int chatScrollbarPos,
            int linesPerPage,
            int chatWidth,
            double chatScale) {
        HistoryBoundary<GuiMessage> boundary = ChatHistoryManager.syncHistoryBoundary(allMessages);
        GuiMessage anchor = boundary.anchor();

        if (anchor == null || trimmedMessages == null || trimmedMessages.isEmpty() || linesPerPage <= 0) {
            return NONE;
        }

        int anchorTrimmedIndex = -1;
        // Lines are matched to the anchor by parent reference. The first hit is the anchor's
        // lowest trimmed index.
        for (int index = 0; index < trimmedMessages.size(); index++) {
            GuiMessage.Line line = trimmedMessages.get(index);
            if (line != null && line.parent() == anchor) {
                anchorTrimmedIndex = index;
                break;
            }
        }

        if (anchorTrimmedIndex < 0) {
            // The anchor is not among the trimmed lines.
            return NONE;
        }

        // Example: 30 trimmed lines, scroll position 25 and 10 lines per page leave 5 visible
        // rows.
        int visibleRows = Math.min(trimmedMessages.size() - chatScrollbarPos, linesPerPage);
        // A banner is laid out only while the anchor's first line is on the visible page.
        if (visibleRows <= 0 || anchorTrimmedIndex < chatScrollbarPos || anchorTrimmedIndex >= chatScrollbarPos + visibleRows) {
            return NONE;
        }

        List<String> bannerLines = boundary.bannerLines(
                BetterClient.config.chatHistorySeparatorTemplate,
                ZoneId.systemDefault());
        if (bannerLines.isEmpty()) {
            return NONE;
        }

        // Wrapping uses the unscaled width, so width 320 at scale 0.5 wraps at 640. A non-positive
        // scale falls back to the raw width.
        int wrapWidth = chatScale > 0.0
                ? Mth.floor(chatWidth / chatScale)
                : Math.max(1, chatWidth);

        List<FormattedCharSequence> rows = new ArrayList<>();
        for (String bannerLine : bannerLines) {
            rows.addAll(ComponentRenderUtils.wrapComponents(
                    legacyLine(bannerLine),
                    Math.max(1, wrapWidth),
                    minecraft.font));
        }

        if (rows.isEmpty()) {
            return NONE;
        }

        // shift equals the wrapped row count, so each banner row takes exactly one line slot.
        return new Layout(rows.size(), anchorTrimmedIndex, List.copyOf(rows), anchor);
    }

    /**
     * The draw shift for one visual line.
     *
     * @param lineIndex the visual line index, before the scroll position is added on
     * @param chatScrollbarPos the current scroll position
     * @return the banner row count, or 0 when there is nothing to shift
     */
    public static int shiftFor(int lineIndex, int chatScrollbarPos, Layout layout) {
        if (layout.shift() <= 0 || layout.anchorTrimmedIndex() < 0) {
            return 0;
        }
        int messageIndex = lineIndex + chatScrollbarPos;
        // The anchor and every line at a higher index move up by shift slots. Lines below the
        // anchor index stay put.
        return messageIndex >= layout.anchorTrimmedIndex() ? layout.shift() : 0;
    }

    /**
     * Draws the separator rows above the anchor line.
     *
     * Nothing is drawn for the clickable-text-only graphics access, which is recognised by its class name.
     */
    public static void draw(
            ChatComponent.ChatGraphicsAccess graphics,
            ChatComponent.DisplayMode displayMode,
            int screenHeight,
            int ticks,
            int bottomOffset,
            int lineHeight,
            double chatScale,
            int chatWidth,
            int chatScrollbarPos,
            int linesPerPage,
            Layout layout) {
        // Matched by class-name suffix, so renaming that class would let the banner draw in that
        // pass too.
        boolean clickableOnly = graphics.getClass().getName().endsWith("ClickableTextOnlyGraphicsAccess");
        if (clickableOnly || layout.shift() <= 0 || layout.anchor() == null) {
            return;
        }

        float alpha = anchorAlpha(displayMode.foreground, ticks, layout.anchor().addedTime());
        if (alpha <= Mth.EPSILON) {
            // Fully faded, nothing to draw.
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        float scale = (float) chatScale;
        if (scale == 0.0F) {
            return;
        }

        int chatBottom = Mth.floor((screenHeight - 40 - bottomOffset) / scale);
        int backgroundWidth = Mth.ceil(chatWidth / scale);
        // Maps chat opacity 0..1 onto 0.1..1. For example, 0.5 gives 0.55.
        float textOpacity = minecraft.options.chatOpacity().get().floatValue() * 0.9F + 0.1F;
        float backgroundOpacity = minecraft.options.textBackgroundOpacity().get().floatValue();
        double chatLineSpacing = minecraft.options.chatLineSpacing().get();
        // Example: spacing 0 gives 8, and spacing 1 gives 16 - 4 = 12.
        int entryBottomToMessageY = (int) Math.round(8.0 * (chatLineSpacing + 1.0) - 4.0 * chatLineSpacing);

        int anchorVisual = layout.anchorTrimmedIndex() - chatScrollbarPos;
        List<FormattedCharSequence> rows = layout.rows();
        // Row 0 gets the highest visual index, anchorVisual + shift - 1. The last row sits in the
        // anchor's original slot.
        for (int row = 0; row < rows.size(); row++) {
            // The first row sits furthest from the anchor line.
            int visualIndex = anchorVisual + layout.shift() - 1 - row;
            // Rows outside the page are skipped whole, not clipped.
            if (visualIndex < 0 || visualIndex >= linesPerPage) {
                continue;
            }

            int entryBottom = chatBottom - visualIndex * lineHeight;
            int entryTop = entryBottom - lineHeight;
            graphics.fill(-4, entryTop, backgroundWidth + 4 + 4, entryBottom, ARGB.black(alpha * backgroundOpacity));
            graphics.handleMessage(entryBottom - entryBottomToMessageY, alpha * textOpacity, rows.get(row));
        }
    }

    private static float anchorAlpha(boolean foreground, int ticks, int addedTime) {
        if (foreground) {
            return 1.0F;
        }
        // The anchor stays opaque up to age 180 ticks, then fades to zero at age 200. Example: age
        // 190 gives 0.5, which squares to 0.25.
        double fade = 1.0 - (ticks - addedTime) / 200.0;
        fade *= 10.0;
        fade = Mth.clamp(fade, 0.0, 1.0);
        fade *= fade;
        return (float) fade;
    }

    private static Component legacyLine(String line) {
        if (line == null || line.isEmpty()) {
            return Component.empty();
        }
        MutableComponent text = Component.empty();
        // Section sign codes become styles, so each code point carries the style in effect at its
        // position.
        StringDecomposer.iterateFormatted(line, Style.EMPTY, (index, style, codePoint) -> {
            text.append(Component.literal(Character.toString(codePoint)).setStyle(style));
            return true;
        });
        return text;
    }
}
