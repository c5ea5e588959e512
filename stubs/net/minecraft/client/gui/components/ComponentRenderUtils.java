// Stand-in for Minecraft's ComponentRenderUtils: cuts a component into rows that fit.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class ComponentRenderUtils {
    private record Glyph(Style style, int codePoint) {
    }

    public static List<FormattedCharSequence> wrapComponents(Component text, int maxWidth, Font font) {
        List<Glyph> glyphs = new ArrayList<>();
        text.accept((index, style, codePoint) -> glyphs.add(new Glyph(style, codePoint)));
        // Cuts the text every perRow glyphs, sized by the width of a space, while Minecraft breaks
        // at words by measured width.
        int perRow = Math.max(1, maxWidth / font.width(" "));
        List<FormattedCharSequence> rows = new ArrayList<>();
        for (int start = 0; start == 0 || start < glyphs.size(); start += perRow) {
            List<Glyph> row = glyphs.subList(start, Math.min(glyphs.size(), start + perRow));
            rows.add(sink -> row.stream().allMatch(glyph -> sink.accept(0, glyph.style(), glyph.codePoint())));
        }
        return rows;
    }
}
