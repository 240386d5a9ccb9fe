// Stand-in for Minecraft's Style: the style lines are split with (only the plain one here).
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
