// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {

    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                               PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Host side: a payload that reached the client is decoded from its bytes and handed on. */
    @SuppressWarnings("unchecked")
    public static void receive(ClientboundCustomPayloadPacket packet) {
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().codec(packet.id())
                .decode(new RegistryFriendlyByteBuf(packet.data()));
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(packet.id());
        if (handler != null) {
            // The handler is called at once on the caller's thread; Fabric calls play payload
            // handlers on the client's render thread.
            handler.receive(payload, Minecraft::getInstance);
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        /**
         * This context offers only the client; Fabric's also gives the player and a response
         * sender.
         */
        Minecraft client();
    }
}
