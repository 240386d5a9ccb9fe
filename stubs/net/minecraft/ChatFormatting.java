// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, DARK_GRAY, GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, GOLD, BOLD, ITALIC, RESET
}
