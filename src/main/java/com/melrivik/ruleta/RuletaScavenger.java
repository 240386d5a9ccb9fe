package com.melrivik.ruleta;

import com.melrivik.ruleta.command.RuletaCommand;
import com.melrivik.ruleta.handler.RuletaHandler;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Punto de entrada principal del mod Ruleta Scavenger.
 */
public class RuletaScavenger implements ModInitializer {

    public static final String MOD_ID = "ruleta_scavenger";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Item de la ruleta, registrado durante onInitialize. */
    public static Item RULETA_ITEM;

    @Override
    public void onInitialize() {
        // Registrar el Item de la ruleta
        Identifier ruletaId = Identifier.fromNamespaceAndPath(MOD_ID, "ruleta");
        // The same key is used for registration and for setId, so the item carries the id it is
        // registered under.
        ResourceKey<Item> ruletaKey = ResourceKey.create(Registries.ITEM, ruletaId);
        // stacksTo(1) keeps each roulette in its own slot, and the join check below counts a
        // single match as enough.
        RULETA_ITEM = Registry.register(
                BuiltInRegistries.ITEM,
                ruletaKey,
                new RuletaItem(new Item.Properties().setId(ruletaKey).stacksTo(1))
        );

        // Inicializar el manejador principal
        RuletaHandler.init();

        // Registrar el comando /ruleta
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            RuletaCommand.register(dispatcher);
        });

        // REGISTRAR PAYLOAD DE RED
        PayloadTypeRegistry.clientboundPlay().register(SyncRuletaStatePayload.TYPE, SyncRuletaStatePayload.STREAM_CODEC);

        // SINCRONIZACIÓN AL UNIRSE AL SERVIDOR Y SEGURO DE LA RULETA!
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();

            // --- COMPROBAR SI EL JUGADOR TIENE LA RULETA ---
            boolean hasRuleta = false;
            // The check covers every slot that getContainerSize reports and stops at the first
            // roulette found.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty() && stack.getItem() == RULETA_ITEM) {
                    hasRuleta = true;
                    break;
                }
            }

            // Si el jugador no tiene la ruleta en su inventario, se la volvemos a dar
            if (!hasRuleta) {
                // Only one copy is given, and only to a player holding none, so rejoining never
                // adds duplicates.
                player.getInventory().add(new ItemStack(RULETA_ITEM));
            }

            // The sync runs on every join, after the item check, so the client HUD starts from the
            // server's current state.
            RuletaHandler.syncStateToPlayer(player);
        });

        LOGGER.info("Mod Ruleta inicializado correctamente!");
    }
}
