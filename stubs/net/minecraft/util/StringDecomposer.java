// Stand-in for Minecraft's StringDecomposer: reads legacy formatting codes into styles.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public final class StringDecomposer {
    public static boolean iterateFormatted(String text, Style base, FormattedCharSink sink) {
        Style style = base;
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            if (character == '\u00A7') {
                if (index + 1 >= text.length())
                    break;
                char code = Character.toLowerCase(text.charAt(++index));
                if (code == 'r')
                    style = base;
                else if ("0123456789abcdefklmno".indexOf(code) >= 0)
                    style = style.applyLegacyFormat(code);
                continue;
            }
            // Hands each UTF-16 char on its own, while Minecraft joins surrogate pairs into one
            // code point.
            if (!sink.accept(index, style, character))
                return false;
        }
        return true;
    }
}
