// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the
// offhand. add fills the first free main slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    private static final int MAIN_SIZE = 36;

    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() {
        clearContent();
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    /**
     * Takes the first empty main slot only; the game first merges into matching stacks.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (items[i].isEmpty()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
