// Stand-in for Minecraft's GuiGraphicsExtractor: no renderer; it records what is drawn, at
// positions taken through the pose matrix.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {

    /** One drawing: kind is fill, text, item or tooltip. */
    public record Drawn(String kind, String what, int x, int y, int width, int height, int color) {
        @Override
        public String toString() {
            return String.format("%s %s at %d,%d size %dx%d #%08X", kind, what, x, y, width, height, color);
        }
    }

    private final int width;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width) {
        this.width = width;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public int guiWidth() {
        return width;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private void record(String kind, String what, int x, int y, int w, int h, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(kind, what, Math.round(at.x), Math.round(at.y), Math.round(w * pose.m00()), Math.round(h * pose.m11()), color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", "", x1, y1, x2 - x1, y2 - y1, color);
    }

    /**
     * The shadow flag is ignored; the game draws a darker copy one pixel down and right under the
     * text.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", "\"" + text + "\"", x, y, font.width(text), font.lineHeight, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", stack.getItem().toString(), x, y, 16, 16, 0);
    }

    /** The count, when more than one. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Draws only the count; the game also draws the durability bar and cooldown overlay.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        record("tooltip", "\"" + Component.translatable(stack.getItem().getDescriptionId()).getString() + "\"", x, y, 0, 0, 0);
    }
}
