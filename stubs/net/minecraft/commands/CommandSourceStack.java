// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the server with
// none) and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored, where in Minecraft true also sends the message to
        // operators.
        send(message.get());
    }

    public void sendFailure(Component message) {
        send(Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            LOGGER.info(message.getString());
        }
    }
}
