/*
 * Runs a round-based item hunt on the server: a roll moves every online player to a new area,
 * plays a short slot-machine animation, then picks a target item and optionally a challenge
 * effect, and the first player found holding that item wins. All state lives in static fields
 * advanced by the end-of-tick callback registered in init, which runs the reroll countdown, the
 * spin animation, the round clock with its win check, and the post-win delay. Public setters and
 * requestRoll change the same fields from outside, and most of them push a full snapshot to
 * clients through syncStateToAll. Item pools and the challenge table are built lazily on first use
 * and then kept. For each target a 3x3 ingredient grid is extracted from the loaded recipes, or a
 * text hint is derived from the item id when no supported recipe makes it.
 */
package com.melrivik.ruleta.handler;

import com.melrivik.ruleta.RuletaScavenger;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * All members are static, so one game state is shared by the tick handler and by every caller of
 * the public methods.
 */
public class RuletaHandler {

    // --- Ciclo de vida de juego ---
    public static final int STATE_IDLE     = 0; // Esperando lanzamiento
    /**
     * These codes reach clients as a plain int in the sync payload. IDLE or WON goes to SPINNING
     * through a roll, SPINNING goes to PLAYING when spinningTicks reaches zero, and PLAYING goes
     * either to WON when a holder of the target is found or back to SPINNING after a reroll
     * countdown.
     */
    public static final int STATE_SPINNING = 1; // Animación en curso
    public static final int STATE_PLAYING  = 2; // Ronda activa
    public static final int STATE_WON      = 3; // Alguien ganó

    /**
     * 100 ticks at 20 ticks per second; tick derives the announced seconds from this counter.
     */
    private static final int REROLL_DELAY_TICKS = 5 * 20;  // 5 segundos
    /**
     * Only delays one final sync after a win; the game stays in STATE_WON afterwards until the
     * next roll.
     */
    private static final int WIN_DELAY_TICKS    = 3 * 20;  // 3 segundos

    // --- Dificultad ---
    public enum Difficulty {
        /**
         * Declaration order runs from easiest to hardest and buildItemsByDifficulty depends on it,
         * because each constant's pool accumulates the items of every constant declared before it.
         */
        FACIL   ("Facil",      ChatFormatting.GREEN),
        NORMAL  ("Normal",     ChatFormatting.YELLOW),
        DIFICIL ("Dificil",    ChatFormatting.GOLD),
        MUY_DIFICIL("Muy Dificil", ChatFormatting.RED),
        EXTREMO ("Extremo",    ChatFormatting.DARK_PURPLE);

        private final String displayName;
        private final ChatFormatting color;

        Difficulty(String displayName, ChatFormatting color) {
            this.displayName = displayName;
            this.color = color;
        }
        public String getDisplayName() { return displayName; }
        public ChatFormatting getColor() { return color; }
    }

    // --- Modificador de reto ---
    public static class GameModifier {
        /**
         * The id is compared with "ruleta:none" to suppress the challenge announcement; name,
         * description and color are what clients receive in the sync payload.
         */
        public final String id;
        public final String name;
        public final String description;
        public final ChatFormatting color;
        /**
         * Runs once per round right after the modifier is drawn; it may be null, and then nothing
         * is applied.
         */
        public final Consumer<MinecraftServer> onStart;

        public GameModifier(String id, String name, String description,
                            ChatFormatting color, Consumer<MinecraftServer> onStart) {
            this.id          = id;
            this.name        = name;
            this.description = description;
            this.color       = color;
            this.onStart     = onStart;
        }
    }

    // --- Estado del juego ---
    private static int gameState = STATE_IDLE;
    /**
     * Items.AIR rather than null marks "no target yet"; the win check and the ingredient command
     * treat AIR and null alike.
     */
    private static Item targetItem = Items.AIR;
    /**
     * Set to null when modifiers are switched off mid-round; the sync payload then carries empty
     * name and description.
     */
    private static GameModifier activeModifier = null;
    private static String winnerName = "";
    /**
     * Counts down from 45 while spinning; requestRoll refuses new rolls while it is above zero.
     */
    private static int spinningTicks = 0;
    /**
     * -1 means no reroll is scheduled and a positive value is the ticks left; requestRoll uses
     * this sign to decide between scheduling and cancelling.
     */
    private static int pendingRerollTicks = -1;
    /**
     * -1 means no post-win delay is running; a win sets it to WIN_DELAY_TICKS.
     */
    private static int pendingWinTicks = -1;
    /**
     * Zeroed at every spin and round start and incremented only in STATE_PLAYING, so it measures
     * time spent hunting the current target.
     */
    private static long runTimeTicks = 0L;
    /**
     * Only ever incremented, by calculateNextSafeSpawn, so each roll moves further out along the
     * spiral and the round number shown in chat keeps growing.
     */
    private static int roundIndex = 0;
    /**
     * Ticks since the handler started; the modulo checks in tick use it to spread work over
     * 40-tick, 20-tick and 4-tick periods.
     */
    private static int tickCounter = 0;

    /**
     * Read when the target is drawn and on each animation frame, so a change made during a spin
     * already affects that spin's result.
     */
    private static Difficulty selectedDifficulty = Difficulty.NORMAL;
    /**
     * When non-null it replaces the random draw entirely and the difficulty is ignored for the
     * target.
     */
    private static Item specificSelectedItem = null;
    private static boolean modifiersEnabled = true;

    /**
     * Recipe snapshot for the current target, rebuilt by computeRecipeForTarget and sent with
     * every sync; activeRecipeSlots is empty before the first round and holds 9 row-major cells
     * after any target is computed.
     */
    private static boolean recipeFound = false;
    private static boolean isFurnace   = false;
    private static List<ItemStack> activeRecipeSlots = new ArrayList<>();
    private static String  activeHint = "";

    // --- Listas de datos ---
    private static List<Item> rollableItems = null;
    private static Map<Difficulty, List<Item>> itemsByDifficulty = null;
    private static List<GameModifier> allModifiers = null;
    private static final Random RANDOM = new Random();

