// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    /** Set while a text field of the screen has focus. */
    public boolean textFieldFocused;

    public boolean isInputCaptured() {
        return textFieldFocused;
    }
}
