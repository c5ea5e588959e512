// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

public record Style(String codes) {
    public static final Style EMPTY = new Style("");

    /** A format code (k to o) adds to the style; a colour code replaces it. */
    public Style applyLegacyFormat(char code) {
        return new Style(code >= 'k' && code <= 'o' ? codes + code : String.valueOf(code));
    }
}
