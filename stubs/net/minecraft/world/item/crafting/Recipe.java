// Stand-in for Minecraft's Recipe: what the recipe book shows of it.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

@FunctionalInterface
public interface Recipe<T> {
    List<RecipeDisplay> display();
}
