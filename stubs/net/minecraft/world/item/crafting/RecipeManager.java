// Stand-in for Minecraft's RecipeManager: the server's recipes.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

/**
 * Serves a fixed list given at construction; loads no recipes.
 */
public class RecipeManager {

    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) {
        this.recipes = recipes;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }
}
