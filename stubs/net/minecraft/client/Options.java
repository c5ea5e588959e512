// Stand-in for Minecraft's Options: chat options at their defaults, and the key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Double> chatOpacity() {
        return new OptionInstance<>(1.0);
    }

    public OptionInstance<Double> textBackgroundOpacity() {
        return new OptionInstance<>(0.5);
    }

    public OptionInstance<Double> chatLineSpacing() {
        return new OptionInstance<>(0.0);
    }
}
