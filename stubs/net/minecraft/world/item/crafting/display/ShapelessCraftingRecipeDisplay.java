// Stand-in for Minecraft's ShapelessCraftingRecipeDisplay.
package net.minecraft.world.item.crafting.display;

import java.util.List;

/**
 * Lacks the game's crafting station slot.
 */
public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result) implements RecipeDisplay {
}
