// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyMapping {
    private final int key;

    /**
     * Name and category are dropped here, unlike Minecraft's KeyMapping, which keeps both.
     */
    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }
}
