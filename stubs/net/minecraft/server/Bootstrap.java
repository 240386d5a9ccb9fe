// Stand-in for Minecraft's Bootstrap: registers the game's items and reads their tags and the
// recipes, all from the stand-in content file minecraft_content.json.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class Bootstrap {

    private static final List<RecipeHolder<?>> RECIPES = new ArrayList<>();
    private static final Map<String, List<Item>> TAGS = new HashMap<>();

    static {
        // Runs when the class is first used, such as through recipes() or tags(), even if
        // bootStrap is never called.
        JsonObject content = JsonParser.parseReader(new InputStreamReader(
                Bootstrap.class.getResourceAsStream("/minecraft_content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : content.getAsJsonObject("items").entrySet()) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", entry.getKey()));
            Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key).stacksTo(entry.getValue().getAsInt())));
        }
        for (Map.Entry<String, JsonElement> entry : content.getAsJsonObject("tags").entrySet()) {
            List<Item> items = new ArrayList<>();
            // An unknown id puts null in the list, because this registry gives null where
            // Minecraft's item registry falls back to air.
            entry.getValue().getAsJsonArray().forEach(id -> items.add(BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString()))));
            TAGS.put(entry.getKey(), items);
        }
        for (JsonElement element : content.getAsJsonArray("recipes")) {
            JsonObject json = element.getAsJsonObject();
            SlotDisplay result = slot(json.get("result").getAsString(), json.has("count") ? json.get("count").getAsInt() : 1);
            RecipeDisplay display = switch (json.get("type").getAsString()) {
                case "shaped" -> new ShapedCraftingRecipeDisplay(json.get("width").getAsInt(), json.get("height").getAsInt(), slots(json), result);
                case "shapeless" -> new ShapelessCraftingRecipeDisplay(slots(json), result);
                default -> new FurnaceRecipeDisplay(slot(json.get("ingredient").getAsString(), 1), result);
            };
            Recipe<?> recipe = () -> List.of(display);
            RECIPES.add(new RecipeHolder<>(recipe));
        }
    }

    /** Loads the content once; later calls do nothing. */
    public static void bootStrap() {
    }

    /**
     * Minecraft's Bootstrap has no recipe or tag lists, and there recipes and tags come from data
     * packs when a server loads.
     */
    public static List<RecipeHolder<?>> recipes() {
        return RECIPES;
    }

    /** The item tags, by name, that a level's registries hold. */
    public static Map<String, List<Item>> tags() {
        return TAGS;
    }

    private static List<SlotDisplay> slots(JsonObject json) {
        List<SlotDisplay> slots = new ArrayList<>();
        json.getAsJsonArray("ingredients").forEach(id -> slots.add(slot(id.getAsString(), 1)));
        return slots;
    }

    /** "" is an empty cell of a shaped recipe; "#name" is any item of the tag. */
    private static SlotDisplay slot(String id, int count) {
        if (id.startsWith("#")) {
            return new SlotDisplay.TagSlotDisplay(id.substring(1));
        }
        return new SlotDisplay.ItemStackSlotDisplay(id.isEmpty() ? ItemStack.EMPTY
                : new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count));
    }
}
