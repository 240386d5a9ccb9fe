/*
 * Carries a recipe lookup result for one target item, namely whether a recipe was found, whether
 * it is a furnace recipe, its ingredient stacks and a hint text, as a Minecraft custom packet
 * payload. The codec sends it through write and read, which must handle the fields in the same
 * order: identifier, two booleans, a slot count and its stacks, then the hint. Nulls are turned
 * into empty values on write, so the decoded record has a non-null slot list and hint.
 */
package com.melrivik.ruleta.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record SyncRuletaRecipePayload(Identifier targetItemId, boolean recipeFound, boolean isFurnace, List<ItemStack> slots, String hint) implements CustomPacketPayload {
    
    /**
     * Namespace and path identify this payload type on the network; the receiving side needs the
     * same type to match packets.
     */
    public static final CustomPacketPayload.Type<SyncRuletaRecipePayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ruleta_scavenger", "recipe_sync"));
    
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncRuletaRecipePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    public static void write(RegistryFriendlyByteBuf buf, SyncRuletaRecipePayload payload) {
        buf.writeIdentifier(payload.targetItemId);
        buf.writeBoolean(payload.recipeFound);
        buf.writeBoolean(payload.isFurnace);
        
        // A null slot list is sent as count 0, so the reader builds an empty list instead of null.
        int size = payload.slots != null ? payload.slots.size() : 0;
        buf.writeVarInt(size);
        if (payload.slots != null) {
            for (ItemStack st : payload.slots) {
                // The optional codec can encode empty stacks, and null entries are replaced with
                // EMPTY so every counted position is still written and slot indices stay aligned.
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, st != null ? st : ItemStack.EMPTY);
            }
        }
        
        // A null hint is sent as an empty string, so the reader cannot tell null from "".
        buf.writeUtf(payload.hint != null ? payload.hint : "");
    }

    public static SyncRuletaRecipePayload read(RegistryFriendlyByteBuf buf) {
        Identifier id = buf.readIdentifier();
        boolean found = buf.readBoolean();
        boolean furnace = buf.readBoolean();
        
        // The count read here sets both the loop length and the list capacity; it must match the
        // number of stacks write encoded.
        int size = buf.readVarInt();
        List<ItemStack> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        
        String hint = buf.readUtf();
        return new SyncRuletaRecipePayload(id, found, furnace, list, hint);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
