// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/**
 * Unlike Minecraft's, a Component here is itself a FormattedCharSequence.
 */
public interface Component extends FormattedCharSequence {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
