// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order. The game's own
// layers keep their place but are not drawn by the stand-in.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {

    private static final List<Identifier> IDS = new ArrayList<>(List.of(VanillaHudElements.HOTBAR));
    private static final List<HudElement> ELEMENTS = new ArrayList<>(Arrays.asList((HudElement) null));

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int index = IDS.indexOf(after);
        if (index < 0) {
            throw new IllegalArgumentException("No HUD element with id " + after);
        }
        IDS.add(index + 1, id);
        ELEMENTS.add(index + 1, element);
    }

    /** Host side: draws this frame's layers in order. */
    public static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS) {
            if (element != null) {
                element.extractRenderState(graphics, deltaTracker);
            }
        }
    }
}
