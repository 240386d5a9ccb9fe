// Stand-in for Minecraft's MinecraftServer: one overworld, its players, commands and recipes.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel();
    private final RecipeManager recipeManager = new RecipeManager(Bootstrap.recipes());

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server's own source, as the console: no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** One tick: the world and the players move on, then END_SERVER_TICK runs. */
    public void tickServer() {
        overworld.tick();
        playerList.getPlayers().forEach(ServerPlayer::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
