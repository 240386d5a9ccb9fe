// Stand-in for Minecraft's Gui, the in-game HUD overlay. The stand-in draws the HUD through
// HudElementRegistry, so this one holds nothing.
package net.minecraft.client.gui;

public class Gui {
}