    // --- Registro de eventos ---
    public static void init() {
        // The tick handler is the only thing that moves timers, the animation and the win check,
        // so nothing advances until init has been called.
        ServerTickEvents.END_SERVER_TICK.register(RuletaHandler::tick);
    }

    // ============================================================
    // GETTERS PÚBLICOS
    // ============================================================
    public static int getGameState() { return gameState; }
    public static Item getTargetItem() { return targetItem; }
    public static Difficulty getSelectedDifficulty() { return selectedDifficulty; }
    public static Item getSpecificSelectedItem() { return specificSelectedItem; }
    public static boolean areModifiersEnabled() { return modifiersEnabled; }

    // ============================================================
    // API PÚBLICA DE GESTIÓN
    // ============================================================

    public static void setDifficulty(MinecraftServer server, Difficulty diff) {
        // This overload announces the change and syncs clients; the one below only stores the
        // value. With a null server the value still changes but nothing is announced.
        selectedDifficulty = diff;
        if (server != null) {
            broadcastSound(server, SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 1.2F);
            broadcastMsg(server, Component.literal("Dificultad cambiada a: ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(diff.getDisplayName()).withStyle(diff.getColor(), ChatFormatting.BOLD)));
            syncStateToAll(server);
        }
    }

    public static void setDifficulty(Difficulty diff) {
        selectedDifficulty = diff;
    }

    /**
     * Unlike toggleModifiers, this sets the flag silently and leaves any active modifier and its
     * effects in place.
     */
    public static void setModifiersEnabled(boolean enabled) {
        modifiersEnabled = enabled;
    }

    public static void clearSpecificItem() {
        specificSelectedItem = null;
    }

    /**
     * Replies only to the command source, not to all players. With a recipe found only its kind is
     * reported; otherwise the id-based hint is shown if one was computed, and with neither only
     * the target line is sent.
     */
    public static void showIngredientsStatus(CommandSourceStack source) {
        if (targetItem == null || targetItem == Items.AIR) {
            source.sendFailure(Component.literal("No hay ningun objetivo activo actualmente."));
            return;
        }
        source.sendSuccess(() -> Component.literal("Objetivo actual: ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.translatable(targetItem.getDescriptionId()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)), false);
        if (recipeFound) {
            source.sendSuccess(() -> Component.literal(isFurnace ? "Se obtiene fundiendo en horno." : "Se craftea en mesa de trabajo 3x3.").withStyle(ChatFormatting.AQUA), false);
        } else if (!activeHint.isEmpty()) {
            source.sendSuccess(() -> Component.literal("Pista: " + activeHint).withStyle(ChatFormatting.GRAY), false);
        }
    }

    public static void setSpecificItem(Item item) {
        specificSelectedItem = item;
    }

    /**
     * A null item clears the fixed target and announces random mode again. The current round's
     * target is untouched, so the change takes effect at the next spin.
     */
    public static void setSpecificItem(MinecraftServer server, Item item) {
        specificSelectedItem = item;
        if (server != null) {
            if (item != null) {
                broadcastSound(server, SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F, 1.2F);
                broadcastMsg(server, Component.literal("Item especifico fijado: ").withStyle(ChatFormatting.GOLD)
                        .append(Component.translatable(item.getDescriptionId()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)));
            } else {
                broadcastSound(server, SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F);
                broadcastMsg(server, Component.literal("Modo aleatorio restaurado (item fijo quitado).").withStyle(ChatFormatting.YELLOW));
            }
            syncStateToAll(server);
        }
    }

    /**
     * Switching off mid-round drops the active modifier and strips every status effect from every
     * online player, not only effects the modifier gave. Switching on applies nothing until the
     * next round draws a modifier.
     */
    public static void toggleModifiers(MinecraftServer server) {
        modifiersEnabled = !modifiersEnabled;
        if (!modifiersEnabled && server != null) {
            // Quitar modificador activo al vuelo si se desactiva en mitad de ronda
            activeModifier = null;
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.removeAllEffects();
            }
        }
        if (server != null) {
            broadcastSound(server, SoundEvents.NOTE_BLOCK_CHIME.value(), 1.0F, modifiersEnabled ? 1.5F : 0.8F);
            broadcastMsg(server, Component.literal("Modificadores y Retos: ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(modifiersEnabled ? "ACTIVADOS [ON]" : "DESACTIVADOS [OFF]")
                            .withStyle(modifiersEnabled ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)));
            syncStateToAll(server);
        }
    }

    /**
     * Three outcomes: while the animation runs the call is refused with a private message; during
     * a round the first call schedules a 5 s reroll and a second call within that window cancels
     * it; in any other state, idle or after a win, the world is reset and a spin starts at once. A
     * null triggerPlayer is allowed and is announced as "Alguien".
     */
    public static void requestRoll(MinecraftServer server, ServerPlayer triggerPlayer) {
        if (server == null) return;
        // Built here too so the pools exist before the spin needs them, even if a roll arrives
        // before the first tick.
        ensureInitialized(server);

        if (spinningTicks > 0) {
            if (triggerPlayer != null) {
                triggerPlayer.sendSystemMessage(Component.literal("La ruleta ya esta girando...").withStyle(ChatFormatting.GRAY));
            }
            return;
        }

        if (gameState == STATE_PLAYING) {
            // The counter is -1 both when nothing was scheduled and right after a countdown fired,
            // so only a positive value counts as pending.
            if (pendingRerollTicks > 0) {
                pendingRerollTicks = -1;
                broadcastSound(server, SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 0.8F);
                broadcastMsg(server, Component.literal("Reinicio de ruleta cancelado.").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                syncStateToAll(server);
            } else {
                pendingRerollTicks = REROLL_DELAY_TICKS;
                broadcastSound(server, SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 1.0F);
                String name = triggerPlayer != null ? triggerPlayer.getGameProfile().name() : "Alguien";
                broadcastMsg(server, Component.literal(name + " solicita reiniciar la ruleta en 5s.").withStyle(ChatFormatting.YELLOW));
                syncStateToAll(server);
            }
        } else {
            // The reset runs before startSpin so players are already moved and cleared when the
            // animation begins.
            resetPlayersAndWorld(server);
            startSpin(server);
        }
    }

    // ============================================================
    // EVENTO TICK SERVIDOR
    // ============================================================
    private static void tick(MinecraftServer server) {
        // Incremented before any check, so the first tick sees 1 and the 4-, 20- and 40-tick
        // periods first fire at ticks 4, 20 and 40.
        tickCounter++;
        ensureInitialized(server);

        // Periodic task to clean up dropped ruleta items every 2s (40 ticks)
        if (tickCounter % 40 == 0) {
            // Removes dropped ruleta items in every dimension, so the copy each player receives at
            // reset can't be left lying on the ground.
            cleanDroppedRuletas(server);
        }

        // --- TEMPORIZADOR DE REINICIO ---
        if (pendingRerollTicks > 0) {
            // Decrement first, then test: starting from 100 the announcements fire at 80, 60, 40
            // and 20, showing 80/20+1 = 5 down to 20/20+1 = 2, and the reroll itself runs on the
            // tick the counter reaches 0.
            pendingRerollTicks--;
            if (pendingRerollTicks % 20 == 0 && pendingRerollTicks > 0) {
                int secs = pendingRerollTicks / 20 + 1;
                broadcastMsg(server, Component.literal("Reiniciando ruleta en " + secs + "s...").withStyle(ChatFormatting.YELLOW));
                broadcastSound(server, SoundEvents.NOTE_BLOCK_BELL.value(), 0.8F, 1.2F);
            }
            // Set to -1 before starting so requestRoll sees nothing pending; returning skips the
            // rest of this tick, so the new spin's first decrement happens on the next tick.
            if (pendingRerollTicks == 0) {
                pendingRerollTicks = -1;
                resetPlayersAndWorld(server);
                startSpin(server);
                return;
            }
            // While counting down, clients get a sync every 4 ticks so their displayed countdown
            // stays close to the server's.
            if (tickCounter % 4 == 0) {
                syncStateToAll(server);
            }
        }

        // --- ANIMACIÓN ESTILO CASINO ---
        if (gameState == STATE_SPINNING) {
            // The first spinning tick sees 44 after startSpin set 45; frames play when the count
            // is a multiple of 3, that is 42, 39 and so on down to 0, fifteen frames in all.
            spinningTicks--;
            
            // Reproducir sonido y girar el texto del Actionbar
            if (spinningTicks % 3 == 0) {
                // The pitch climbs with progress: at 42 it is 0.8 + 1.2*3/45 = 0.88, and at 0 it
                // reaches 0.8 + 1.2 = 2.0.
                float pitch = 0.8F + (1.2F * (45 - spinningTicks) / 45.0F);
                broadcastSound(server, SoundEvents.NOTE_BLOCK_BELL.value(), 0.7F, pitch);

                // Si hay item específico fijado, mostrar el nombre en Actionbar.
                // Si no, seleccionar un ítem aleatorio entre la nube de ítems de la dificultad
                // seleccionada para simular un casino clásico.
                if (specificSelectedItem != null && spinningTicks <= 12) {
                    // Frames 12, 9, 6, 3 and 0 show the fixed item while earlier frames show
                    // random decoys, so the wheel appears to settle on the forced target.
                    broadcastActionbar(server, Component.translatable(specificSelectedItem.getDescriptionId())
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                } else {
                    // getOrDefault falls back to the full list, though buildItemsByDifficulty puts
                    // every Difficulty in the map.
                    List<Item> pool = itemsByDifficulty.getOrDefault(selectedDifficulty, rollableItems);
                    if (!pool.isEmpty()) {
                        Item randomItem = pool.get(RANDOM.nextInt(pool.size()));
                        broadcastActionbar(server, Component.translatable(randomItem.getDescriptionId())
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                    }
                }
            }

            // Reached on the same tick as the final frame, so the target is announced right after
            // the last bell.
            if (spinningTicks <= 0) {
                finishSpinAndStartRound(server);
            }
            // Returning keeps the round clock and the win check from running during the animation.
            return;
        }

        // --- CONTADOR DE TIEMPO DE RONDA ---
        if (gameState == STATE_PLAYING) {
            runTimeTicks++;

            // Sincronizar contador de tiempo a todos los jugadores cada segundo
            if (tickCounter % 20 == 0) {
                syncStateToAll(server);
            }

            // Comprobar si algún jugador ya posee el ítem cada 4 ticks
            if (targetItem != null && targetItem != Items.AIR && tickCounter % 4 == 0) {
                // Players are checked in player-list order and the loop stops at the first holder,
                // so if two players get the item within the same 4-tick window the earlier-listed
                // one wins. onPlayerWon changes the state, which stops later checks.
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    if (playerHasTargetItem(player, targetItem)) {
                        onPlayerWon(server, player);
                        break;
                    }
                }
            }
            return;
        }

        // --- ESPERA TRAS LA VICTORIA ---
        if (gameState == STATE_WON && pendingWinTicks > 0) {
            // At 0 it becomes -1 and a single sync is sent; the state itself stays STATE_WON.
            pendingWinTicks--;
            if (pendingWinTicks == 0) {
                pendingWinTicks = -1;
                syncStateToAll(server);
            }
        }
    }

    /**
     * Clears both pending timers so no leftover countdown fires during the new spin, and sets time
     * and weather through commands run from the server's own command source.
     */
    private static void startSpin(MinecraftServer server) {
        pendingRerollTicks = -1;
        pendingWinTicks = -1;

        gameState = STATE_SPINNING;
        // Must stay above zero here, because requestRoll treats spinningTicks > 0 as "already
        // spinning"; tick derives the frame schedule from this starting value.
        spinningTicks = 45; // 2.25 segundos de mezcla casino
        runTimeTicks = 0L;
        winnerName = "";

        // Poner de día y despejar el clima
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "time set day");
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "weather clear");

        broadcastSound(server, SoundEvents.NOTE_BLOCK_HAT.value(), 1.0F, 1.0F);
        syncStateToAll(server);
    }

    /**
     * Scans every container slot of the player's inventory and returns on the first non-empty
     * stack of the target; the count is irrelevant, so a single item wins.
     */
    private static boolean playerHasTargetItem(ServerPlayer player, Item target) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem() == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters here: the target is fixed before the modifier's onStart runs, because the
     * Banquete modifier reads targetItem to avoid handing out the target, and the recipe is
     * computed before the final sync so clients receive the grid together with the new target.
     */
    private static void finishSpinAndStartRound(MinecraftServer server) {
        // Seleccionar ítem si no hay uno específico fijado
        if (specificSelectedItem != null) {
            targetItem = specificSelectedItem;
        } else {
            List<Item> pool = itemsByDifficulty.getOrDefault(selectedDifficulty, rollableItems);
            if (pool != null && !pool.isEmpty()) {
                targetItem = pool.get(RANDOM.nextInt(pool.size()));
            } else {
                targetItem = Items.IRON_INGOT; // Fallback extremo
            }
        }

        // Elegir un modificador/reto aleatoriamente si los retos están activos
        activeModifier = null;
        // Each entry of the table, including "ruleta:none", has the same chance: with the nine
        // built-in entries that is 1/9 each.
        if (modifiersEnabled && allModifiers != null && !allModifiers.isEmpty()) {
            activeModifier = allModifiers.get(RANDOM.nextInt(allModifiers.size()));
            if (activeModifier.onStart != null) {
                activeModifier.onStart.accept(server);
            }
        }

        // Calcular la receta inmediatamente
        computeRecipeForTarget(server, targetItem);

        gameState = STATE_PLAYING;
        winnerName = "";
        runTimeTicks = 0L;

        broadcastSound(server, SoundEvents.VAULT_ACTIVATE, 1.0F, 1.2F);
        broadcastSound(server, SoundEvents.NOTE_BLOCK_PLING.value(), 1.0F, 1.5F);

        broadcastMsg(server, Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━").withStyle(ChatFormatting.GOLD));
        broadcastMsg(server, Component.literal("NUEVO OBJETIVO: ")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .append(Component.translatable(targetItem.getDescriptionId()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)));

        // The no-challenge entry is still stored as activeModifier, so clients receive its name
        // and description even though chat leaves it out.
        if (activeModifier != null && !activeModifier.id.equals("ruleta:none")) {
            broadcastMsg(server, Component.literal("RETO ACTIVO: ")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                    .append(Component.literal(activeModifier.name).withStyle(activeModifier.color, ChatFormatting.BOLD))
                    .append(Component.literal(" - " + activeModifier.description).withStyle(ChatFormatting.GRAY)));
        }
        broadcastMsg(server, Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━").withStyle(ChatFormatting.GOLD));

        syncStateToAll(server);
    }

    /**
     * Switches to STATE_WON at once, which ends the per-4-tick win check, and starts the 3 s
     * post-win delay. Title timings 5, 60 and 15 are fade-in, stay and fade-out in ticks, and only
     * the winner sees the title, while sounds and chat go to everyone.
     */
    private static void onPlayerWon(MinecraftServer server, ServerPlayer player) {
        gameState = STATE_WON;
        winnerName = player.getGameProfile().name();
        pendingWinTicks = WIN_DELAY_TICKS;

        // Enviar Título y Subtítulo de victoria
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 60, 15));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.literal("GANASTE").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.literal("Ronda completada").withStyle(ChatFormatting.YELLOW)));

        broadcastSound(server, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 1.0F);
        broadcastSound(server, SoundEvents.PLAYER_LEVELUP, 1.0F, 1.0F);

        // Celebrar lanzando un cohete visual
        ServerLevel level = player.level();
        // The celebration rocket is best effort: any exception is swallowed so the win is still
        // announced and synced.
        try {
            FireworkRocketEntity firework = new FireworkRocketEntity(
                    level, player.getX(), player.getY() + 1.5, player.getZ(), new ItemStack(Items.FIREWORK_ROCKET));
            level.addFreshEntity(firework);
        } catch (Exception ignored) {}

        // Asegurar que siga siendo de día tras la victoria
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "time set day");
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "weather clear");

