/*
 * Checks that both network payloads survive their StreamCodec by encoding, decoding and comparing
 * the record's text form. The recipe payload and the state payload are both checked with null
 * fields: null slots come back as an empty list, null strings as "" and a null colour as "yellow".
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.melrivik.ruleta.network.SyncRuletaRecipePayload;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Job 18 and job 13's codec: both payloads read back what they wrote, nulls included. */
class PayloadTest {

    static final Identifier TARGET = Identifier.parse("minecraft:iron_ingot");

    /**
     * Decodes from a new buffer over the written bytes, so reading starts at the first byte the
     * encoder wrote.
     */
    static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(new RegistryFriendlyByteBuf(buf.toByteArray()));
    }

    @Test
    void recipePayloadRoundTrips() {
        // Arrays.asList is used because List.of rejects null; both the null slot and
        // ItemStack.EMPTY come back as 0 air.
        List<ItemStack> slots = Arrays.asList(new ItemStack(Items.IRON_INGOT, 3), ItemStack.EMPTY, null);
        SyncRuletaRecipePayload read = roundTrip(SyncRuletaRecipePayload.STREAM_CODEC,
                new SyncRuletaRecipePayload(TARGET, true, true, slots, "Pista"));
        assertEquals("SyncRuletaRecipePayload[targetItemId=minecraft:iron_ingot, recipeFound=true, isFurnace=true, "
                + "slots=[3 minecraft:iron_ingot, 0 minecraft:air, 0 minecraft:air], hint=Pista]", read.toString());
        read = roundTrip(SyncRuletaRecipePayload.STREAM_CODEC, new SyncRuletaRecipePayload(TARGET, false, false, null, null));
        assertEquals(List.of(), read.slots());
        assertEquals("", read.hint());
    }

    @Test
    void statePayloadRoundTrips() {
        // 1L << 40 does not fit in an int, so the round trip proves the tick count keeps all 64
        // bits.
        SyncRuletaStatePayload full = new SyncRuletaStatePayload(TARGET, 3, "Steve", "Banquete", "Regalo", "GOLD", true, false,
                List.of(new ItemStack(Items.COOKED_BEEF, 16), ItemStack.EMPTY), "Pista", 1L << 40, 99);
        assertEquals(full.toString(), roundTrip(SyncRuletaStatePayload.STREAM_CODEC, full).toString());
        // Null strings come back empty, the null colour comes back as "yellow" and null slots as
        // an empty list.
        SyncRuletaStatePayload nulls = new SyncRuletaStatePayload(TARGET, 0, null, null, null, null, false, false, null, null, 0L, -1);
        assertEquals(new SyncRuletaStatePayload(TARGET, 0, "", "", "", "yellow", false, false, List.of(), "", 0L, -1).toString(),
                roundTrip(SyncRuletaStatePayload.STREAM_CODEC, nulls).toString());
    }
}
