// Stand-in for Minecraft's EquipmentSlot: the armour slots, by their place in the inventory.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    FEET(36), LEGS(37), CHEST(38), HEAD(39);

    private final int inventorySlot;

    EquipmentSlot(int inventorySlot) {
        this.inventorySlot = inventorySlot;
    }

    public int getInventorySlot() {
        return inventorySlot;
    }
}