        broadcastMsg(server, Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━").withStyle(ChatFormatting.GOLD));
        broadcastMsg(server, Component.literal(winnerName + " gano la ronda consiguiendo ")
                .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
                .append(Component.translatable(targetItem.getDescriptionId()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        broadcastMsg(server, Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━").withStyle(ChatFormatting.GOLD));

        syncStateToAll(server);
    }

    // ============================================================
    // GENERACIÓN DE SPAWN INFINITA Y SEGURA (SIN VOID)
    // ============================================================
    private static BlockPos calculateNextSafeSpawn(ServerLevel overworld) {
        // Incremented first, so the first roll uses index 1 and the spawn is never placed at the
        // origin.
        roundIndex++;

        // Espiral de Fermat: ángulo de oro (aprox. 137.508 grados)
        double goldenAngle = 137.508;
        // Stepping by the golden angle spreads successive directions around the circle: round 1
        // points at 137.508°, round 2 at 275.016°, round 3 at 412.524 mod 360 = 52.524°.
        double angle = Math.toRadians((roundIndex * goldenAngle) % 360.0);

        // Distancia creciente: empieza separado y se aleja con cada ronda
        double distance = 3500.0 + (roundIndex * 1200.0) + RANDOM.nextInt(800);
        // The cast truncates toward zero; for round 1 at distance 4700, cos and sin of 137.508°
        // give roughly X -3465 and Z 3174.
        int baseX = (int) (Math.cos(angle) * distance);
        int baseZ = (int) (Math.sin(angle) * distance);

        int seaLevel = overworld.getSeaLevel();
        int bestX = baseX;
        int bestZ = baseZ;
        // Fallback height used when no candidate passes, so an unsuccessful search yields sea
        // level plus 4.
        int foundY = seaLevel + 4;

        // Intentar hasta 16 coordenadas vecinas desplazadas para encontrar tierra sólida
        for (int attempts = 0; attempts < 16; attempts++) {
            int testX = baseX + (attempts * 64);
            int testZ = baseZ + (attempts % 2 == 0 ? 1 : -1) * (attempts * 48);

            // Fetches the chunk at full status, generating it if needed, so the heightmap read
            // next reflects real terrain.
            overworld.getChunk(testX >> 4, testZ >> 4);
            // The heightmap value is the first free Y above the surface, so the surface block
            // itself sits at topY - 1.
            int topY = overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, testX, testZ);

            // Accepts only land at least two blocks above sea level whose top block is neither air
            // nor holding any fluid, so water tops and waterlogged tops are rejected.
            if (topY > seaLevel + 1) {
                BlockState blockState = overworld.getBlockState(new BlockPos(testX, topY - 1, testZ));
                if (blockState.getFluidState().isEmpty() && !blockState.isAir()) {
                    bestX = testX;
                    bestZ = testZ;
                    foundY = topY;
                    break;
                }
            }
        }

        // An accepted topY is already at least seaLevel + 2 and the fallback is seaLevel + 4, so
        // the max never lowers the result.
        return new BlockPos(bestX, Math.max(foundY, seaLevel + 2), bestZ);
    }

    /**
     * Moves everyone to a freshly computed spawn and resets them for the new round: full health,
     * food and saturation, no effects, and an emptied inventory holding only the ruleta item. The
     * world spawn is set to the same block, so players without their own spawn point respawn
     * there.
     */
    private static void resetPlayersAndWorld(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        BlockPos newSpawn = calculateNextSafeSpawn(overworld);
        // Adding 0.5 centres players on the block and +1 puts their feet one block above the spawn
        // block.
        double spawnX = newSpawn.getX() + 0.5;
        double spawnY = newSpawn.getY() + 1.0; // Un bloque por encima del spawn
        double spawnZ = newSpawn.getZ() + 0.5;

        // 1. Fijar el punto de spawn global
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(),
                "setworldspawn " + newSpawn.getX() + " " + newSpawn.getY() + " " + newSpawn.getZ());

        // 2. Fijar el propio clima
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "time set day");
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "weather clear");

        // 3. Asignar a los jugadores
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.setHealth(p.getMaxHealth());
            p.getFoodData().setFoodLevel(20);
            p.getFoodData().setSaturation(20.0F);
            p.removeAllEffects(); // Limpiar cualquier efecto de ronda anterior
            p.getInventory().clearContent();
            // Clearing and then adding means each player starts the round holding exactly one
            // ruleta. The tp below is issued by player name from the server's command source and
            // formatted with Locale.ROOT so coordinates always use a dot, for example "tp Name
            // -3464.5 71.0 3174.5".
            p.getInventory().add(new ItemStack(RuletaScavenger.RULETA_ITEM));

            // Teletransportar al nuevo spawn con el comando tp
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(),
                    String.format(Locale.ROOT, "tp %s %.1f %.1f %.1f", p.getGameProfile().name(), spawnX, spawnY, spawnZ));
        }

        broadcastSound(server, SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, 1.0F);
        broadcastMsg(server, Component.literal("Nueva zona virgen! [Ronda " + roundIndex + "]")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
        broadcastMsg(server, Component.literal("Spawn fijado en X: " + newSpawn.getX() + ", Z: " + newSpawn.getZ())
                .withStyle(ChatFormatting.GRAY));
    }

    // ============================================================
    // SINCRONIZACIÓN
    // ============================================================
    public static void syncStateToPlayer(ServerPlayer player) {
        // Builds one snapshot of the whole game state and sends it to a single player. Missing
        // values go out as defaults: AIR for no target, empty strings and "YELLOW" for no
        // modifier. The modifier color travels as its enum constant name, such as "AQUA".
        if (player == null) return;
        SyncRuletaStatePayload payload = new SyncRuletaStatePayload(
                BuiltInRegistries.ITEM.getKey(targetItem != null ? targetItem : Items.AIR),
                gameState,
                winnerName,
                activeModifier != null ? activeModifier.name : "",
                activeModifier != null ? activeModifier.description : "",
                activeModifier != null ? activeModifier.color.name() : "YELLOW",
                recipeFound,
                isFurnace,
                activeRecipeSlots,
                activeHint,
                runTimeTicks,
                pendingRerollTicks
        );
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Sends the same snapshot to each online player; it is called after most state changes and
     * periodically from tick.
     */
    public static void syncStateToAll(MinecraftServer server) {
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncStateToPlayer(player);
        }
    }

    // ============================================================
    // EXTRACCIÓN Y PISTAS DE CRAFTEO
    // ============================================================
    private static void computeRecipeForTarget(MinecraftServer server, Item target) {
        // Reset first so a target without a supported recipe never shows the previous target's
        // grid: nine EMPTY cells in a row-major 3x3 layout.
        activeRecipeSlots = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        recipeFound = false;
        isFurnace = false;
        activeHint = "";

        // For AIR or null the method returns before the hint step, so activeHint also stays empty.
        if (target == null || target == Items.AIR) return;

    // Wrapped so that a failing recipe or display lookup only logs at debug level and falls
    // through to the hint.
    try {
        RecipeManager recipeManager = server.getRecipeManager();
        // Las casillas de tag (p. ej. cualquier tablón) solo se resuelven con los registros del mundo
        ContextMap context = SlotDisplayContext.fromLevel(server.overworld());

        // Recipes are visited in the manager's iteration order, so when several recipes make the
        // target the first one reached is shown.
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {

            Recipe<?> r = holder.value();

            // Recorrer todas las representaciones gráficas de la receta
            for (RecipeDisplay display : r.display()) {

                // The result is resolved in the overworld's context. The first display whose result is
                // the target fills the grid and returns, so later recipes for the same item never
                // overwrite it. Display types other than shaped, shapeless and furnace are skipped
                // and the search goes on.
                ItemStack res = display.result().resolveForFirstStack(context);

                if (res.isEmpty() || !res.is(target)) continue;

                // -----------------------------------------------------
                // RECETAS SHAPED (3x3)
                // -----------------------------------------------------
                if (display instanceof ShapedCraftingRecipeDisplay shaped) {

                    recipeFound = true;
                    isFurnace = false;

                    for (int row = 0; row < shaped.height(); row++) {

                        for (int col = 0; col < shaped.width(); col++) {

                            // The grid is always 3 wide while the ingredient list is width-wide,
                            // so cells are remapped: in a 2x2 recipe, row 1 col 0 is ingredient 2
                            // but grid slot 3.
                            int slotIndex = row * 3 + col;
                            int ingIndex  = row * shaped.width() + col;

                            // Guards against an ingredient list shorter than width times height;
                            // such cells stay EMPTY.
                            if (ingIndex < shaped.ingredients().size()) {

                                SlotDisplay sd = shaped.ingredients().get(ingIndex);

                                ItemStack st = sd.resolveForFirstStack(context);

                                activeRecipeSlots.set(
                                        slotIndex,
                                        st != null ? st : ItemStack.EMPTY
                                );
                            }
                        }
                    }

                    // Returning skips the hint, so activeHint stays empty whenever a recipe was
                    // found.
                    return;
                }

                // -----------------------------------------------------
                // RECETAS SHAPELESS
                // -----------------------------------------------------
                if (display instanceof ShapelessCraftingRecipeDisplay shapeless) {

                    recipeFound = true;
                    isFurnace = false;

                    // Shapeless ingredients fill the first cells in list order, capped at nine;
                    // their grid positions carry no meaning.
                    for (int i = 0; i < shapeless.ingredients().size() && i < 9; i++) {

                        SlotDisplay sd = shapeless.ingredients().get(i);

                        ItemStack st = sd.resolveForFirstStack(context);

                        activeRecipeSlots.set(
                                i,
                                st != null ? st : ItemStack.EMPTY
                        );
                    }

                    return;
                }

                // -----------------------------------------------------
                // HORNOS / SMELTING
                // -----------------------------------------------------
                if (display instanceof FurnaceRecipeDisplay furnace) {

                    recipeFound = true;
                    isFurnace = true;

                    ItemStack st = furnace.ingredient()
                            .resolveForFirstStack(context);

                    // Only the single smelting input is shown, in cell 0; the fuel slot of the
                    // display is not part of the grid.
                    activeRecipeSlots.set(
                            0,
                            st != null ? st : ItemStack.EMPTY
                    );

                    return;
                }
            }
        }

    } catch (Throwable t) {
        // Only the exception message is logged, without the stack trace.
        RuletaScavenger.LOGGER.debug(
                "No se pudo extraer receta: {}",
                t.getMessage()
        );
    }

    // Reached only when no shaped, shapeless or furnace display produced the target, or after a
    // failure.
    activeHint = getObtainHint(target);
}

    /**
     * Picks a fixed hint by substring checks on the registry path, testing groups in a fixed order
     * where the first match wins: "golden_apple" passes the mining, animal, mob and crop groups
     * and lands on the tree hint through "apple", while "cooked_chicken" gets the animal hint.
     * Anything unmatched gets the generic exploration hint.
     */
    public static String getObtainHint(Item item) {
        String id = BuiltInRegistries.ITEM.getKey(item).getPath().toLowerCase();
        if (id.contains("diamond") || id.contains("ancient_debris") || id.contains("gold_ore") || id.contains("iron_ore") || id.contains("coal_ore") || id.contains("copper_ore") || id.contains("lapis_ore") || id.contains("redstone_ore") || id.contains("emerald_ore")) {
            return "Se obtiene picando bajo tierra en la capa adecuada.";
        }
        if (id.contains("beef") || id.contains("porkchop") || id.contains("mutton") || id.contains("chicken") || id.contains("rabbit") || id.contains("feather") || id.contains("leather") || id.contains("wool")) {
            return "Se obtiene de animales pasivos (vacas, ovejas, cerdos, etc.).";
        }
        if (id.contains("bone") || id.contains("rotten_flesh") || id.contains("string") || id.contains("spider_eye") || id.contains("gunpowder") || id.contains("ender_pearl") || id.contains("blaze_rod") || id.contains("ghast_tear") || id.contains("slime_ball")) {
            return "Se obtiene eliminando criaturas hostiles (mobs).";
        }
        if (id.contains("wheat") || id.contains("carrot") || id.contains("potato") || id.contains("beetroot") || id.contains("melon") || id.contains("pumpkin") || id.contains("sugar_cane") || id.contains("bamboo") || id.contains("cactus")) {
            return "Se obtiene cosechando o recolectando cultivos en la superficie.";
        }
        if (id.contains("sapling") || id.contains("log") || id.contains("leaves") || id.contains("apple")) {
            return "Se recolecta talando arboles y hojas en biomas con vegetacion.";
        }
        if (id.contains("fish") || id.contains("cod") || id.contains("salmon")) {
            return "Se obtiene pescando en masas de agua o cazando en rios y oceanos.";
        }
        if (id.contains("nether") || id.contains("basalt") || id.contains("blackstone") || id.contains("soul_")) {
            return "Se encuentra explorando la dimension del Nether.";
        }
        if (id.contains("end_") || id.contains("purpur") || id.contains("chorus") || id.contains("shulker") || id.contains("elytra")) {
            return "Se encuentra explorando las islas de la dimension del End.";
        }
        return "Explora el mundo, cuevas, estructuras o aldeas para conseguirlo.";
    }

    // ============================================================
    // INICIALIZACIÓN DE ÍTEMS Y RETOS
    // ============================================================
    private static void ensureInitialized(MinecraftServer server) {
        // The null checks make this cheap after the first call. rollableItems must exist before
        // itemsByDifficulty is built, because that builder iterates it, so this order must be
        // kept.
        if (allModifiers == null) {
            allModifiers = buildAllModifiers();
        }
        if (rollableItems == null) {
            rollableItems = buildRollableItems();
        }
        if (itemsByDifficulty == null) {
            itemsByDifficulty = buildItemsByDifficulty();
        }
    }

    /**
     * Builds the challenge table in draw order; each onStart affects only players online when the
     * round starts. A duration of 100000 ticks is over 83 minutes, and the trailing false, false
     * make the effects non-ambient with hidden particles. Amplifiers are zero-based, so 2 means
     * level III.
     */
    private static List<GameModifier> buildAllModifiers() {
        List<GameModifier> list = new ArrayList<>();
        list.add(new GameModifier("ruleta:none", "Sin Reto", "Ronda pacifica sin efectos especiales.", ChatFormatting.GRAY, null));
        list.add(new GameModifier("ruleta:salto", "Salto Alto", "Salto potenciado de nivel III para todos.", ChatFormatting.YELLOW, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                p.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 100000, 2, false, false));
            }
        }));
        list.add(new GameModifier("ruleta:gravedad", "Gravedad Lunar", "Baja gravedad y caida lenta.", ChatFormatting.AQUA, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100000, 0, false, false));
                p.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 100000, 1, false, false));
            }
        }));
        list.add(new GameModifier("ruleta:velocidad", "Velocidad Extrema", "Velocidad de nivel II permanente.", ChatFormatting.AQUA, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                p.addEffect(new MobEffectInstance(MobEffects.SPEED, 100000, 1, false, false));
            }
        }));
        list.add(new GameModifier("ruleta:hambre_cero", "Hambre Cero", "Saturacion constante.", ChatFormatting.GOLD, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                p.addEffect(new MobEffectInstance(MobEffects.SATURATION, 100000, 1, false, false));
            }
        }));
        list.add(new GameModifier("ruleta:inmune_fuego", "Inmune al Fuego", "Resistencia contra la lava y el fuego.", ChatFormatting.GOLD, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100000, 0, false, false));
            }
        }));
        list.add(new GameModifier("ruleta:ceguera", "Ceguera Esporadica", "Vision reducida durante la ronda.", ChatFormatting.DARK_PURPLE, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                // 160 ticks is 8 seconds, so this blindness wears off early in the round.
                p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 160, 0, false, false));
            }
        }));
    // For each of the four armor slots the worn stack is taken off and added to the player's
    // inventory.
    list.add(new GameModifier(
        "ruleta:sin_armadura",
        "Sin Armadura",
        "La armadura equipada se guarda en el inventario.",
        ChatFormatting.RED,
        server -> {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                for (EquipmentSlot slot : new EquipmentSlot[]{
                        EquipmentSlot.HEAD,
                        EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS,
                        EquipmentSlot.FEET
                }) {
                    ItemStack st = p.getItemBySlot(slot);
                    if (!st.isEmpty()) {
                        p.setItemSlot(slot, ItemStack.EMPTY);
                        p.getInventory().add(st);
                    }
                }
            }
        }
));
        // Reads targetItem, which finishSpinAndStartRound sets before running onStart, and skips
        // whichever gift equals the current target.
        list.add(new GameModifier("ruleta:banquete", "Banquete", "Regalo de 16 filetes cocinados y 3 manzanas doradas.", ChatFormatting.GOLD, s -> {
            for (ServerPlayer p : s.getPlayerList().getPlayers()) {
                // El regalo no incluye el objetivo de la ronda: quien lo recibiera ganaría al instante
                if (targetItem != Items.COOKED_BEEF) p.getInventory().add(new ItemStack(Items.COOKED_BEEF, 16));
                if (targetItem != Items.GOLDEN_APPLE) p.getInventory().add(new ItemStack(Items.GOLDEN_APPLE, 3));
            }
        }));
        return list;
    }

    /**
     * Every registered item except an explicit deny set and id-pattern rules; the result follows
     * registry iteration order, so items registered by other mods are included as well.
     */
    private static List<Item> buildRollableItems() {
        Set<Item> excluded = Set.of(
                Items.AIR,
                Items.BARRIER,
                Items.COMMAND_BLOCK,
                Items.CHAIN_COMMAND_BLOCK,
                Items.REPEATING_COMMAND_BLOCK,
                Items.STRUCTURE_BLOCK,
                Items.STRUCTURE_VOID,
                Items.JIGSAW,
                Items.DEBUG_STICK,
                Items.KNOWLEDGE_BOOK,
                Items.BUNDLE,
                Items.WRITTEN_BOOK,
                Items.WRITABLE_BOOK,
                Items.LIGHT,
                Items.BEDROCK,
                Items.END_PORTAL_FRAME,
                Items.DRAGON_EGG,
                // La propia Ruleta: todos la llevan tras el reinicio y ganarían al instante
                RuletaScavenger.RULETA_ITEM
        );
        return BuiltInRegistries.ITEM.stream()
                .filter(item -> {
                    if (excluded.contains(item)) return false;
                    String id = BuiltInRegistries.ITEM.getKey(item).getPath().toLowerCase();
                    // Spawn eggs are matched by suffix; the remaining rules are substring matches
                    // on the path, so for example every "infested_" block is dropped.
                    if (id.endsWith("_spawn_egg") || id.equals("spawn_egg")) return false;
                    if (id.contains("command_block")) return false;
                    if (id.contains("structure_")) return false;
                    if (id.contains("debug_")) return false;
                    if (id.contains("knowledge_book")) return false;
                    if (id.contains("infested_")) return false;
                    if (id.contains("petrified_oak_slab")) return false;
                    if (id.contains("player_head") || id.contains("player_wall_head")) return false;
                    if (id.equals("bundle")) return false;
                    return true;
                })
                .collect(Collectors.toList());
    }

    /**
     * Tests tiers from hardest to easiest and returns the first whose substring list matches, so
     * an id that matches several tiers gets the hardest: "enchanted_golden_apple" is EXTREMO even
     * though "golden_apple" would match MUY_DIFICIL, and "diamond_sword" is MUY_DIFICIL. Ids
     * matching nothing fall to FACIL, such as "stick".
     */
    private static Difficulty classifyItem(Item item) {
        String id = BuiltInRegistries.ITEM.getKey(item).getPath().toLowerCase();
        
        // --- EXTREMO ---
        if (id.contains("netherite") || id.contains("elytra") || id.contains("beacon") 
                || id.contains("nether_star") || id.contains("dragon_") || id.contains("conduit") 
                || id.contains("heavy_core") || id.contains("mace") || id.contains("trident")
                || id.contains("sponge") || id.contains("shulker_box") || id.contains("shulker_shell")
                || id.contains("totem_of_undying") || id.contains("enchanted_golden_apple")
                || id.contains("recovery_compass") || id.contains("echo_shard") || id.contains("smithing_template")) {
            return Difficulty.EXTREMO;
        }
        
        // --- MUY DIFICIL ---
        if (id.contains("diamond") || id.contains("blaze_") || id.contains("ghast_tear") 
                || id.contains("nether_wart") || id.contains("ender_eye") || id.contains("ender_pearl")
                || id.contains("end_stone") || id.contains("end_crystal") || id.contains("chorus_")
                || id.contains("purpur_") || id.contains("nautilus_shell") || id.contains("heart_of_the_sea")
                || id.contains("prismarine") || id.contains("sea_lantern") || id.contains("ancient_debris")
                || id.contains("breeze_") || id.contains("wind_charge") || id.contains("crafter")
                || id.contains("music_disc") || id.contains("skull") || id.contains("head")
                || id.contains("golden_apple") || id.contains("saddle") || id.contains("horse_armor")
                || id.contains("lead") || id.contains("name_tag") || id.contains("potion")) {
            return Difficulty.MUY_DIFICIL;
        }
        
        // --- DIFICIL ---
        if (id.contains("obsidian") || id.contains("enchanting_table") || id.contains("anvil") 
                || id.contains("brewing_stand") || id.contains("quartz") || id.contains("gold_") 
                || id.contains("golden_") || id.contains("slime_") || id.contains("honey_")
                || id.contains("beehive") || id.contains("piston") || id.contains("observer")
                || id.contains("hopper") || id.contains("dispenser") || id.contains("dropper")
                || id.contains("comparator") || id.contains("repeater") || id.contains("tnt")
                || id.contains("crossbow") || id.contains("shield") || id.contains("iron_sword")
                || id.contains("iron_pickaxe") || id.contains("iron_axe") || id.contains("iron_helmet")
                || id.contains("iron_chestplate") || id.contains("iron_leggings") || id.contains("iron_boots")
                || id.contains("compass") || id.contains("clock") || id.contains("spyglass")
                || id.contains("brush") || id.contains("glowstone") || id.contains("netherrack")
                || id.contains("gunpowder") || id.contains("emerald")) {
            return Difficulty.DIFICIL;
        }
        
        // --- NORMAL ---
        if (id.contains("iron_ingot") || id.contains("iron_nugget") || id.contains("raw_iron") 
                || id.contains("copper_") || id.contains("raw_copper") || id.contains("redstone") 
                || id.contains("lapis_") || id.contains("bucket") || id.contains("shears")
                || id.contains("flint_and_steel") || id.contains("bow") || id.contains("arrow")
                || id.contains("boat") || id.contains("rail") || id.contains("minecart")
                || id.contains("cooked_") || id.contains("bread") || id.contains("torch")
                || id.contains("lantern") || id.contains("glass") || id.contains("brick")
                || id.contains("leather_") || id.contains("book") || id.contains("bookshelf")
                || id.contains("barrel") || id.contains("chest") || id.contains("candle")
                || id.contains("stone_") || id.contains("cobblestone") || id.contains("wool")
                || id.contains("carpet") || id.contains("concrete") || id.contains("terracotta")) {
            return Difficulty.NORMAL;
        }
        
        // --- FACIL ---
        return Difficulty.FACIL;
    }

    /**
     * Two passes: each rollable item is classified into exactly one tier, then the tiers are
     * walked in declaration order to build cumulative pools. If FACIL has 100 items and NORMAL 50,
     * the NORMAL pool holds 150, and EXTREMO ends up with every rollable item.
     */
    private static Map<Difficulty, List<Item>> buildItemsByDifficulty() {
        Map<Difficulty, List<Item>> base = new HashMap<>();
        for (Difficulty diff : Difficulty.values()) {
            base.put(diff, new ArrayList<>());
        }

        for (Item item : rollableItems) {
            Difficulty diff = classifyItem(item);
            base.get(diff).add(item);
        }

        // Cada dificultad incluye también los ítems de las dificultades inferiores
        Map<Difficulty, List<Item>> result = new HashMap<>();
        List<Item> accumulated = new ArrayList<>();
        for (Difficulty diff : Difficulty.values()) {
            accumulated.addAll(base.get(diff));
            // A fresh copy per tier, so later additions to accumulated don't leak into pools
            // already stored.
            result.put(diff, new ArrayList<>(accumulated));
        }
        return result;
    }

    // ============================================================
    // SERVICIOS DE LIMPIEZA Y COMUNICACIÓN
    // ============================================================
    private static void cleanDroppedRuletas(MinecraftServer server) {
        // Scans every entity in every loaded dimension and discards item entities carrying the
        // ruleta item; the cost grows with the entity count, and tick calls this every 40 ticks.
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof ItemEntity itemEntity) {
                    if (itemEntity.getItem().is(RuletaScavenger.RULETA_ITEM)) {
                        itemEntity.discard();
                    }
                }
            }
        }
    }

    public static void broadcastMsg(MinecraftServer server, Component msg) {
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(msg);
        }
    }

    /**
     * The true flag sends the message to the action bar above the hotbar instead of the chat.
     */
    public static void broadcastActionbar(MinecraftServer server, Component msg) {
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(msg, true);
        }
    }

    /**
     * Each player gets the sound at their own position, so everyone hears it at the same volume
     * wherever they are; the sound seed is drawn from the overworld's random.
     */
    public static void broadcastSound(MinecraftServer server, SoundEvent sound, float volume, float pitch) {
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.connection.send(new ClientboundSoundPacket(
                    BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound),
                    SoundSource.PLAYERS,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    volume,
                    pitch,
                    server.overworld().getRandom().nextLong()
            ));
        }
    }
}
