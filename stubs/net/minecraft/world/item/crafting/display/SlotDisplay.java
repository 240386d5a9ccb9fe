// Stand-in for Minecraft's SlotDisplay: what one slot of a recipe shows.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {

    ItemStack resolveForFirstStack(ContextMap context);

    record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {
        @Override
        public ItemStack resolveForFirstStack(ContextMap context) {
            return stack;
        }
    }

    /** Any item of a tag: the first one the context's tag holds, or EMPTY. */
    record TagSlotDisplay(String tag) implements SlotDisplay {
        @Override
        public ItemStack resolveForFirstStack(ContextMap context) {
            return context.tag(tag).stream().findFirst().map(ItemStack::new).orElse(ItemStack.EMPTY);
        }
    }
}
