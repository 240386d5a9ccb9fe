/*
 * Tests the data behind a round on one shared Game: the recipe-guide slots synced for shaped,
 * shapeless and furnace recipes and the hint when there is none, then the difficulty pools read by
 * reflection, then how the next spawn is chosen. A replaceable terrain function on the overworld
 * gives the height of each probed column. It is swapped for the spawn test and put back in a
 * finally block so later tests get the normal terrain.
 */
package com.melrivik.ruleta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.handler.RuletaHandler.Difficulty;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;

/** Job 12, the recipe guide data, and the rules the round rests on: the pools and the next spawn. */
class RulesTest {

    static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
    }

    static List<String> slots(SyncRuletaStatePayload state) {
        // Empty slots become "", others their id without the 10-character "minecraft:" prefix.
        return state.slots().stream().map(s -> s.isEmpty() ? "" : s.getItem().toString().substring(10)).toList();
    }

    @Test
    void recipeGuideDataForEachKindOfRecipe() throws Exception {
        game.startRound("crafting_table");
        SyncRuletaStatePayload state = game.state();
        assertTrue(state.recipeFound() && !state.isFurnace());
        // The shaped 2x2 recipe fills the top-left corner of the 3x3 grid: slots 0, 1, 3 and 4.
        assertEquals(List.of("oak_planks", "oak_planks", "", "oak_planks", "oak_planks", "", "", "", ""), slots(state));

        game.startRound("flint_and_steel");
        // A shapeless recipe fills its ingredients from the first slot on.
        assertEquals(List.of("iron_ingot", "flint", "", "", "", "", "", "", ""), slots(game.state()));

        game.startRound("iron_ingot");
        state = game.state();
        assertTrue(state.recipeFound() && state.isFurnace());
        // A furnace recipe puts its input in slot 0 and leaves the other eight empty.
        assertEquals(List.of("raw_iron", "", "", "", "", "", "", "", ""), slots(state));

        game.startRound("nether_gold_ore");
        state = game.state();
        assertFalse(state.recipeFound());
        assertEquals("Se obtiene picando bajo tierra en la capa adecuada.", state.hint());
    }

    @Test
    @SuppressWarnings("unchecked")
    void poolsClassifyByIdAndHoldTheLowerOnes() throws Exception {
        game.run("wait 0.05");
        // Reads a private static field by name, so renaming or retyping it breaks this test.
        Field field = RuletaHandler.class.getDeclaredField("itemsByDifficulty");
        field.setAccessible(true);
        Map<Difficulty, List<Item>> pools = (Map<Difficulty, List<Item>>) field.get(null);
        Map<Difficulty, String> lowest = new LinkedHashMap<>();
        lowest.put(Difficulty.FACIL, "dirt");
        lowest.put(Difficulty.NORMAL, "iron_ingot");
        lowest.put(Difficulty.DIFICIL, "obsidian");
        lowest.put(Difficulty.MUY_DIFICIL, "golden_apple");
        lowest.put(Difficulty.EXTREMO, "netherite_ingot");
        List<Item> lower = new ArrayList<>();
        // Pools are checked from the lowest difficulty up: each one holds its sample item, which
        // no lower pool holds, and every item of the pool below it, and none holds the Ruleta
        // item.
        for (Difficulty difficulty : Difficulty.values()) {
            List<Item> pool = pools.get(difficulty);
            Item first = Game.item(lowest.get(difficulty));
            assertTrue(pool.contains(first) && !lower.contains(first), difficulty + " " + first);
            assertTrue(pool.containsAll(lower), difficulty.toString());
            assertFalse(pool.contains(RuletaScavenger.RULETA_ITEM), difficulty.toString());
            lower = pool;
        }
        // After the loop, lower is the highest pool, which still leaves out these technical items.
        for (String excluded : new String[] {"bedrock", "barrier", "pig_spawn_egg", "air"}) {
            assertFalse(lower.contains(Game.item(excluded)), excluded);
        }

        // With the lowest difficulty selected, a fixed item still becomes the target.
        game.run("/ruleta 1");
        game.startRound("diamond");
        assertSame(Game.item("diamond"), RuletaHandler.getTargetItem());
    }

    /** The base point must lie on the golden-angle spiral at the round's number. */
    static void assertOnSpiral(List<String> lines, List<Integer> base) {
        // The round number is every digit of the line joined, so it relies on "[Ronda N]" being
        // the only digits in it.
        String round = lines.stream().filter(l -> l.startsWith("[chat] Nueva zona virgen! [Ronda ")).findFirst().orElseThrow();
        int index = Integer.parseInt(round.replaceAll("\\D", ""));
        // base holds x then z; adding 360 before the modulo maps the atan2 angle from -180..180
        // into 0..360.
        double angle = Math.toDegrees(Math.atan2(base.get(1), base.get(0)));
        assertEquals((index * 137.508) % 360.0, (angle + 360.0) % 360.0, 0.1);
        double distance = Math.hypot(base.get(0), base.get(1));
        // Distance must fall in [3500 + 1200n - 2, 3500 + 1200n + 800); for round 2 that is [5898,
        // 6700).
        assertTrue(distance >= 3500 + 1200 * index - 2 && distance < 3500 + 1200 * index + 800, "" + distance);
    }

    static List<Integer> spawn(ServerLevel world) {
        BlockPos spawn = world.getSharedSpawnPos();
        return List.of(spawn.getX(), spawn.getY(), spawn.getZ());
    }

    @Test
    void nextSpawnSeeksDryLandAlongTheSpiral() throws Exception {
        ServerLevel world = game.launcher.server.overworld();
        IntBinaryOperator terrain = world.terrain;
        List<List<Integer>> probed = new ArrayList<>();
        try {
            // The first three columns probed are sea, the rest land at height 80.
            world.terrain = (x, z) -> {
                // Each column is recorded once, in the order first probed, and its place in that
                // order picks its height.
                if (!probed.contains(List.of(x, z))) {
                    probed.add(List.of(x, z));
                }
                return probed.indexOf(List.of(x, z)) < 3 ? 40 : 80;
            };
            game.endRound();
            List<String> lines = game.run("/ruleta roll");
            List<Integer> base = probed.get(0);
            assertOnSpiral(lines, base);
            for (int attempt = 1; attempt < 4; attempt++) {
                // Each later probe steps 64 x attempt blocks in x and 48 x attempt in z,
                // alternating sign: attempt 1 is (+64, -48), 2 is (+128, +96), 3 is (+192, -144).
                assertEquals(List.of(base.get(0) + attempt * 64, base.get(1) + (attempt % 2 == 0 ? 1 : -1) * attempt * 48),
                        probed.get(attempt));
            }
            // The fourth column is the first land, so the spawn goes one block above its height of
            // 80.
            assertEquals(List.of(probed.get(3).get(0), 81, probed.get(3).get(1)), spawn(world));

            // All sea: the base point at sea level + 4.
            probed.clear();
            world.terrain = (x, z) -> {
                // This function records every call, repeats included, so the size counts probes.
                probed.add(List.of(x, z));
                return 40;
            };
            // The earlier roll is waited out so a round is in play and endRound can win it before
            // the next roll.
            game.run("wait 2.25");
            game.endRound();
            lines = game.run("/ruleta roll");
            // With no land found the search stops after 16 probes and falls back to the base point
            // of the spiral.
            assertEquals(16, probed.size());
            assertOnSpiral(lines, probed.get(0));
            assertEquals(List.of(probed.get(0).get(0), 67, probed.get(0).get(1)), spawn(world));
        } finally {
            world.terrain = terrain;
        }
    }
}
