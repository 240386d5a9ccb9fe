// Stand-in for Minecraft's ContextMap: the context slot displays resolve in. One made from a
// level holds its item tags; EMPTY holds none.
package net.minecraft.util.context;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ContextMap {
    public static final ContextMap EMPTY = new ContextMap(Map.of());

    private final Map<String, List<Item>> tags;

    public ContextMap(Map<String, List<Item>> tags) {
        this.tags = tags;
    }

    /** The items of the tag, none when the context holds no such tag. */
    public List<Item> tag(String name) {
        return tags.getOrDefault(name, List.of());
    }
}
