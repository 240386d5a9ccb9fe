// Stand-in for Minecraft's Commands: the server's command dispatcher, with the game's own
// commands that the mod runs (time set day, weather clear, setworldspawn, tp).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("time").then(literal("set").then(literal("day").executes(ctx -> {
            ctx.getSource().getServer().overworld().setDayTime(1000);
            return 1;
        }))));
        // Only rain stops here, while Minecraft's weather clear also ends thunder.
        dispatcher.register(literal("weather").then(literal("clear").executes(ctx -> {
            ctx.getSource().getServer().overworld().setRaining(false);
            return 1;
        })));
        // Takes only three space-separated integers, while Minecraft's setworldspawn also accepts
        // ~ relative coordinates.
        dispatcher.register(literal("setworldspawn").then(argument("pos", StringArgumentType.greedyString()).executes(ctx -> {
            String[] pos = StringArgumentType.getString(ctx, "pos").split(" ");
            ctx.getSource().getServer().overworld().setSpawn(
                    new BlockPos(Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Integer.parseInt(pos[2])));
            return 1;
        })));
        // Needs an exact player name and then x y z, while Minecraft's tp also takes selectors,
        // relative coordinates and other entities.
        dispatcher.register(literal("tp").then(argument("target", StringArgumentType.greedyString()).executes(ctx -> {
            String[] args = StringArgumentType.getString(ctx, "target").split(" ");
            ServerPlayer player = ctx.getSource().getServer().getPlayerList().getPlayerByName(args[0]);
            if (player == null) {
                throw new IllegalArgumentException("No entity was found");
            }
            player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            return 1;
        })));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command, with or without its "/"; a failure is told to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (Exception e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
