// Stand-in for Minecraft's Items: the game's items that the mod names, from the stand-in content.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;

/**
 * Looks each item up in the item registry after running the bootstrap, rather than creating and
 * registering it as the game's Items class does.
 */
public final class Items {
    public static final Item AIR = get("air");
    public static final Item BARRIER = get("barrier");
    public static final Item COMMAND_BLOCK = get("command_block");
    public static final Item CHAIN_COMMAND_BLOCK = get("chain_command_block");
    public static final Item REPEATING_COMMAND_BLOCK = get("repeating_command_block");
    public static final Item STRUCTURE_BLOCK = get("structure_block");
    public static final Item STRUCTURE_VOID = get("structure_void");
    public static final Item JIGSAW = get("jigsaw");
    public static final Item DEBUG_STICK = get("debug_stick");
    public static final Item KNOWLEDGE_BOOK = get("knowledge_book");
    public static final Item BUNDLE = get("bundle");
    public static final Item WRITTEN_BOOK = get("written_book");
    public static final Item WRITABLE_BOOK = get("writable_book");
    public static final Item LIGHT = get("light");
    public static final Item BEDROCK = get("bedrock");
    public static final Item END_PORTAL_FRAME = get("end_portal_frame");
    public static final Item DRAGON_EGG = get("dragon_egg");
    public static final Item IRON_INGOT = get("iron_ingot");
    public static final Item FIREWORK_ROCKET = get("firework_rocket");
    public static final Item COOKED_BEEF = get("cooked_beef");
    public static final Item GOLDEN_APPLE = get("golden_apple");

    private static Item get(String path) {
        Bootstrap.bootStrap();
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
