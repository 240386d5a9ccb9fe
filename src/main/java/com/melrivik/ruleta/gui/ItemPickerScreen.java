/*
 * Shows a searchable, paged 9-by-5 grid of every registered item except a fixed exclusion set, and
 * lets the player pick one as the fixed target or go back to random. Typing in the search box
 * filters the list again and returns to the first page, while the pagination buttons move
 * currentPage and updatePageControls clamps it and refreshes the button states and page label.
 * Rendering and click handling each work out the same grid geometry from currentPage, so any
 * layout change must be made in both. Picking an item, or Aleatorio, sends a command, updates
 * RuletaHandler and goes back to DifficultyScreen.
 */
package com.melrivik.ruleta.gui;

import com.melrivik.ruleta.handler.RuletaHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ItemPickerScreen extends Screen {

    private static final int COLS = 9;
    private static final int ROWS = 5;
    private static final int ITEMS_PER_PAGE = COLS * ROWS; // 45 items
    /**
     * Each slot is 22 pixels square, and the 16-pixel item icon is drawn 3 pixels in from its
     * corner.
     */
    private static final int SLOT_SIZE = 22;

    // Items that cannot be picked as a target
    private static final Set<Item> EXCLUDED_ITEMS = Set.of(Items.AIR, Items.BARRIER, Items.COMMAND_BLOCK,
            Items.CHAIN_COMMAND_BLOCK, Items.REPEATING_COMMAND_BLOCK, Items.STRUCTURE_BLOCK, Items.STRUCTURE_VOID,
            Items.JIGSAW, Items.DEBUG_STICK, Items.KNOWLEDGE_BOOK, Items.BUNDLE, Items.WRITTEN_BOOK,
            Items.WRITABLE_BOOK);

    /**
     * Static and filled only on the first construction, so every later picker reuses the same list
     * in registry iteration order; each screen builds its own filteredItems from it.
     */
    private static List<Item> allAvailableItems = null;
    private final List<Item> filteredItems = new ArrayList<>();

    private EditBox searchBox;
    /**
     * Zero-based page index into filteredItems; the label shows it plus one.
     */
    private int currentPage = 0;
    private Button prevButton;
    private Button nextButton;
    private Button pageLabelButton;

    public ItemPickerScreen() {
        super(Component.literal("Seleccionar Ítem Específico"));
        if (allAvailableItems == null) {
            allAvailableItems = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (!EXCLUDED_ITEMS.contains(item)) {
                    allAvailableItems.add(item);
                }
            }
        }
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int startY = 15;

        // Search EditBox
        searchBox = new EditBox(this.font, centerX - 120, startY, 240, 20, Component.literal("Buscar ítem"));
        searchBox.setHint(Component.literal("Buscar ítem en español...").withStyle(ChatFormatting.GRAY));
        // Each text change goes through onSearchQueryChanged, which resets to page zero before
        // filtering.
        searchBox.setResponder(this::onSearchQueryChanged);
        this.addRenderableWidget(searchBox);

        // Pagination buttons
        int bottomY = this.height - 32;
        prevButton = Button.builder(Component.literal("< Anterior"), btn -> changePage(-1))
                .bounds(centerX - 130, bottomY, 65, 20).build();
        this.addRenderableWidget(prevButton);

        pageLabelButton = Button.builder(Component.literal("1 / 1"), btn -> {})
                .bounds(centerX - 60, bottomY, 50, 20).build();
        // Disabled so it only displays the page counter that updatePageControls rewrites.
        pageLabelButton.active = false;
        this.addRenderableWidget(pageLabelButton);

        nextButton = Button.builder(Component.literal("Siguiente >"), btn -> changePage(1))
                .bounds(centerX - 5, bottomY, 65, 20).build();
        this.addRenderableWidget(nextButton);

        // Reset select button (Aleatorio)
        this.addRenderableWidget(Button.builder(
                Component.literal("Aleatorio").withStyle(ChatFormatting.GOLD),
                btn -> selectItem(null)
        ).bounds(centerX + 65, bottomY, 65, 20).build());

        // Back button
        this.addRenderableWidget(Button.builder(
                Component.literal("Volver").withStyle(ChatFormatting.GRAY),
                btn -> {
                    if (this.minecraft != null && this.minecraft.gui != null) {
                        this.minecraft.setScreen(new DifficultyScreen());
                    }
                }
        ).bounds(centerX + 135, bottomY, 55, 20).build());

        // Fills filteredItems with every item and sets the pagination state. When init runs again,
        // as on a resize, the new search box is empty, so the full list returns, and currentPage
        // is only clamped, not reset.
        updateFilter("");
    }

    private void onSearchQueryChanged(String query) {
        currentPage = 0;
        updateFilter(query);
    }

    private void updateFilter(String query) {
        filteredItems.clear();
        // An empty or whitespace-only query keeps every item.
        String q = query.trim().toLowerCase();
        for (Item item : allAvailableItems) {
            if (q.isEmpty()) {
                filteredItems.add(item);
            } else {
                // A query matches either the name in the current language or the registry path, so
                // "iron" finds iron_ingot whatever the displayed name is.
                String translatedName = Component.translatable(item.getDescriptionId()).getString().toLowerCase();
                String rawId = BuiltInRegistries.ITEM.getKey(item).getPath().toLowerCase();
                if (translatedName.contains(q) || rawId.contains(q)) {
                    filteredItems.add(item);
                }
            }
        }
        updatePageControls();
    }

    private void changePage(int delta) {
        int maxPages = getMaxPages();
        // Clamps to the valid range, so pressing next on the last page stays there: with 3 pages,
        // page 2 plus 1 gives min(3, 2) = 2.
        currentPage = Math.max(0, Math.min(currentPage + delta, maxPages - 1));
        updatePageControls();
    }

    private int getMaxPages() {
        // Rounds up and never returns less than one: 100 items give ceil(100 / 45) = 3 pages, and
        // an empty result still gives 1, so the label reads "1 / 1".
        return Math.max(1, (int) Math.ceil((double) filteredItems.size() / ITEMS_PER_PAGE));
    }

    private void updatePageControls() {
        int maxPages = getMaxPages();
        // Pulls currentPage back into range when a narrower filter leaves fewer pages.
        if (currentPage >= maxPages) currentPage = maxPages - 1;
        if (currentPage < 0) currentPage = 0;

        // The null checks cover calls made before init has created the buttons.
        if (prevButton != null) prevButton.active = (currentPage > 0);
        if (nextButton != null) nextButton.active = (currentPage < maxPages - 1);
        if (pageLabelButton != null) {
            pageLabelButton.setMessage(Component.literal((currentPage + 1) + " / " + maxPages));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);

        int centerX = this.width / 2;
        // The grid is 9 × 22 = 198 pixels wide, so it starts 99 pixels left of the centre.
        int gridStartX = centerX - (COLS * SLOT_SIZE) / 2;
        int gridStartY = 42;

        // Render Item Grid
        int startIndex = currentPage * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, filteredItems.size());

        ItemStack hoveredStack = null;

        // All 45 slots are drawn even on a short last page, and only those below endIndex hold
        // items. Slot 10, for example, is row 1, column 1, drawn at gridStartX + 22 and y = 42 +
        // 22 = 64.
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int row = i / COLS;
            int col = i % COLS;
            int slotX = gridStartX + col * SLOT_SIZE;
            int slotY = gridStartY + row * SLOT_SIZE;

            // Draw slot background/borders
            guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA222222);
            // Dark top and left edges with white bottom and right edges give each slot a sunken
            // frame.
            guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + 1, 0xFF373737);
            guiGraphics.fill(slotX, slotY, slotX + 1, slotY + SLOT_SIZE, 0xFF373737);
            guiGraphics.fill(slotX, slotY + SLOT_SIZE - 1, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xFFFFFFFF);
            guiGraphics.fill(slotX + SLOT_SIZE - 1, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xFFFFFFFF);

            int itemIndex = startIndex + i;
            if (itemIndex < endIndex) {
                Item item = filteredItems.get(itemIndex);
                ItemStack stack = new ItemStack(item);

                // Draw highlight if selected
                if (item == RuletaHandler.getSpecificSelectedItem()) {
                    // The gold fill marks the item already set in RuletaHandler, so the current
                    // choice shows when the picker opens.
                    guiGraphics.fill(slotX + 1, slotY + 1, slotX + SLOT_SIZE - 1, slotY + SLOT_SIZE - 1, 0x88FFD700); // gold highlight
                }

                // Draw item stack
                guiGraphics.item(stack, slotX + 3, slotY + 3);

                // Hover effect and tooltip
                if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE) {
                    guiGraphics.fill(slotX + 1, slotY + 1, slotX + SLOT_SIZE - 1, slotY + SLOT_SIZE - 1, 0x66FFFFFF);
                    // Only one slot can hold the cursor, and its tooltip is set once, after the
                    // loop.
                    hoveredStack = stack;
                }
            }
        }

        // Draw tooltip if hovered
        if (hoveredStack != null) {
            guiGraphics.setTooltipForNextFrame(this.font, hoveredStack, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean wasHandled) {
        // Widgets get the click first, so the search box and buttons take their own clicks before
        // the grid is hit-tested.
        if (super.mouseClicked(event, wasHandled)) {
            return true;
        }

        double mouseX = event.x();
        double mouseY = event.y();

        int centerX = this.width / 2;
        int gridStartX = centerX - (COLS * SLOT_SIZE) / 2;
        int gridStartY = 42;

        int startIndex = currentPage * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, filteredItems.size());

        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int row = i / COLS;
            int col = i % COLS;
            int slotX = gridStartX + col * SLOT_SIZE;
            int slotY = gridStartY + row * SLOT_SIZE;

            // Uses the same bounds as extractRenderState, so the slot that gets the click is the
            // one drawn under the cursor.
            if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE) {
                int itemIndex = startIndex + i;
                if (itemIndex < endIndex) {
                    selectItem(filteredItems.get(itemIndex));
                    return true;
                }
            }
        }
        // A click on an empty slot or outside the grid is left unhandled.
        return false;
    }

    private void selectItem(Item item) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            if (item != null) {
                // The full registry key with its namespace, such as minecraft:diamond, is sent.
                String id = BuiltInRegistries.ITEM.getKey(item).toString();
                mc.player.connection.sendCommand("ruleta item " + id);
            } else {
                mc.player.connection.sendCommand("ruleta item clear");
            }
        }
        // Local state is updated even without a player; null stands for random selection.
        RuletaHandler.setSpecificItem(item);
        // Close immediately and return to difficulty screen
        if (this.minecraft != null && this.minecraft.gui != null) {
            this.minecraft.setScreen(new DifficultyScreen());
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the picker is open.
        return false;
    }
}
