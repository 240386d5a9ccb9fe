// Stand-in for Minecraft's client: its open screen, HUD, font, local player and level, laid out
// in a 427x240 scaled window. It runs on one thread, so execute runs the task at once.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final int guiWidth = 427;
    public final int guiHeight = 240;
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens the screen, laid out for the window; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }
}
