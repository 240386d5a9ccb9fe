// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. What the server
// sends goes to the client joined to it, if any.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;
    public Consumer<Packet> client = packet -> { };

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void send(Packet packet) {
        client.accept(packet);
    }
}
