// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload and sends it to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // Encodes here; the game's packet holds the payload itself and encodes it when the
        // connection writes it.
        PayloadTypeRegistry.clientboundPlay().codec(payload.type().id()).encode(buf, payload);
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(), buf.toByteArray()));
    }
}
