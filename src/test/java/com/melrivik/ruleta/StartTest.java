/*
 * Builds one Game for the whole class while capturing standard error, then checks the start log,
 * the registered ruleta item and /ruleta command, that joining gives one ruleta even when
 * repeated, that a joining player is sent the sync payload, and that a roll reaches the HUD text.
 * The tests share that static Game, so the join test clears Steve's inventory before counting.
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/** Jobs 1, 2 and 13: the start, a player joining, the state reaching the client. */
class StartTest {

    static Game game;
    /**
     * Standard error as printed while the Game was built.
     */
    static String log;

    @BeforeAll
    static void start() throws Exception {
        // Kept so the finally block restores System.err even if building the Game throws.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            game = new Game();
        } finally {
            System.setErr(err);
        }
        log = captured.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startRegistersTheRuletaAndTheCommand() throws Exception {
        assertTrue(log.contains("Mod Ruleta inicializado correctamente!"), log);
        Item ruleta = Game.item("ruleta_scavenger:ruleta");
        assertSame(RuletaScavenger.RULETA_ITEM, ruleta);
        assertEquals(1, ruleta.getDefaultMaxStackSize());
        assertEquals("Ruleta", Component.translatable(ruleta.getDescriptionId()).getString());
        assertTrue(game.run("/ruleta").contains("[chat] Dificultad: Normal"));
    }

    @Test
    void joinGivesOneRuletaAndSyncsTheJoiningPlayer() throws Exception {
        game.steve.getInventory().clearContent();
        game.run("join Steve");
        assertEquals(1, Game.count(game.steve, RuletaScavenger.RULETA_ITEM));
        // A repeat join must not give a second ruleta.
        game.run("join Steve");
        assertEquals(1, Game.count(game.steve, RuletaScavenger.RULETA_ITEM));

        ServerPlayer alex = game.launcher.join("Alex");
        List<Packet> toAlex = new ArrayList<>();
        // Collects the packets sent to Alex's connection, so the sync payload can be looked for
        // among them.
        alex.connection.client = toAlex::add;
        game.run("join Alex");
        assertEquals(1, Game.count(alex, RuletaScavenger.RULETA_ITEM));
        assertTrue(toAlex.stream().anyMatch(p -> p instanceof ClientboundCustomPayloadPacket payload
                && payload.id().equals(SyncRuletaStatePayload.TYPE.id())));
    }

    @Test
    void stateSyncReachesTheHud() throws Exception {
        game.run("/ruleta roll");
        // A roll's state goes through the client receiver to the HUD, whose drawn text is checked.
        assertTrue(game.hudTexts().contains("✿ GIRANDO RULETA... ✿"));
    }
}
