// Stand-in for Minecraft's SlotDisplayContext: the context a level gives slot displays, holding
// the item tags of its registries.
package net.minecraft.world.item.crafting.display;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextMap;

public final class SlotDisplayContext {

    private SlotDisplayContext() {
    }

    public static ContextMap fromLevel(ServerLevel level) {
        return new ContextMap(Bootstrap.tags());
    }
}
