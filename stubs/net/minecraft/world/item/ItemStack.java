// Stand-in for Minecraft's ItemStack: a count of one item. The optional codec writes the count
// and then the item's id; EMPTY goes as count 0 alone.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.getCount());
                if (!stack.isEmpty()) {
                    // The item goes as its identifier with no components; the game sends a
                    // registry number and a component patch.
                    buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(stack.item));
                }
            },
            buf -> {
                int count = buf.readVarInt();
                return count <= 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(buf.readIdentifier()), count);
            });

    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
