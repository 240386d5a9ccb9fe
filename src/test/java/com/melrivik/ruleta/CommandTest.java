/*
 * Tests the /ruleta commands on one shared Game: the settings report, the recipe hint, the
 * difficulty switch and its broadcast, the modifier switch and fixing the target item. The
 * ordering annotations make the two @Order tests run first, in that order, before the tests
 * without @Order. The first test therefore sees the default settings and puts the fixed item back
 * to random. The second runs three rounds on top of that.
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.handler.RuletaHandler.Difficulty;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Jobs 3, 4, 5, 6 and 10: the /ruleta commands. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommandTest {

    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
    }

    @Test
    @Order(1)
    void ruletaShowsTheSettings() throws Exception {
        // Defaults of a fresh server: Normal difficulty, no fixed item, modifiers on.
        List<String> lines = game.run("/ruleta");
        assertTrue(lines.containsAll(List.of("[chat] Dificultad: Normal", "[chat] Ítem específico: Ninguno (Aleatorio)",
                "[chat] Modificadores y Retos: ACTIVADOS [ON]")), lines.toString());
        game.run("/ruleta item diamond");
        assertTrue(game.run("/ruleta").contains("[chat] Ítem específico: Diamante"));
        // The fixed item is cleared again so later tests start in random mode.
        game.run("/ruleta item clear");
    }

    @Test
    @Order(2)
    void recetaTellsHowToGetTheTarget() throws Exception {
        // Before any round there is no target, so the hint command only says so.
        assertTrue(game.run("/ruleta receta").contains("[chat] No hay ningun objetivo activo actualmente."));
        game.startRound("iron_pickaxe");
        assertEquals(List.of("> /ruleta receta", "[chat] Objetivo actual: Pico de hierro", "[chat] Se craftea en mesa de trabajo 3x3."),
                game.run("/ruleta receta"));
        game.startRound("iron_ingot");
        assertTrue(game.run("/ruleta receta").contains("[chat] Se obtiene fundiendo en horno."));
        game.startRound("diamond");
        assertTrue(game.run("/ruleta receta").contains("[chat] Pista: Se obtiene picando bajo tierra en la capa adecuada."));
    }

    @Test
    void difficultyByNumberOrNameIsAnnouncedToEveryone() throws Exception {
        // A second player whose outgoing packets are collected, to prove the announcement reaches
        // players other than the one who typed the command.
        ServerPlayer alex = game.launcher.join("Alex");
        List<Packet> toAlex = new ArrayList<>();
        alex.connection.client = toAlex::add;
        // Both arrays are indexed by the enum ordinal, so they must stay in the same order as the
        // Difficulty values.
        String[] numbers = {"1", "2", "3", "4", "5"};
        String[] names = {"facil", "normal", "dificil", "muy_dificil", "extremo"};
        for (Difficulty difficulty : Difficulty.values()) {
            for (String word : new String[] {numbers[difficulty.ordinal()], names[difficulty.ordinal()]}) {
                // Switches first to another difficulty (Extremo before testing Fácil, Fácil
                // otherwise) so the checked command is a real change; the packets are then cleared
                // so only this change's packets are checked.
                game.run(difficulty == Difficulty.FACIL ? "/ruleta 5" : "/ruleta 1");
                toAlex.clear();
                assertTrue(game.run("/ruleta " + word).contains("[chat] Dificultad cambiada a: " + difficulty.getDisplayName()), word);
                assertSame(difficulty, RuletaHandler.getSelectedDifficulty(), word);
                assertTrue(toAlex.stream().anyMatch(p -> p instanceof ClientboundSystemChatPacket chat
                        && chat.content().getString().equals("Dificultad cambiada a: " + difficulty.getDisplayName())));
                // Besides the chat line, a custom payload reaches Alex with the change. The loop
                // leaves the difficulty on the last enum value.
                assertTrue(toAlex.stream().anyMatch(p -> p instanceof ClientboundCustomPayloadPacket));
            }
        }
    }

    @Test
    void modificadoresOffMidRoundDropsTheModifierAndEffects() throws Exception {
        // A random round with an extra Speed effect; switching modifiers off mid-round clears
        // every active effect and empties the synced modifier name.
        game.startRound(null);
        game.steve.addEffect(new MobEffectInstance(MobEffects.SPEED, 1000, 0, false, false));
        assertTrue(game.run("/ruleta modificadores").contains("[chat] Modificadores y Retos: DESACTIVADOS [OFF]"));
        assertFalse(RuletaHandler.areModifiersEnabled());
        assertTrue(game.steve.getActiveEffects().isEmpty());
        assertEquals("", game.state().modifierName());
        // Switching back on brings no effect back.
        assertTrue(game.run("/ruleta modificadores").contains("[chat] Modificadores y Retos: ACTIVADOS [ON]"));
        assertTrue(RuletaHandler.areModifiersEnabled());
        assertTrue(game.steve.getActiveEffects().isEmpty());
    }

    @Test
    void itemFixesOrClearsTheTarget() throws Exception {
        assertTrue(game.run("/ruleta item diamond").contains("[chat] Item especifico fijado: Diamante"));
        assertSame(Game.item("diamond"), RuletaHandler.getSpecificSelectedItem());
        assertTrue(game.run("/ruleta item clear").contains("[chat] Modo aleatorio restaurado (item fijo quitado)."));
        assertNull(RuletaHandler.getSpecificSelectedItem());
        // A namespaced id is accepted as well as a bare one, and "none" clears like "clear".
        game.run("/ruleta item minecraft:diamond");
        assertSame(Game.item("diamond"), RuletaHandler.getSpecificSelectedItem());
        game.run("/ruleta item none");
        assertNull(RuletaHandler.getSpecificSelectedItem());
        // Unknown ids, "air" and text that is not a valid id are all rejected with the same
        // message and leave the fixed item unset.
        for (String unknown : new String[] {"not_an_item", "air", "Diamante!"}) {
            assertTrue(game.run("/ruleta item " + unknown).contains("[chat] No se encontró ningún ítem con el id: " + unknown), unknown);
            assertNull(RuletaHandler.getSpecificSelectedItem());
        }
    }
}
