// Stand-in for Minecraft's ClientPacketListener: the client's side of the connection.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {

    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    /** Sends a command, without its "/", to the server. */
    public void sendCommand(String command) {
        server.accept(command);
    }
}
