/*
 * Tests a round from the roll to its end on one shared Game. Covered are the reset a roll applies
 * to players and world, the timed spin, the countdown a roll in play starts and a second roll
 * cancels, the win, each modifier's effects and the removal of dropped Ruletas. Timings are driven
 * by "wait" actions, and Game.endRound is used to leave a round in play before each new roll.
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.melrivik.ruleta.handler.RuletaHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Jobs 7, 8, 9 and 11: the roll, the round and its win, the modifiers, dropped Ruletas. */
class RoundTest {

    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
    }

    /**
     * The item's name as the translated display name, as the chat messages print it.
     */
    static String name(Item item) {
        return Component.translatable(item.getDescriptionId()).getString();
    }

    @Test
    void rollResetsPlayersAndWorldThenSpinsToATarget() throws Exception {
        game.endRound();
        game.steve.setHealth(5);
        game.steve.getFoodData().setFoodLevel(3);
        game.steve.addEffect(new MobEffectInstance(MobEffects.SPEED, 1000, 0, false, false));
        game.steve.getInventory().add(new ItemStack(Items.IRON_INGOT, 5));
        ServerLevel world = game.launcher.server.overworld();

        // "girar" is taken like "roll". The roll moves Steve to the centre of the spawn block, one
        // above it, restores health and food to 20, clears effects and inventory and gives back
        // exactly one Ruleta.
        List<String> lines = game.run("/ruleta girar");
        BlockPos spawn = world.getSharedSpawnPos();
        assertTrue(lines.contains("[chat] Spawn fijado en X: " + spawn.getX() + ", Z: " + spawn.getZ()), lines.toString());
        assertEquals(List.of(spawn.getX() + 0.5, spawn.getY() + 1.0, spawn.getZ() + 0.5),
                List.of(game.steve.getX(), game.steve.getY(), game.steve.getZ()));
        assertEquals(20, game.steve.getHealth());
        assertEquals(20, game.steve.getFoodData().getFoodLevel());
        assertTrue(game.steve.getActiveEffects().isEmpty());
        assertEquals(0, Game.count(game.steve, Items.IRON_INGOT));
        assertEquals(1, Game.count(game.steve, RuletaScavenger.RULETA_ITEM));
        // The roll also sets the day time to 1000 and stops rain.
        assertEquals(1000, world.getDayTime());
        assertFalse(world.isRaining());

        // A roll while spinning is refused.
        assertTrue(game.run("/ruleta roll").contains("[chat] La ruleta ya esta girando..."));
        lines = game.run("wait 2.2");
        assertEquals(RuletaHandler.STATE_SPINNING, RuletaHandler.getGameState());
        // The spin prints 14 action-bar messages in its first 2.2 s and is still spinning; 0.05 s
        // later, one tick, the round is in play with a real target.
        assertEquals(14, lines.stream().filter(l -> l.startsWith("[actionbar] ")).count());
        lines = game.run("wait 0.05");
        assertEquals(RuletaHandler.STATE_PLAYING, RuletaHandler.getGameState());
        assertTrue(lines.contains("[chat] NUEVO OBJETIVO: " + name(RuletaHandler.getTargetItem())), lines.toString());
        assertNotEquals(Items.AIR, RuletaHandler.getTargetItem());
    }

    @Test
    void rollInPlayCountsDownToARerollThatASecondRollCancels() throws Exception {
        game.startRound(null);
        // A roll in play announces a 5 s restart; a second roll within the countdown cancels it,
        // and the round is still in play after the whole 5 s.
        assertTrue(game.run("/ruleta roll").contains("[chat] Steve solicita reiniciar la ruleta en 5s."));
        assertTrue(game.run("wait 1").contains("[chat] Reiniciando ruleta en 5s..."));
        assertTrue(game.run("/ruleta roll").contains("[chat] Reinicio de ruleta cancelado."));
        game.run("wait 5");
        assertEquals(RuletaHandler.STATE_PLAYING, RuletaHandler.getGameState());

        game.run("/ruleta roll");
        // Only countdown and new-zone lines are kept.
        List<String> lines = game.run("wait 5").stream().filter(l -> l.startsWith("[chat] Reiniciando") || l.startsWith("[chat] Nueva zona")).toList();
        // The first four lines are exact (5s down to 2s); the fifth is taken from the list itself
        // and checked by prefix, because it carries the round number.
        assertEquals(List.of("[chat] Reiniciando ruleta en 5s...", "[chat] Reiniciando ruleta en 4s...", "[chat] Reiniciando ruleta en 3s...",
                "[chat] Reiniciando ruleta en 2s...", lines.get(4)), lines);
        assertTrue(lines.get(4).startsWith("[chat] Nueva zona virgen! [Ronda "));
        assertEquals(RuletaHandler.STATE_SPINNING, RuletaHandler.getGameState());
    }

    @Test
    void firstPlayerHoldingTheTargetWins() throws Exception {
        // Giving Steve the fixed target wins within 0.2 s: title, subtitle, chat, the WON state,
        // his name in the synced state and a firework entity in the world.
        game.startRound("iron_ingot");
        game.steve.getInventory().add(new ItemStack(Items.IRON_INGOT));
        List<String> lines = game.run("wait 0.2");
        assertTrue(lines.containsAll(List.of("[title] GANASTE", "[subtitle] Ronda completada",
                "[chat] Steve gano la ronda consiguiendo Lingote de hierro")), lines.toString());
        assertEquals(RuletaHandler.STATE_WON, RuletaHandler.getGameState());
        assertEquals("Steve", game.state().winnerName());
        assertTrue(StreamSupport.stream(game.launcher.server.overworld().getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof FireworkRocketEntity));
    }

    @Test
    void eachModifierTakesEffectAtRoundStart() throws Exception {
        // Expected effect path and amplifier for each modifier; "Sin Armadura" and "Banquete" add
        // no effect, and any name not listed, such as "Sin Reto", expects none either.
        Map<String, Map<String, Integer>> effects = Map.of(
                "Salto Alto", Map.of("jump_boost", 2),
                "Gravedad Lunar", Map.of("slow_falling", 0, "jump_boost", 1),
                "Velocidad Extrema", Map.of("speed", 1),
                "Hambre Cero", Map.of("saturation", 1),
                "Inmune al Fuego", Map.of("fire_resistance", 0),
                "Ceguera Esporadica", Map.of("blindness", 0),
                "Sin Armadura", Map.of(),
                "Banquete", Map.of());
        Set<String> seen = new HashSet<>();
        // Modifiers are drawn at random, so the loop rolls up to 300 rounds until every listed one
        // has been seen.
        for (int round = 0; round < 300 && !seen.containsAll(effects.keySet()); round++) {
            game.endRound();
            game.run("/ruleta roll");
            // The helmet goes on after the roll, because the roll clears the inventory, and before
            // the spin ends, when the modifier takes effect.
            game.steve.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Game.item("iron_helmet")));
            List<String> lines = game.run("wait 2.25");
            // "[chat] RETO ACTIVO: " is 20 characters, so the name runs from there to " - "; a
            // round with no such line counts as "Sin Reto".
            String modifier = lines.stream().filter(l -> l.startsWith("[chat] RETO ACTIVO: "))
                    .map(l -> l.substring(20, l.indexOf(" - "))).findFirst().orElse("Sin Reto");
            Map<String, Integer> active = new HashMap<>();
            game.steve.getActiveEffects().forEach(e -> active.put(BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()).getPath(), e.getAmplifier()));
            assertEquals(effects.getOrDefault(modifier, Map.of()), active, modifier);
            boolean armourOff = modifier.equals("Sin Armadura");
            assertEquals(armourOff, game.steve.getItemBySlot(EquipmentSlot.HEAD).isEmpty(), modifier);
            // "Sin Armadura" empties the head slot, yet the helmet is still counted once, so it is
            // not destroyed.
            assertEquals(1, Game.count(game.steve, Game.item("iron_helmet")), modifier);
            boolean feast = modifier.equals("Banquete");
            // "Banquete" gives 16 cooked beef and 3 golden apples; any other modifier gives none.
            assertEquals(feast ? 16 : 0, Game.count(game.steve, Items.COOKED_BEEF), modifier);
            assertEquals(feast ? 3 : 0, Game.count(game.steve, Items.GOLDEN_APPLE), modifier);
            seen.add(modifier);
        }
        assertTrue(seen.containsAll(effects.keySet()), seen.toString());
    }

    @Test
    void droppedRuletaIsRemovedWithinTwoSeconds() throws Exception {
        var inventory = game.steve.getInventory();
        inventory.setItem(inventory.getSelectedSlot(), new ItemStack(RuletaScavenger.RULETA_ITEM));
        // The Ruleta and then an iron ingot are dropped; after 2 s only the ingot still lies in
        // the world.
        game.run("drop");
        inventory.setItem(inventory.getSelectedSlot(), new ItemStack(Items.IRON_INGOT));
        game.run("drop", "wait 2");
        List<ItemStack> lying = StreamSupport.stream(game.launcher.server.overworld().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(List.of(Items.IRON_INGOT), lying.stream().map(ItemStack::getItem).toList());
    }
}
