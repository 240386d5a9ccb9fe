package com.melrivik.ruleta;

import com.melrivik.ruleta.gui.DifficultyScreen;
import com.melrivik.ruleta.gui.ItemPickerScreen;
import com.melrivik.ruleta.gui.RuletaHud;
import com.melrivik.ruleta.network.SyncRuletaStatePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.Minecraft;

/**
 * Entrypoint del cliente de Ruleta Scavenger.
 * Registra el HUD de la ruleta y el receptor de red del lado del cliente.
 */
public class RuletaClient implements ClientModInitializer {

    /**
     * The HUD is registered before the receiver, so every state update that arrives has a renderer
     * to show it.
     */
    @Override
    public void onInitializeClient() {
        // Registrar el renderizador del HUD/overlay de la ruleta
        RuletaHud.init();

        // RECEPTOR DE RED EN EL CLIENTE
        ClientPlayNetworking.registerGlobalReceiver(SyncRuletaStatePayload.TYPE, (payload, context) -> {
            // Ejecutar el cambio de estado en el hilo principal del juego para evitar fallos de concurrencia
            context.client().execute(() -> {
                // Network callbacks do not run on the game thread, so the HUD state is only
                // changed on the client thread.
                RuletaHud.updateState(payload);
            });
        });

        // CLICK IZQUIERDO CON LA RULETA: abre el menú en lugar de atacar
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> {
            if (!player.getMainHandItem().is(RuletaScavenger.RULETA_ITEM)) {
                return false;
            }
            openDifficultyScreen();
            return true;
        });
    }

    /**
     * Abre la pantalla de selección de dificultad.
     */
    public static void openDifficultyScreen() {
        Minecraft mc = Minecraft.getInstance();
        // The screen is not opened while mc.gui is null.
        if (mc.gui != null) {
            mc.setScreen(new DifficultyScreen());
        }
    }

    /**
     * Abre el selector de objetos.
     */
    public static void openItemPickerScreen() {
        Minecraft mc = Minecraft.getInstance();
        // Same guard as the difficulty screen: the screen is not opened while mc.gui is null.
        if (mc.gui != null) {
            mc.setScreen(new ItemPickerScreen());
        }
    }
}
