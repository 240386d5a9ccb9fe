// Stand-in for Minecraft's ShapedCraftingRecipeDisplay: ingredients row by row at the recipe's width.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapedCraftingRecipeDisplay(int width, int height, List<SlotDisplay> ingredients, SlotDisplay result)
        implements RecipeDisplay {
}
