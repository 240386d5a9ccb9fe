// Stand-in for Minecraft's FurnaceRecipeDisplay: one ingredient smelted into the result.
package net.minecraft.world.item.crafting.display;

public record FurnaceRecipeDisplay(SlotDisplay ingredient, SlotDisplay result) implements RecipeDisplay {
}
