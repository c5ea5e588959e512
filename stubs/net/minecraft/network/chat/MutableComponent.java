// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.StringDecomposer;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public boolean accept(FormattedCharSink sink) {
        if (!StringDecomposer.iterateFormatted(text, style, sink))
            return false;
        // Siblings here start from their own style; in Minecraft they inherit the parent's style.
        for (Component sibling : siblings) {
            if (!sibling.accept(sink))
                return false;
        }
        return true;
    }
}
