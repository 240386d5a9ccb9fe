/*
 * Tests the client side of the mod through one shared Game: the HUD the server's state syncs draw,
 * the left-click with the Ruleta, the settings screen and the item picker. The Game is built once
 * in the @BeforeAll method, so difficulty, the fixed item and the modifier switch left by one test
 * are still set for whichever test runs next. No order annotation is declared here. Most checks go
 * through the draws the launcher records, either as fills and item draws with their coordinates,
 * or as quoted texts.
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.melrivik.ruleta.gui.DifficultyScreen;
import com.melrivik.ruleta.gui.ItemPickerScreen;
import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Jobs 14 to 17: the HUD, the left-click, the settings screen and the item picker. */
class ClientTest {

    /**
     * Fill colours compared against the two 16-wide recipe-slot fills: SLOT while the player lacks
     * that ingredient, SLOT_HELD once the first slot's item is in the inventory, as the iron ingot
     * check shows.
     */
    static final int SLOT = 0xDE331D2D;
    static final int SLOT_HELD = 0xDD2D5A38;

    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
    }

    /**
     * Returns the colour of the first 16-wide fill drawn at exactly (x, y); a slot missing at
     * those coordinates makes orElseThrow fail the test.
     */
    static int fillAt(List<Drawn> hud, int x, int y) {
        return hud.stream().filter(d -> d.kind().equals("fill") && d.x() == x && d.y() == y && d.width() == 16)
                .findFirst().orElseThrow().color();
    }

    /**
     * Drawn texts keep their surrounding quotes, so the pattern matches a quoted h:mm:ss such as
     * "1:02:05"; reduce keeps the last match drawn.
     */
    static Drawn timer(List<Drawn> hud) {
        return hud.stream().filter(d -> d.what().matches("\"\\d+:\\d\\d:\\d\\d\"")).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void hudShowsTimerTargetRecipeRerollAndWin() throws Exception {
        game.startRound("iron_pickaxe");
        List<Drawn> hud = game.hud();
        // The timer colour in play, to be set against the colour asserted after the round is won
        // further down.
        assertEquals(0xFFFFF0F5, timer(hud).color());
        assertTrue(hud.stream().anyMatch(d -> d.what().equals("minecraft:iron_pickaxe") && d.y() == 7));
        assertTrue(game.hudTexts().contains("✦ Crafteo:"));
        // No iron ingot is held yet, so both slot fills, at (13,25) and (32,44), use the lacking
        // colour.
        assertEquals(List.of(SLOT, SLOT), List.of(fillAt(hud, 13, 25), fillAt(hud, 32, 44)));
        game.run("get iron_ingot");
        hud = game.hud();
        assertEquals(List.of(SLOT_HELD, SLOT), List.of(fillAt(hud, 13, 25), fillAt(hud, 32, 44)));

        // A roll in play starts a reroll countdown shown on the HUD; the second roll cancels it,
        // so the round can still be won by endRound.
        game.run("/ruleta roll");
        assertTrue(game.hudTexts().stream().anyMatch(t -> t.startsWith("⌛ Reiniciando: ")));
        game.run("/ruleta roll");
        game.endRound();
        assertEquals(0xFFFFD700, timer(game.hud()).color());

        game.startRound("iron_ingot");
        assertTrue(game.hudTexts().contains("✦ Horno:"));
        // nether_gold_ore has no recipe, so the HUD shows the hint text instead of a recipe grid.
        game.startRound("nether_gold_ore");
        assertTrue(game.hudTexts().containsAll(List.of("✦ Obtención:", "Se obtiene picando bajo")), game.hudTexts().toString());
    }

    /**
     * Sends a state payload straight to Steve, skipping the handler, so the HUD shows exactly
     * these fields: target diamond, no slots, the given modifier, colour, ticks and reroll value.
     */
    static void sync(int state, String modifier, String color, long ticks, int reroll) {
        ServerPlayNetworking.send(game.steve, new SyncRuletaStatePayload(Identifier.parse("minecraft:diamond"), state, "",
                modifier, "", color, false, false, List.of(), "", ticks, reroll));
    }

    @Test
    void hudTimerRerollSecondsAndModifierBadge() throws Exception {
        // An idle state goes first so the next checks start from a payload this test chose.
        sync(RuletaHandler.STATE_IDLE, "", "", 0, -1);
        // 74508 ticks at 20 per second is 3725.4 s, which the HUD shows as "1:02:05" plus ".40"
        // for the 8 leftover ticks; a reroll of -1 shows no countdown.
        sync(RuletaHandler.STATE_WON, "Salto Alto", "yellow", 74508, -1);
        assertTrue(game.hudTexts().containsAll(List.of("1:02:05", ".40", "★ Salto Alto")), game.hudTexts().toString());
        // A reroll value of 20 shows "2s" and 19 shows "1s", so the shown seconds are truncated,
        // not rounded up. The modifier "Sin Reto" draws no ★ badge.
        sync(RuletaHandler.STATE_PLAYING, "Sin Reto", "GRAY", 0, 20);
        assertTrue(game.hudTexts().contains("⌛ Reiniciando: 2s"));
        assertTrue(game.hudTexts().stream().noneMatch(t -> t.startsWith("★")));
        // An unknown colour name still lets the badge be drawn.
        sync(RuletaHandler.STATE_PLAYING, "Banquete", "not_a_colour", 0, 19);
        assertTrue(game.hudTexts().containsAll(List.of("⌛ Reiniciando: 1s", "★ Banquete")));
    }

    @Test
    void leftClickWithTheRuletaOpensTheSettings() throws Exception {
        Inventory inventory = game.steve.getInventory();
        inventory.setItem(inventory.getSelectedSlot(), new ItemStack(RuletaScavenger.RULETA_ITEM));
        // The screen is cleared first so the assertion sees only what the attack opened.
        game.launcher.client.setScreen(null);
        // With the Ruleta held, the attack prints no swing line and opens the settings screen
        // instead.
        assertEquals(List.of("> attack"), game.run("attack"));
        assertInstanceOf(DifficultyScreen.class, game.screen());

        game.launcher.client.setScreen(null);
        inventory.setItem(inventory.getSelectedSlot(), new ItemStack(Items.IRON_INGOT));
        assertTrue(game.run("attack").contains("[attack] swing with 1 minecraft:iron_ingot"));
        assertNull(game.screen());
    }

    @Test
    void settingsScreenDrivesTheServer() throws Exception {
        RuletaClient.openDifficultyScreen();
        // The chat message spells the difficulty without the accent, while the button label keeps
        // it and gains the [ACTIVA] mark.
        assertTrue(game.click("3. Difícil").contains("[chat] Dificultad cambiada a: Dificil"));
        assertSame(RuletaHandler.Difficulty.DIFICIL, RuletaHandler.getSelectedDifficulty());
        assertEquals("> 3. Difícil (Nether, diamantes) [ACTIVA]", game.widget("3. Difícil").getMessage().getString());

        // Two clicks toggle the switch off and back on, so the test ends with modifiers in the
        // state the first click found them. /ruleta and the button label must agree after each
        // click.
        for (String state : new String[] {"DESACTIVADOS [OFF]", "ACTIVADOS [ON]"}) {
            assertTrue(game.click("Modificadores").contains("[chat] Modificadores y Retos: " + state));
            assertTrue(game.run("/ruleta").contains("[chat] Modificadores y Retos: " + state), state);
            assertTrue(game.widget("Modificadores").getMessage().getString().endsWith(": " + state), state);
        }

        game.click("Ítem Objetivo");
        assertInstanceOf(ItemPickerScreen.class, game.screen());
        // The grid cell at (125,53) holds stone when no search is typed; picking it returns to the
        // settings screen, whose item button then shows the Spanish name.
        game.run("click 125 53");
        assertSame(Game.item("stone"), RuletaHandler.getSpecificSelectedItem());
        assertEquals("Ítem Fijo: Piedra", game.widget("Ítem").getMessage().getString());
        assertTrue(game.click("X").contains("[chat] Modo aleatorio restaurado (item fijo quitado)."));
        assertNull(RuletaHandler.getSpecificSelectedItem());
        game.click("Cerrar");
        assertNull(game.screen());
    }

    /**
     * Item ids of the current screen's item draws, in drawing order.
     */
    static List<String> pickerItems() {
        return game.launcher.drawScreen().stream().filter(d -> d.kind().equals("item")).map(Drawn::what).toList();
    }

    @Test
    void itemPickerPagesSearchesAndPicks() throws Exception {
        RuletaClient.openItemPickerScreen();
        List<String> first = pickerItems();
        // The unfiltered list fills 45 cells on the first of 2 pages; the previous button is
        // inactive on page 1 and the next button on page 2.
        assertEquals(45, first.size());
        assertEquals("1 / 2", game.widget(" / ").getMessage().getString());
        assertFalse(game.widget("Anterior").active);
        game.click("Siguiente");
        List<String> second = pickerItems();
        assertEquals("2 / 2", game.widget(" / ").getMessage().getString());
        assertFalse(game.widget("Siguiente").active);
        // The mod's own Ruleta item comes last, and no item appears on both pages.
        assertEquals("ruleta_scavenger:ruleta", second.get(second.size() - 1));
        assertTrue(second.stream().noneMatch(first::contains));

        // The search matches Spanish names ("hierro") and shrinks the list to one page.
        game.run("type hierro");
        assertEquals("1 / 1", game.widget(" / ").getMessage().getString());
        assertTrue(pickerItems().containsAll(List.of("minecraft:iron_ingot", "minecraft:iron_ore")));
        // Reopening the picker before the next search starts it again from an empty search box.
        RuletaClient.openItemPickerScreen();
        game.run("type ingot");
        assertEquals(List.of("minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:netherite_ingot"), pickerItems());
        // Picking from a filtered list fixes that item and returns to the settings screen.
        assertTrue(game.run("click 125 53").contains("[chat] Item especifico fijado: Lingote de hierro"));
        assertSame(Items.IRON_INGOT, RuletaHandler.getSpecificSelectedItem());
        assertInstanceOf(DifficultyScreen.class, game.screen());

        RuletaClient.openItemPickerScreen();
        // "Aleatorio" clears the fixed item, and "Volver" returns to the settings screen.
        game.click("Aleatorio");
        assertNull(RuletaHandler.getSpecificSelectedItem());
        assertInstanceOf(DifficultyScreen.class, game.screen());
        RuletaClient.openItemPickerScreen();
        game.click("Volver");
        assertInstanceOf(DifficultyScreen.class, game.screen());
    }
}
