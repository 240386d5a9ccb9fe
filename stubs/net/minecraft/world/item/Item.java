// Stand-in for Minecraft's Item: an item type, with the id it is registered under.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Keeps only the id and stack size from its properties; the game's other item properties and
 * behaviour are absent here.
 */
public class Item {

    private final Identifier id;
    private final int maxStackSize;

    public Item(Properties properties) {
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id.identifier();
        this.maxStackSize = properties.maxStackSize;
    }

    public String getDescriptionId() {
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public static class Properties {

        private ResourceKey<Item> id;
        private int maxStackSize = 64;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
