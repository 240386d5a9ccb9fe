// Stand-in for Minecraft's ServerPlayer: a connected player as the server keeps it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

/**
 * Every one of these notes compares this stub with the game, and none of it carries over.
 */
public class ServerPlayer extends Entity {

    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    private final MinecraftServer server;
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health = 20.0F;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, double x, double y, double z) {
        super(level, x, y, z);
        this.server = server;
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        // Fixed at 20 here; the game reads the player's max health attribute.
        return 20.0F;
    }

    /** An effect replaces the one of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        // Replaces the old effect outright; the game merges with an existing effect of that kind,
        // keeping the higher amplifier or longer duration.
        activeEffects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Override
    public void tick() {
        // Only counts effects down; the game's player tick does much more.
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slot.getInventorySlot());
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot.getInventorySlot(), stack);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** overlay: the action bar instead of the chat. */
    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }
}
