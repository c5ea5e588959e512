// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public boolean textFieldFocused;

    public boolean isInputCaptured() {
        return textFieldFocused;
    }
}
