/*
 * Builds the /ruleta command tree with Brigadier and sends each subcommand to a static method of
 * RuletaHandler, which holds the shared state: selected difficulty, specific item and the
 * modifiers flag. The bare command only reads that state and prints it to the sender. Every other
 * branch passes the server (and, for roll, the player) to the handler and leaves any feedback to
 * it. The handlers here return 1 on success and 0 only when an item id cannot be resolved. Item
 * ids without a namespace are looked up under "minecraft".
 */
package com.melrivik.ruleta.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.melrivik.ruleta.handler.RuletaHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Comando /ruleta para controlar el mod:
 * /ruleta → estado actual
 * /ruleta roll | girar → activar la ruleta directamente desde el juego
 * /ruleta 1 → Fácil
 * /ruleta 2 → Normal
 * /ruleta 3 → Difícil
 * /ruleta 4 → Muy Difícil
 * /ruleta 5 → Extremo
 * /ruleta facil / normal / dificil / muy_dificil / extremo
 */
public class RuletaCommand {

    /**
     * The numeric literals 1 to 5 and the word literals map to the same five Difficulty values, so
     * "/ruleta 3" and "/ruleta dificil" do the same thing. Under "item", the literal "clear" and
     * the greedy itemId argument are siblings. setSpecificItem also treats the word clear as a
     * request to clear, so the item is cleared whichever node matches.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("ruleta")
                        // /ruleta → muestra estado actual de dificultad e ítem elegido
                        .executes(RuletaCommand::showCurrent)
                        // /ruleta 1 → Fácil
                        .then(Commands.literal("1").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.FACIL)))
                        // /ruleta 2 → Normal
                        .then(Commands.literal("2").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.NORMAL)))
                        // /ruleta 3 → Difícil
                        .then(Commands.literal("3").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.DIFICIL)))
                        // /ruleta 4 → Muy Difícil
                        .then(Commands.literal("4").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.MUY_DIFICIL)))
                        // /ruleta 5 → Extremo
                        .then(Commands.literal("5").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.EXTREMO)))
                        // Comandos textuales alternativos
                        .then(Commands.literal("facil").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.FACIL)))
                        .then(Commands.literal("normal").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.NORMAL)))
                        .then(Commands.literal("dificil").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.DIFICIL)))
                        .then(Commands.literal("muy_dificil").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.MUY_DIFICIL)))
                        .then(Commands.literal("extremo").executes(ctx -> setDifficulty(ctx, RuletaHandler.Difficulty.EXTREMO)))
                        // /ruleta modificadores → activa o desactiva los modificadores
                        .then(Commands.literal("modificadores").executes(RuletaCommand::toggleModifiers))
                        // /ruleta receta → consulta ingredientes
                        .then(Commands.literal("receta").executes(RuletaCommand::showIngredients))
                        // /ruleta roll | girar → solicita un giro de la ruleta
                        .then(Commands.literal("roll").executes(RuletaCommand::roll))
                        .then(Commands.literal("girar").executes(RuletaCommand::roll))
                        // /ruleta item clear → borra el ítem específico
                        .then(Commands.literal("item")
                                .then(Commands.literal("clear")
                                        .executes(RuletaCommand::clearSpecificItem))
                                // /ruleta item <itemId>   → fija el ítem específico por su ID
                                .then(Commands.argument("itemId", StringArgumentType.greedyString())
                                        .executes(RuletaCommand::setSpecificItem)))
        );
    }

    // ── /ruleta roll — acción principal desde el juego

    private static int roll(CommandContext<CommandSourceStack> context) {
        // The result is always 1 because requestRoll's outcome is not checked here. Any message
        // about whether the roll happened comes from RuletaHandler.
        RuletaHandler.requestRoll(
                context.getSource().getServer(),
                context.getSource().getPlayer()
        );
        return 1;
    }

    // ── /ruleta — mostrar estado actual

    private static int showCurrent(CommandContext<CommandSourceStack> context) {
        // All three values are read once, before any message is built. Each sendSuccess supplier
        // then formats the same snapshot. The false argument keeps these lines from being
        // broadcast to other operators.
        RuletaHandler.Difficulty current = RuletaHandler.getSelectedDifficulty();
        Item specific = RuletaHandler.getSpecificSelectedItem();
        boolean mods = RuletaHandler.areModifiersEnabled();

        context.getSource().sendSuccess(() ->
                Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━")
                        .withStyle(ChatFormatting.GOLD), false);

        context.getSource().sendSuccess(() ->
                Component.literal("Dificultad: ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(current.getDisplayName())
                                .withStyle(current.getColor(), ChatFormatting.BOLD)), false);

        // A null specific item means the roll picks at random. A set item is shown as a
        // translatable component, so the client renders its name in the player's language rather
        // than as a raw id.
        context.getSource().sendSuccess(() ->
                Component.literal("Ítem específico: ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(specific != null
                                ? Component.translatable(specific.getDescriptionId())
                                .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                                : Component.literal("Ninguno (Aleatorio)")
                                .withStyle(ChatFormatting.GRAY)), false);

        context.getSource().sendSuccess(() ->
                Component.literal("Modificadores y Retos: ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(mods ? "ACTIVADOS [ON]" : "DESACTIVADOS [OFF]")
                                .withStyle(mods ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)), false);

        context.getSource().sendSuccess(() ->
                Component.literal("Haz click izquierdo con la Ruleta para abrir el menú.")
                        .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), false);

        context.getSource().sendSuccess(() ->
                Component.literal("━━━━━━━━━━━━━━━━━━━━━━━━━")
                        .withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    // ── /ruleta <dificultad>

    private static int setDifficulty(CommandContext<CommandSourceStack> context,
                                     RuletaHandler.Difficulty diff) {
        // Always returns 1. Any confirmation or sync after the difficulty change is
        // RuletaHandler's job.
        RuletaHandler.setDifficulty(context.getSource().getServer(), diff);
        return 1;
    }

    // ── /ruleta modificadores

    private static int toggleModifiers(CommandContext<CommandSourceStack> context) {
        // The flag is flipped rather than set, so running the command twice restores the original
        // state.
        RuletaHandler.toggleModifiers(context.getSource().getServer());
        return 1;
    }

    // ── /ruleta receta

    private static int showIngredients(CommandContext<CommandSourceStack> context) {
        // The sender's CommandSourceStack is passed on, not the server, so the report is addressed
        // to whoever ran the command.
        RuletaHandler.showIngredientsStatus(context.getSource());
        return 1;
    }

    // ── /ruleta item clear

    private static int clearSpecificItem(CommandContext<CommandSourceStack> context) {
        // Passing null clears the specific item. showCurrent then reports "Ninguno (Aleatorio)".
        RuletaHandler.setSpecificItem(context.getSource().getServer(), null);
        return 1;
    }

    // ── /ruleta item <itemId>

    private static int setSpecificItem(CommandContext<CommandSourceStack> context) {
        // greedyString takes the rest of the input, spaces included. trim drops surrounding
        // whitespace, so "/ruleta item  diamond " is read as "diamond".
        String raw = StringArgumentType.getString(context, "itemId").trim();

        // Las palabras "clear" o "none" (sin distinguir mayúsculas) también borran el ítem
        if (raw.equalsIgnoreCase("clear") || raw.equalsIgnoreCase("none")) {
            // This matches case-insensitively, so "None" and "CLEAR" also reset the item instead
            // of being looked up as item ids.
            return clearSpecificItem(context);
        }

        // Resolucion del Item por su Identificador
        try {
            // With no colon, the minecraft namespace is added: "diamond" becomes
            // minecraft:diamond. An id such as "mymod:gem" is parsed as written. Invalid
            // characters make either call throw, which the catch below turns into the same "not
            // found" message.
            Identifier id = raw.contains(":") ? Identifier.parse(raw) : Identifier.fromNamespaceAndPath("minecraft", raw);
            // The registry lookup returns an Optional holder. It is empty for an unregistered id,
            // which maps to null here.
            Item item = BuiltInRegistries.ITEM.get(id)
                    .map(Holder::value)
                    .orElse(null);

            // Air is refused just like a missing entry, so the specific item can never be set to
            // air.
            if (item == null || item == Items.AIR) {
                context.getSource().sendFailure(
                        Component.literal("No se encontró ningún ítem con el id: " + raw)
                                .withStyle(ChatFormatting.RED));
                // Returning 0 tells Brigadier the command failed.
                return 0;
            }

            // Only a resolved, non-air item reaches the handler.
            RuletaHandler.setSpecificItem(context.getSource().getServer(), item);
            return 1;

        } catch (Exception e) {
            // Any exception from parsing or lookup gives the same red message with the raw text,
            // so the user cannot tell a malformed id from an unknown one.
            context.getSource().sendFailure(
                    Component.literal("No se encontró ningún ítem con el id: " + raw)
                            .withStyle(ChatFormatting.RED));
            return 0;
        }
    }
}
