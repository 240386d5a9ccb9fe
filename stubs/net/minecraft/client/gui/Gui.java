// Stand-in for the client's screen holder: the open screen, laid out for the window when opened.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
        }
    }

    public Screen getScreen() {
        return screen;
    }
}
