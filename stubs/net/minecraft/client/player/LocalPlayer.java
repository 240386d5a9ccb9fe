// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {

    public final ClientPacketListener connection;
    private final Inventory inventory;

    public LocalPlayer(ClientPacketListener connection, Inventory inventory) {
        this.connection = connection;
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }
}
