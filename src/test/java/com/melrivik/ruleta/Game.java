/*
 * Runs the mod through the launcher at full speed for the tests: every printed line goes into one
 * buffer, and each call returns only the lines it caused. Steve's outgoing packets are tapped, so
 * the last state the server synced to him can be read back. Round helpers build on the server
 * rules: a roll in play starts a countdown rather than a new spin, so startRound first wins any
 * round in play and then rolls and waits out the spin.
 */
package com.melrivik.ruleta;

import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.Launcher;

/**
 * The mod started through the stand-in launcher, as a player runs it, at full speed; each action
 * gives back the lines it printed.
 */
final class Game {

    /**
     * Collects everything the launcher prints; run empties it before each call.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Launcher launcher;
    final ServerPlayer steve;
    private SyncRuletaStatePayload state;

    Game() throws Exception {
        launcher = new Launcher(new PrintStream(printed, true, StandardCharsets.UTF_8));
        launcher.realTime = false;
        steve = launcher.player;
        // The previous packet consumer is kept and called after decoding, so the client still
        // receives every packet.
        Consumer<Packet> client = steve.connection.client;
        steve.connection.client = packet -> {
            if (packet instanceof ClientboundCustomPayloadPacket payload) {
                // Each custom payload is decoded with the state codec and kept as the latest
                // state.
                state = SyncRuletaStatePayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(payload.data()));
            }
            client.accept(packet);
        };
    }

    /**
     * Registry lookup by id; a bare id such as "stone" parses into the minecraft namespace.
     */
    static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    List<String> run(String... actions) throws InterruptedException {
        printed.reset();
        for (String action : actions) {
            launcher.run(action);
        }
        // Several actions in one call give their lines together, in order.
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** A round in play is won by handing Steve its target. */
    void endRound() throws InterruptedException {
        // Only a round in play can be won, so this does nothing while idle, spinning or already
        // won.
        if (RuletaHandler.getGameState() == RuletaHandler.STATE_PLAYING) {
            steve.getInventory().add(new ItemStack(RuletaHandler.getTargetItem()));
            // Four ticks give the server time to see the target in the inventory and declare the
            // win.
            launcher.tick(4);
        }
    }

    /** Fixes the item (null: random) and rolls until the next round starts. */
    List<String> startRound(String fixedItem) throws InterruptedException {
        endRound();
        run("/ruleta item " + (fixedItem != null ? fixedItem : "clear"));
        // 2.25 s covers the whole spin: RoundTest sees it still spinning at 2.2 s and playing at
        // 2.25 s.
        return run("/ruleta roll", "wait 2.25");
    }

    /** The last state the server synced to Steve. */
    SyncRuletaStatePayload state() {
        return state;
    }

    List<GuiGraphicsExtractor.Drawn> hud() {
        return launcher.hud();
    }

    List<String> hudTexts() {
        // Drops the first and last character, the quotes around each drawn text.
        return hud().stream().filter(d -> d.kind().equals("text")).map(d -> d.what().substring(1, d.what().length() - 1)).toList();
    }

    Screen screen() {
        return launcher.client.screen;
    }

    AbstractWidget widget(String label) {
        // Matches by substring and takes the first child in screen order, so a short label such as
        // "Ítem" picks the first button that contains it.
        return screen().children().stream().filter(w -> w.getMessage().getString().contains(label)).findFirst().orElseThrow();
    }

    /** Clicks the middle of the widget whose label holds this text. */
    List<String> click(String label) throws InterruptedException {
        AbstractWidget w = widget(label);
        // Clicks the widget's centre, with integer division for odd sizes.
        return run("click " + (w.getX() + w.getWidth() / 2) + " " + (w.getY() + w.getHeight() / 2));
    }

    /**
     * Sums stack sizes over every slot the inventory reports, so an item split over several stacks
     * counts in full.
     */
    static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(item)) {
                count += player.getInventory().getItem(i).getCount();
            }
        }
        return count;
    }
}
