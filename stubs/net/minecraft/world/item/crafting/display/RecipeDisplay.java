// Stand-in for Minecraft's RecipeDisplay: how a recipe is shown, and what it makes.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
