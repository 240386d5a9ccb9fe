/*
 * Carries a full game-state snapshot in one Minecraft custom packet payload: target item, numeric
 * game state, winner and modifier texts, recipe result with its stacks and hint, elapsed run ticks
 * and pending reroll ticks. The codec sends it through write and read, which must handle the
 * fields in exactly the same order, because the buffer has no field tags. The recipe fields use
 * the same layout as the recipe payload but sit in the middle of this one. Null strings and lists
 * are written as defaults, so the decoded record has no null strings and no null list.
 */
package com.melrivik.ruleta.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record SyncRuletaStatePayload(
        Identifier targetItemId, 
        int gameState,
        String winnerName, 
        String modifierName, 
        String modifierDesc, 
        String modifierColorName,
        boolean recipeFound, 
        boolean isFurnace, 
        List<ItemStack> slots, 
        String hint,
        long runTimeTicks,
        int pendingRerollTicks
) implements CustomPacketPayload {
    
    /**
     * A distinct path from the recipe payload, so the two packet kinds are told apart on receipt.
     */
    public static final CustomPacketPayload.Type<SyncRuletaStatePayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ruleta_scavenger", "state_sync"));
    
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncRuletaStatePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
    );

    public static void write(RegistryFriendlyByteBuf buf, SyncRuletaStatePayload payload) {
        buf.writeIdentifier(payload.targetItemId);
        // VarInt keeps small state numbers to one byte; the reader must also use readVarInt.
        buf.writeVarInt(payload.gameState);
        buf.writeUtf(payload.winnerName != null ? payload.winnerName : "");
        buf.writeUtf(payload.modifierName != null ? payload.modifierName : "");
        buf.writeUtf(payload.modifierDesc != null ? payload.modifierDesc : "");
        // A null colour name is sent as "yellow", unlike the other strings, which default to
        // empty; the receiver gets "yellow" rather than a blank colour.
        buf.writeUtf(payload.modifierColorName != null ? payload.modifierColorName : "yellow");
        buf.writeBoolean(payload.recipeFound);
        buf.writeBoolean(payload.isFurnace);
        
        // Null list becomes count 0; null entries below become EMPTY so each counted position is
        // still written.
        int size = payload.slots != null ? payload.slots.size() : 0;
        buf.writeVarInt(size);
        if (payload.slots != null) {
            for (ItemStack st : payload.slots) {
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, st != null ? st : ItemStack.EMPTY);
            }
        }
        
        buf.writeUtf(payload.hint != null ? payload.hint : "");
        // Run time goes as a fixed 8-byte long, while the reroll ticks go as a VarInt; read must
        // use readLong and readVarInt in the same places.
        buf.writeLong(payload.runTimeTicks);
        buf.writeVarInt(payload.pendingRerollTicks);
    }

    public static SyncRuletaStatePayload read(RegistryFriendlyByteBuf buf) {
        Identifier targetItemId = buf.readIdentifier();
        int gameState = buf.readVarInt();
        String winnerName = buf.readUtf();
        String modifierName = buf.readUtf();
        String modifierDesc = buf.readUtf();
        String modifierColorName = buf.readUtf();
        
        boolean recipeFound = buf.readBoolean();
        boolean isFurnace = buf.readBoolean();
        
        // Slot count decides how many stacks are decoded; a mismatch with write would shift every
        // later field (hint, run time, reroll ticks).
        int slotCount = buf.readVarInt();
        List<ItemStack> slots = new ArrayList<>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            slots.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        
        String hint = buf.readUtf();
        long runTimeTicks = buf.readLong();
        int pendingRerollTicks = buf.readVarInt();
        
        // Arguments follow the record's component order, not the wire order; both happen to match
        // here, but reordering either needs care.
        return new SyncRuletaStatePayload(targetItemId, gameState, winnerName, modifierName, modifierDesc, modifierColorName, recipeFound, isFurnace, slots, hint, runTimeTicks, pendingRerollTicks);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
