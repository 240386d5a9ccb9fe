/*
 * Draws the client overlay for a roulette scavenger game: a top-centre stopwatch with the target
 * item, a banner while the roulette spins, a countdown before a reroll, and a top-left guide for
 * crafting, smelting or otherwise obtaining the target. init hooks renderHud into the HUD just
 * after the hotbar. updateState copies each server sync payload into static fields, which every
 * render call then reads, so the overlay shows its defaults until the first payload arrives. The
 * stopwatch runs locally: updateState anchors a start time from the server's tick count, and the
 * renderer subtracts it from the wall clock on each draw, freezing a duration once the game is
 * won. Guide slots turn green when the player's inventory holds any stack of that slot's item.
 */
package com.melrivik.ruleta.gui;

import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * All members are static, so there is one overlay state per client. The synced fields are private
 * and written only in updateState, while the render methods only read them.
 */
public class RuletaHud {

    /**
     * When false, renderHud returns before drawing anything. updateState does not check this flag,
     * so the timer is still correct when the HUD is shown again.
     */
    public static boolean hudVisible = true;

    // ── Estado sincronizado ───────────────────────────────────────────────
    private static int gameState = RuletaHandler.STATE_IDLE;
    /**
     * Starts as AIR while the state is IDLE, which renderHud treats as no roulette yet, so nothing
     * is drawn before the first sync.
     */
    private static Item targetItem = Items.AIR;
    private static String winnerName = "";
    private static String modifierName = "";
    private static String modifierDesc = "";
    /**
     * Name of a ChatFormatting constant. renderCenteredTimer resolves it after upper-casing and
     * uses yellow when it matches no constant.
     */
    private static String modifierColorName = "YELLOW";

    // Llenado en updateState
    private static boolean recipeFound = false;
    /**
     * When recipeFound is set, picks the one-input furnace layout instead of the 3x3 crafting
     * grid.
     */
    private static boolean isFurnace = false;
    /**
     * Slots are in row-major order: index 0 is the furnace input, or the crafting cell at row * 3
     * + col. A shorter list leaves the remaining cells empty.
     */
    private static List<ItemStack> recipeSlots = new ArrayList<>();
    /**
     * Free-text obtain instructions, shown only when no recipe was found and the trimmed text is
     * non-empty.
     */
    private static String obtainHint = "";
    /**
     * Ticks until a reroll. Only values above zero show the top-right notice, so the initial -1
     * keeps it hidden.
     */
    private static int pendingRerollTicks = -1;

    // Timer local del cliente, sincronizado con el servidor
    private static long clientStartEpochMs = 0L;
    /**
     * Zero marks both fields as unset. clientStartEpochMs is the wall-clock instant the run began
     * on this client, and clientWinDurationMs is the final time, captured on the first won sync.
     */
    private static long clientWinDurationMs = 0L;

    // ── Paleta de colores pastel kawaii ───────────────────────────────────
    private static final int COL_BG = 0xDF2A1B24; // morado oscuro semitransparente
    private static final int COL_BORDER_L = 0xFFFFB5D5; // rosa claro borde superior/izq
    private static final int COL_BORDER_D = 0xFF8A4668; // lila oscuro borde inferior/der
    private static final int COL_ACCENT = 0xFFFF85B3; // rosa fuerte acento
    private static final int COL_INNER_TL = 0xFF5C2945; // inner top/left interior
    private static final int COL_INNER_BR = 0xFF200F1B; // inner bottom/right interior

    // Slots de receta
    private static final int COL_SLOT_BG = 0xDE331D2D;
    private static final int COL_SLOT_TL = 0xFF1F0F1B;
    private static final int COL_SLOT_BR = 0xFF8A4668;

    // Slot completado (item obtenido)
    private static final int COL_SLOT_OK = 0xDD2D5A38; // verde oscuro
    private static final int COL_SLOT_OK_TL = 0xFF1B3822;
    private static final int COL_SLOT_OK_BR = 0xFF58A36E;

