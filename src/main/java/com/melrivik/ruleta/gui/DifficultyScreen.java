/*
 * Builds a settings menu whose buttons each send a "ruleta" command to the server and make the
 * same change in RuletaHandler's client state. Every label is read from RuletaHandler inside init,
 * so each click handler changes that state and then calls rebuildWidgets, which runs init again
 * and redraws the labels. The item button opens ItemPickerScreen, which comes back here after a
 * choice. Commands go out only when a player connection exists, but the local state is updated
 * either way.
 */
package com.melrivik.ruleta.gui;

import java.util.Locale;

import com.melrivik.ruleta.handler.RuletaHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class DifficultyScreen extends Screen {

    public DifficultyScreen() {
        super(Component.literal("Ajustes y Dificultad de Ruleta"));
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Places the buttons about 110 pixels above the middle, but never closer than 10 to the
        // top: a 400-high screen starts at 90, a 240-high one at 10.
        int startY = Math.max(10, this.height / 2 - 110);

        // Title
        Button titleBtn = Button.builder(
                Component.literal("RULETA - AJUSTES Y DIFICULTAD").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                btn -> {}).bounds(centerX - 130, startY, 260, 20).build();
        // Disabled so the button only serves as a framed heading; its empty handler never runs.
        titleBtn.active = false;
        this.addRenderableWidget(titleBtn);

        RuletaHandler.Difficulty currentDiff = RuletaHandler.getSelectedDifficulty();

        int y = startY + 24;
        // Rows follow the declaration order of Difficulty, 22 pixels apart, and the switch below
        // must cover every constant, so adding a level needs a new case there.
        for (RuletaHandler.Difficulty diff : RuletaHandler.Difficulty.values()) {
            boolean isSelected = (diff == currentDiff);
            // The active level gets a "> " marker and an " [ACTIVA]" suffix, while the other rows
            // get three spaces so their text lines up roughly with the marked one.
            String prefix = isSelected ? "> " : "   ";
            String suffix = isSelected ? " [ACTIVA]" : "";
            String label = prefix + switch (diff) {
                case FACIL -> "1. Fácil (Básicos inicio)" + suffix;
                case NORMAL -> "2. Normal (Hierro, granja)" + suffix;
                case DIFICIL -> "3. Difícil (Nether, diamantes)" + suffix;
                case MUY_DIFICIL -> "4. Muy Difícil (End, pociones)" + suffix;
                case EXTREMO -> "5. Extremo (100% de ítems del juego)" + suffix;
            };

            this.addRenderableWidget(Button.builder(
                    Component.literal(label).withStyle(isSelected ? ChatFormatting.BOLD : ChatFormatting.RESET)
                            .withStyle(diff.getColor()),
                    btn -> {
                        selectDifficulty(diff);
                        rebuildWidgets();
                    }
            ).bounds(centerX - 130, y, 260, 20).build());
            y += 22;
        }

        y += 4;

        // Item specific selector button
        Item specific = RuletaHandler.getSpecificSelectedItem();
        // With a fixed item the label shows its translated name; otherwise it offers the random
        // choice.
        Component itemLabel;
        if (specific != null) {
            Component itemName = Component.translatable(specific.getDescriptionId());
            itemLabel = Component.literal("Ítem Fijo: ").withStyle(ChatFormatting.YELLOW)
                    .append(itemName.copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        } else {
            itemLabel = Component.literal("Ítem Objetivo: ").withStyle(ChatFormatting.WHITE)
                    .append(Component.literal("Aleatorio (Elegir...)").withStyle(ChatFormatting.YELLOW));
        }
        // The button narrows to 220 wide when a fixed item exists and ends at centerX + 90,
        // leaving a 4-pixel gap before the 36-wide clear button at centerX + 94.
        this.addRenderableWidget(Button.builder(itemLabel, btn -> {
            if (this.minecraft != null && this.minecraft.gui != null) {
                this.minecraft.setScreen(new ItemPickerScreen());
            }
        }).bounds(centerX - 130, y, specific != null ? 220 : 260, 20).build());
        
        // If we have a specific item, add a small clear button next to it
        if (specific != null) {
            this.addRenderableWidget(Button.builder(
                    Component.literal("X").withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
                    btn -> {
                        clearSpecificItem();
                        rebuildWidgets();
                    }
            ).bounds(centerX + 94, y, 36, 20).build());
        }
        y += 24;

        // Modificadores Toggle
        boolean modsActive = RuletaHandler.areModifiersEnabled();
        Component modsLabel = Component.literal("Modificadores y Retos: ").withStyle(ChatFormatting.AQUA)
                .append(Component.literal(modsActive ? "ACTIVADOS [ON]" : "DESACTIVADOS [OFF]")
                        .withStyle(modsActive ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD));
        this.addRenderableWidget(Button.builder(modsLabel, btn -> {
            toggleModifiers();
            rebuildWidgets();
        }).bounds(centerX - 130, y, 260, 20).build());
        y += 24;

        // Close button
        this.addRenderableWidget(Button.builder(
                Component.literal("Cerrar").withStyle(ChatFormatting.GRAY),
                btn -> this.onClose()
        ).bounds(centerX - 130, y, 260, 20).build());
    }

    private void selectDifficulty(RuletaHandler.Difficulty diff) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // The level name is lowercased with Locale.ROOT so the command text doesn't depend on
            // the user's locale, e.g. MUY_DIFICIL becomes "ruleta muy_dificil".
            mc.player.connection.sendCommand("ruleta " + diff.name().toLowerCase(Locale.ROOT));
        }
        // Set even when no player exists, so the rebuilt labels still show the choice.
        RuletaHandler.setDifficulty(diff);
    }

    /**
     * The command carries no target state, only a toggle, so the new state is taken before it is
     * sent: when the server runs in this same game, the command has already flipped the flag.
     */
    private void toggleModifiers() {
        Minecraft mc = Minecraft.getInstance();
        boolean newState = !RuletaHandler.areModifiersEnabled();
        if (mc.player != null) {
            mc.player.connection.sendCommand("ruleta modificadores");
        }
        RuletaHandler.setModifiersEnabled(newState);
    }

    private void clearSpecificItem() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.connection.sendCommand("ruleta item clear");
        }
        RuletaHandler.clearSpecificItem();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this menu is open.
        return false;
    }
}
