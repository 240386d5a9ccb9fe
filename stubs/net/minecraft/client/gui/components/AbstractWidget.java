// Stand-in for Minecraft's AbstractWidget: a labelled box on a screen that takes clicks while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any mouse button counts here and no click sound plays; the game's widget by default
        // takes only the left button and plays one.
        if (!active || event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) {
            return false;
        }
        onClick(event);
        return true;
    }

    protected abstract void onClick(MouseButtonEvent event);

    @Override
    public String toString() {
        return "\"" + message.getString() + "\" at " + x + "," + y + " size " + width + "x" + height + (active ? "" : " inactive");
    }
}