    /**
     * Registers renderHud under the ruleta_scavenger:game_hud id as a layer drawn just after the
     * vanilla hotbar, so the overlay paints over it.
     */
    public static void init() {
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,
                Identifier.fromNamespaceAndPath("ruleta_scavenger", "game_hud"),
                RuletaHud::renderHud);
    }

    /**
     * Copies one server snapshot into the static fields; a null payload is ignored and the
     * previous state stays on screen. Null strings and a null slot list become empty values, so
     * the render methods can call isEmpty and get without null checks.
     */
    public static void updateState(SyncRuletaStatePayload payload) {
        if (payload == null)
            return;

        // 1. Sincronizar ítem objetivo
        targetItem = BuiltInRegistries.ITEM.getValue(payload.targetItemId());
        if (targetItem == null)
            targetItem = Items.AIR;

        // 2. Guardar estado anterior para detectar transiciones
        int oldState = gameState;
        gameState = payload.gameState();

        // 3. Otros campos básicos
        winnerName = payload.winnerName();
        modifierName = payload.modifierName() != null ? payload.modifierName().trim() : "";
        modifierDesc = payload.modifierDesc() != null ? payload.modifierDesc().trim() : "";
        modifierColorName = payload.modifierColorName() != null ? payload.modifierColorName().trim() : "YELLOW";
        recipeFound = payload.recipeFound();
        isFurnace = payload.isFurnace();
        recipeSlots = payload.slots() != null ? payload.slots() : Collections.emptyList();
        obtainHint = payload.hint() != null ? payload.hint().trim() : "";
        pendingRerollTicks = payload.pendingRerollTicks();

        // 4. Sincronizar cronómetro con snap de tiempo del servidor
        long now = System.currentTimeMillis();

        // The three branches keep the stopwatch consistent: PLAYING anchors a start time, WON
        // freezes the elapsed time once, and any other state clears both so the next run starts
        // from zero.
        if (gameState == RuletaHandler.STATE_PLAYING) { // Jugando
            // Sincronizar el tiempo inicial usando el tiempo real del servidor
            // (runTimeTicks)
            if (oldState != RuletaHandler.STATE_PLAYING || clientStartEpochMs == 0L) {
                // Calculamos la época sincronizada con el servidor
                long serverElapsedMs = payload.runTimeTicks() * 50L;
                // Server ticks are 50 ms each, so backdating by the elapsed ticks lines the local
                // clock up with the server; for example, runTimeTicks 600 gives 30000 ms and the
                // stopwatch starts at 0:00:30. This runs only on entering PLAYING or when no start
                // is set, so repeated syncs don't make the display jump.
                clientStartEpochMs = now - serverElapsedMs;
                // Clearing the frozen duration lets a later win capture a new value.
                clientWinDurationMs = 0;
            }
        } else if (gameState == RuletaHandler.STATE_WON) { // Ganado
            // Capturar el duration final
            if (clientWinDurationMs == 0L) {
                // Once captured, the duration is kept for every further WON sync, so the final
                // time stays fixed. With a local start it is measured on this client's clock; a
                // start 90 s ago gives 90000 ms.
                if (clientStartEpochMs > 0L) {
                    clientWinDurationMs = now - clientStartEpochMs;
                } else {
                    // Si entramos tarde (ya ganado), usar el delta que viene del servidor
                    clientWinDurationMs = payload.runTimeTicks() * 50L;
                }
            }
        } else {
            // Reset (cualquier otro estado)
            clientStartEpochMs = 0L;
            clientWinDurationMs = 0L;
        }
    }

    /**
     * Does nothing when the HUD is hidden or no world or player is loaded. The draw order is the
     * timer or spin banner, then the reroll notice, then the recipe panel, so later pieces paint
     * over earlier ones where they overlap.
     */
    public static void renderHud(GuiGraphicsExtractor guiGraphics,
            DeltaTracker deltaTracker) {
        if (!hudVisible)
            return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null)
            return;
        Font font = mc.font;

        // 1) Cronómetro centrado kawaii (Y=4)
        if (gameState == RuletaHandler.STATE_IDLE || gameState == RuletaHandler.STATE_PLAYING || gameState == RuletaHandler.STATE_WON) {
            // The idle state shows the timer only once a target exists; before that the top of the
            // screen stays empty.
            if (gameState == RuletaHandler.STATE_IDLE && (targetItem == null || targetItem == Items.AIR)) {
                // No mostrar nada si aún no hay ruleta activa
            } else {
                renderCenteredTimer(guiGraphics, mc, font);
            }
        } else if (gameState == RuletaHandler.STATE_SPINNING) {
            // SPINNING replaces the timer with a banner in the same top-centre spot, so the two
            // never show together.
            renderCenteredSpinningHud(guiGraphics, font);
        }

        // 2) Aviso de reinicio arriba a la derecha
        if (pendingRerollTicks > 0) {
            // Shown in every game state, independently of the timer and the guide.
            renderTopRightRerollNotice(guiGraphics, font);
        }

        // 3) Panel de receta
        if (gameState == RuletaHandler.STATE_PLAYING && targetItem != null && targetItem != Items.AIR) {
            // Only while PLAYING: during a spin or after a win the guide is hidden even if recipe
            // data is still set.
            renderRecipeGuide(guiGraphics, mc, font);
        }
    }

    // ── Giro de ruleta ────────────────────────────────────────────────────

    private static void renderCenteredSpinningHud(GuiGraphicsExtractor guiGraphics,
            Font font) {
        // The panel is the text width plus 10 px of padding per side, centred horizontally at y =
        // 4, the same row as the timer.
        int screenW = guiGraphics.guiWidth();
        Component spinText = Component
                .literal("✿ GIRANDO RULETA... ✿")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
        int textW = font.width(spinText);
        int w = textW + 20;
        int h = 18;
        int x = (screenW - w) / 2;
        int y = 4;

        drawCutePanel(guiGraphics, x, y, w, h, COL_BG);
        // The accent line overwrites the panel's top inner-shadow row, giving a one-pixel
        // highlight just under the border.
        guiGraphics.fill(x + 2, y + 1, x + w - 2, y + 2, COL_ACCENT);
        guiGraphics.text(font, spinText, x + 10, y + 5, COL_BORDER_L, true);
    }

    private static void renderTopRightRerollNotice(GuiGraphicsExtractor guiGraphics,
            Font font) {
        int screenW = guiGraphics.guiWidth();
        // Integer division drops the fraction, and adding one keeps the count from reading 0 while
        // ticks remain: 25 ticks give 2s and 1 tick gives 1s.
        int secondsLeft = (pendingRerollTicks / 20) + 1;
        Component notice = Component
                .literal("⌛ Reiniciando: " + secondsLeft + "s")
                .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        int textW = font.width(notice);
        int w = textW + 14;
        int h = 16;
        // Anchors the panel's right edge 6 px from the screen edge, so the panel grows leftward as
        // the text gets wider.
        int x = screenW - w - 6;
        int y = 6;

        drawCutePanel(guiGraphics, x, y, w, h, 0xDF3D1C24); // Fondo rojizo oscuro
        guiGraphics.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFFF5555);
        guiGraphics.text(font, notice, x + 7, y + 4, 0xFFFFEE88, true);
    }

    // ── Cronómetro centrado Y=4 ───────────────────────────────────────────

    private static void renderCenteredTimer(GuiGraphicsExtractor guiGraphics, Minecraft mc,
            Font font) {
        boolean won = (gameState == RuletaHandler.STATE_WON);
        long totalElapsedMs;

        // A won game shows the frozen duration. Otherwise the time is the wall clock minus the
        // anchored start, clamped at zero if the clock reads earlier than the start, and zero
        // while no start is set.
        if (won) {
            totalElapsedMs = clientWinDurationMs > 0 ? clientWinDurationMs : 0L;
        } else {
            if (clientStartEpochMs > 0L) {
                totalElapsedMs = Math.max(0L, System.currentTimeMillis() - clientStartEpochMs);
            } else {
                totalElapsedMs = 0L;
            }
        }

        // Breaking down 3725 s gives 1 hour, 2 minutes and 5 seconds. Hours are not wrapped, so a
        // run past a day keeps counting up.
        long totalSeconds = totalElapsedMs / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds % 3600) / 60);
        int seconds = (int) (totalSeconds % 60);
        // 1234 ms shows ".23". A full example is 3725400 ms, which shows "1:02:05.40".
        int hundredths = (int) ((totalElapsedMs % 1000) / 10); // 2 dígitos

        String timeStr = String.format("%d:%02d:%02d", hours, minutes, seconds);
        String hundredthsStr = String.format(".%02d", hundredths);

        int screenW = guiGraphics.guiWidth();

        // Medir el ancho total (escalando el tiempo e ítem)
        int timeScaled = font.width(timeStr) * 2;
        int hundredthsW = font.width(hundredthsStr);
        int totalTimeW = timeScaled + hundredthsW;
        int itemW = (targetItem != null && targetItem != Items.AIR) ? 18 : 0;
        int innerPad = 10;
        int innerPadY = 6;
        int contentW = totalTimeW + (itemW > 0 ? 6 + itemW : 0);

        int boxW = contentW + innerPad * 2;
        int boxH = 22;
        int boxX = (screenW - boxW) / 2;
        int boxY = 4;

        int currentBg = won ? 0xDF4A3010 : COL_BG; // Fondo dorado oscuro si está ganado
        drawCutePanel(guiGraphics, boxX, boxY, boxW, boxH, currentBg);
        int accentCol = won ? 0xFFFFD700 : COL_ACCENT;
        guiGraphics.fill(boxX + 2, boxY + 1, boxX + boxW - 2, boxY + 2, accentCol);

        int color = won ? 0xFFFFD700 : 0xFFFFF0F5; // Dorado si gana, blanco relajado si no
        int shadowColor = won ? 0x55443300 : 0x55301020;

        int contentX = boxX + innerPad;
        // 4 + 6 - 3 puts the content row at y = 7.
        int contentY = boxY + innerPadY - 3; // Centrado vertical ajustado

        // Timer escalado (offset mínimo mediante push matrix para sombra 3D)
        guiGraphics.pose().pushMatrix();
        // The outer matrix makes contentX, contentY the origin for the timer, hundredths and item,
        // so their coordinates below are relative to it.
        guiGraphics.pose().translate(contentX, contentY);

        guiGraphics.pose().pushMatrix();
        // Inside this nested matrix, one text unit is two screen pixels.
        guiGraphics.pose().scale(2.0f, 2.0f);

        // Sombra (sin corrimiento global porque lo hicimos translate arriba)
        guiGraphics.text(font, timeStr, 0, 0, shadowColor, false);

        // Texto principal
        guiGraphics.pose().translate(-0.5f, -0.5f); // mínimo offset local en escala
        // The main text is shifted by -0.5 in scaled space, one screen pixel up and left, so the
        // shadow drawn first at the origin shows one pixel below and to the right of it.
        guiGraphics.text(font, timeStr, 0, 0, color, false);

        // Popping the scale leaves the translated frame active, so the hundredths are drawn at
        // normal size right after the doubled time text.
        guiGraphics.pose().popMatrix();

        // Centésimas
        int hundredthsColor = won ? 0xFFFFEE88 : COL_BORDER_L;
        // Las coordenadas ahora referencian a la nueva matriz pusheada (contentX,
        // contentY)
        guiGraphics.text(font, hundredthsStr, timeScaled, 8, hundredthsColor, true);

        // Ítem objetivo si ya se gira
        if (targetItem != null && targetItem != Items.AIR) {
            // The item sits 6 px after the time and hundredths, matching the 6 + 18 px reserved in
            // contentW.
            int itemX = totalTimeW + 6;
            ItemStack stack = new ItemStack(targetItem);
            guiGraphics.item(stack, itemX, 0);
            guiGraphics.itemDecorations(font, stack, itemX, 0);
        }

        // Pairs with the first push; after it, the modifier box below uses plain screen
        // coordinates.
        guiGraphics.pose().popMatrix();

        // Modificador debajo subcentrado
        boolean hasModifier = !modifierName.isEmpty() && !modifierName.equalsIgnoreCase("Sin Reto");
        // No modifier box is drawn for an empty name or for the name "Sin Reto" in any letter
        // case.
        if (hasModifier) {
            ChatFormatting col;
            try {
                // valueOf throws for a name that matches no constant, and the catch turns that
                // into yellow.
                col = ChatFormatting.valueOf(modifierColorName.toUpperCase());
            } catch (Exception e) {
                col = ChatFormatting.YELLOW;
            }

            Component modText = Component
                    .literal("★ " + modifierName)
                    .withStyle(col, ChatFormatting.BOLD);
            int modW = font.width(modText);
            int modPad = 8;
            int modBoxW = modW + modPad * 2;
            int modBoxH = 13;
            int modX = (screenW - modBoxW) / 2;
            // Placed 3 px under the timer box: 4 + 22 + 3 = 29.
            int modY = boxY + boxH + 3;

            drawCutePanel(guiGraphics, modX, modY, modBoxW, modBoxH, 0xDF261220);
            guiGraphics.fill(modX + 2, modY + 1, modX + modBoxW - 2, modY + 2, COL_ACCENT);
            guiGraphics.text(font, modText, modX + modPad, modY + 3, 0xFFFFFFFF, true);
        }
    }

    // ── Panel de receta / obtención ──────────────────────────────────────────

    private static void renderRecipeGuide(GuiGraphicsExtractor guiGraphics, Minecraft mc,
            Font font) {
        int guideX = 6;
        int guideY = 6;

        // Order of choice: the furnace or crafting layout when a recipe exists, otherwise the hint
        // panel, otherwise nothing.
        if (recipeFound) {
            if (isFurnace) {
                renderFurnaceGuide(guiGraphics, font, mc, guideX, guideY);
            } else {
                renderCraftingGuide(guiGraphics, font, mc, guideX, guideY);
            }
        } else if (!obtainHint.isEmpty()) {
            Component header = Component
                    .literal("✦ Obtención:")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);

            int maxTextWidth = 160;
            List<FormattedText> wrappedLines = font.getSplitter()
                    .splitLines(obtainHint, maxTextWidth, Style.EMPTY);

            // Each wrapped line takes 10 px, and the panel is 16 px of header plus the lines, so a
            // hint wrapped into 3 lines gives a 46 px panel. The width stays fixed at 174 px
            // whatever the line lengths.
            int textHeight = wrappedLines.size() * 10;
            int bgW = maxTextWidth + 14;
            int bgH = 16 + textHeight;

            drawCutePanel(guiGraphics, guideX, guideY, bgW, bgH, COL_BG);
            guiGraphics.fill(guideX + 2, guideY + 1, guideX + bgW - 2, guideY + 2, COL_ACCENT);
            guiGraphics.text(font, header, guideX + 6, guideY + 4, COL_BORDER_L, true);

            int currentY = guideY + 16;
            for (FormattedText line : wrappedLines) {
                // Lines are drawn as plain strings, so every line uses the same white colour.
                guiGraphics.text(font, line.getString(), guideX + 6, currentY, 0xFFFFFFFF, true);
                currentY += 10;
            }
        }
    }

    private static void renderFurnaceGuide(GuiGraphicsExtractor guiGraphics, Font font,
            Minecraft mc, int guideX, int guideY) {
        int bgW = 92;
        int bgH = 48;
        drawCutePanel(guiGraphics, guideX, guideY, bgW, bgH, COL_BG);
        guiGraphics.fill(guideX + 2, guideY + 1, guideX + bgW - 2, guideY + 2, COL_ACCENT);

        guiGraphics.text(font, Component.literal("✦ Horno:")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                guideX + 6, guideY + 5, COL_BORDER_L, true);

        int slotY = guideY + 20;

        // Input
        int slotX1 = guideX + 6;
        ItemStack input = !recipeSlots.isEmpty() ? recipeSlots.get(0)
                : ItemStack.EMPTY;
        // The slot turns green when any inventory stack holds the input item, whatever its count.
        boolean hasInput = !input.isEmpty() && playerHasItem(mc, input.getItem());
        drawCuteSlot(guiGraphics, slotX1, slotY, hasInput);
        if (!input.isEmpty()) {
            guiGraphics.item(input, slotX1 + 1, slotY + 1);
            guiGraphics.itemDecorations(font, input, slotX1 + 1, slotY + 1);
        }

        // Arrow
        guiGraphics.fill(slotX1 + 22, slotY + 6, slotX1 + 34, slotY + 7, COL_BORDER_L);
        // A horizontal line with a short vertical bar near its right end forms the arrow between
        // input and output.
        guiGraphics.fill(slotX1 + 30, slotY + 3, slotX1 + 31, slotY + 10, COL_BORDER_L);

        // Output
        int resX = slotX1 + 38;
        // The output slot is never marked completed.
        drawCuteSlot(guiGraphics, resX, slotY, false);
        ItemStack result = new ItemStack(targetItem);
        guiGraphics.item(result, resX + 1, slotY + 1);
        guiGraphics.itemDecorations(font, result, resX + 1, slotY + 1);
    }

    private static void renderCraftingGuide(GuiGraphicsExtractor guiGraphics, Font font,
            Minecraft mc, int guideX, int guideY) {
        int bgW = 118;
        int bgH = 82;
        drawCutePanel(guiGraphics, guideX, guideY, bgW, bgH, COL_BG);
        guiGraphics.fill(guideX + 2, guideY + 1, guideX + bgW - 2, guideY + 2, COL_ACCENT);

        guiGraphics.text(font, Component.literal("✦ Crafteo:")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                guideX + 6, guideY + 5, COL_BORDER_L, true);

        // Cuadrícula
        int gridX = guideX + 6;
        int gridY = guideY + 18;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int index = row * 3 + col;
                // Slots sit 19 px apart, an 18 px slot plus a 1 px gap, so the grid spans 57 px
                // and the arrow at +60 clears it.
                int sX = gridX + col * 19;
                int sY = gridY + row * 19;

                ItemStack stack = index < recipeSlots.size() ? recipeSlots.get(index)
                        : ItemStack.EMPTY;
                // Green means the player holds at least one of that item. Counts are not compared,
                // so several cells needing the same item all turn green from a single stack.
                boolean hasItem = !stack.isEmpty() && playerHasItem(mc, stack.getItem());

                drawCuteSlot(guiGraphics, sX, sY, hasItem);

                if (!stack.isEmpty()) {
                    guiGraphics.item(stack, sX + 1, sY + 1);
                    guiGraphics.itemDecorations(font, stack, sX + 1, sY + 1);
                }
            }
        }

        // Arrow
        int arrowX = gridX + 60;
        int arrowY = gridY + 25;
        guiGraphics.fill(arrowX, arrowY + 3, arrowX + 10, arrowY + 4, COL_ACCENT);
        guiGraphics.fill(arrowX + 7, arrowY + 1, arrowX + 8, arrowY + 6, COL_ACCENT);
        guiGraphics.fill(arrowX + 5, arrowY, arrowX + 6, arrowY + 8, COL_BORDER_L); // Punta

        // Output
        int resX = gridX + 76;
        // One slot step below the grid top lines the output up with the middle row.
        int resY = gridY + 19;
        drawCuteSlot(guiGraphics, resX, resY, false);
        ItemStack result = new ItemStack(targetItem);
        guiGraphics.item(result, resX + 1, resY + 1);
        guiGraphics.itemDecorations(font, result, resX + 1, resY + 1);
    }

    // ── Helpers kawaii ────────────────────────────────────────────────────

    /**
     * Panel relleno con borde 3D kawaii: claro arriba-izq, profundo
     * abajo-der, interior con inner shadow.
     */
    private static void drawCutePanel(GuiGraphicsExtractor g,
            int x, int y, int w, int h, int bg) {
        // Relleno base
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);

        // Borde exterior 3D
        g.fill(x, y, x + w, y + 1, COL_BORDER_L); // top
        g.fill(x, y, x + 1, y + h, COL_BORDER_L); // left
        // Bottom and right are drawn after top and left, so the bottom-left and top-right corner
        // pixels take the dark colour.
        g.fill(x, y + h - 1, x + w, y + h, COL_BORDER_D); // bottom
        g.fill(x + w - 1, y, x + w, y + h, COL_BORDER_D); // right

        // Inner shadow top-left
        g.fill(x + 1, y + 1, x + w - 1, y + 2, COL_INNER_TL);
        // The inner shadow sits one pixel inside the border, over the base fill; callers then draw
        // their accent line over its top row.
        g.fill(x + 1, y + 1, x + 2, y + h - 1, COL_INNER_TL);

        // Inner shadow bottom-right
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, COL_INNER_BR);
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, COL_INNER_BR);
    }

    /** Slot de item kawaii con estado completado/pendiente. */
    private static void drawCuteSlot(GuiGraphicsExtractor g,
            int x, int y, boolean completed) {
        // The slot is 18 px square with a 16 px interior at offset 1, which is where callers draw
        // the 16 px item.
        int bgColor = completed ? COL_SLOT_OK : COL_SLOT_BG;
        int tl = completed ? COL_SLOT_OK_TL : COL_SLOT_TL;
        int br = completed ? COL_SLOT_OK_BR : COL_SLOT_BR;

        g.fill(x + 1, y + 1, x + 17, y + 17, bgColor);
        g.fill(x, y, x + 18, y + 1, tl);
        g.fill(x, y, x + 1, y + 18, tl);
        g.fill(x, y + 17, x + 18, y + 18, br);
        g.fill(x + 17, y, x + 18, y + 18, br);
    }

    // ── Utilidad ──────────────────────────────────────────────────────────

    private static boolean playerHasItem(Minecraft mc, Item item) {
        // AIR and null never count as held, so empty recipe cells never turn green.
        if (mc.player == null || item == null || item == Items.AIR)
            return false;
        // Walks every slot the inventory reports and returns on the first non-empty stack of the
        // same item. This runs once per guide slot on each draw.
        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            ItemStack st = mc.player.getInventory().getItem(i);
            if (!st.isEmpty() && st.getItem() == item)
                return true;
        }
        return false;
    }
}
