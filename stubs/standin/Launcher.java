// Stand-in launcher: plays the part of Fabric Loader and of the game, so that the mod can be
// run from its own entrypoints. It loads fabric.mod.json, starts the server and the client,
// joins the local player "Steve", then takes one action a line (see README) and prints what
// reaches the player.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Launcher {

    public final MinecraftServer server;
    public final Minecraft client = new Minecraft();
    public final ServerPlayer player;
    /** When set, the game runs at its real pace of 20 ticks a second. */
    public boolean realTime = true;

    private final PrintStream out;
    private int mouseX = -1;
    private int mouseY = -1;

    public static void main(String[] args) throws Exception {
        Launcher game = new Launcher(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && game.run(line); line = in.readLine()) {
        }
    }

    public Launcher(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bootstrap.bootStrap();
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        for (JsonElement main : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(main)).onInitializeClient();
        }
        server = new MinecraftServer();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(),
                new CommandBuildContext() { }, Commands.CommandSelection.INTEGRATED);
        player = join("Steve");
    }

    /**
     * Takes only a plain class name with a no-argument constructor; Fabric Loader also accepts
     * object entries naming an adapter, and Class::member references.
     */
    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** A player connects, or reconnects if online. The first one is the local player. */
    public ServerPlayer join(String name) {
        ServerPlayer joining = server.getPlayerList().getPlayerByName(name);
        if (joining == null) {
            ServerLevel level = server.overworld();
            BlockPos spawn = level.getSharedSpawnPos();
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            joining = new ServerPlayer(server, level, new GameProfile(id, name), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
            server.getPlayerList().getPlayers().add(joining);
        }
        ServerPlayer joined = joining;
        if (client.player == null) {
            joined.connection.client = this::receive;
            // Commands typed on the client run straight on the server's dispatcher as the joined
            // player, with no packet in between.
            client.player = new LocalPlayer(new ClientPacketListener(command ->
                    server.getCommands().performPrefixedCommand(joined.createCommandSourceStack(), command)), joined.getInventory());
            client.level = new ClientLevel();
        }
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joined.connection, payload -> ServerPlayNetworking.send(joined, payload), server);
        return joined;
    }

    /** What reaches the local player's client. */
    private void receive(Packet packet) {
        // Only these five packet kinds reach the output; any other is dropped, where the game's
        // client handles every kind.
        if (packet instanceof ClientboundCustomPayloadPacket payload) {
            ClientPlayNetworking.receive(payload);
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            out.println((chat.overlay() ? "[actionbar] " : "[chat] ") + chat.content().getString());
        } else if (packet instanceof ClientboundSetTitleTextPacket title) {
            out.println("[title] " + title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            out.println("[subtitle] " + subtitle.text().getString());
        } else if (packet instanceof ClientboundSoundPacket sound) {
            out.printf(Locale.ROOT, "[sound] %s volume %.1f pitch %.2f%n", sound.sound().value().location(), sound.volume(), sound.pitch());
        }
    }

    /** Runs one action; false when the game stops. */
    public boolean run(String line) throws InterruptedException {
        out.println("> " + line);
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            client.player.connection.sendCommand(line.substring(1));
            return true;
        }
        Screen screen = client.screen;
        switch (words[0]) {
            case "wait" -> tick(Math.round(Float.parseFloat(rest) * 20));
            case "attack" -> {
                // A true return cancels the swing, as in the game; otherwise only a line is
                // printed and nothing is hit.
                if (!ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(client, client.player, 1)) {
                    out.println("[attack] swing with " + client.player.getMainHandItem());
                }
            }
            case "hud" -> print("[hud]", hud());
            case "screen" -> {
                if (screen == null) {
                    out.println("[screen] none");
                    return true;
                }
                out.println("[screen] " + screen.getTitle().getString());
                for (AbstractWidget widget : screen.children()) {
                    out.println("  " + widget);
                }
                print("[screen drawing]", drawScreen());
            }
            case "click" -> {
                String[] at = rest.split(" ");
                mouseX = Integer.parseInt(at[0]);
                mouseY = Integer.parseInt(at[1]);
                if (screen != null) {
                    // Always the left button (0), never a double click.
                    screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
                }
            }
            case "type" -> {
                if (screen != null) {
                    screen.children().stream().filter(w -> w instanceof EditBox).findFirst()
                            .ifPresent(box -> ((EditBox) box).insertText(rest));
                }
            }
            case "get" -> {
                String[] what = rest.split(" ");
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(what[0]));
                if (item == null) {
                    out.println("[?] no item " + what[0]);
                } else {
                    player.getInventory().add(new ItemStack(item, what.length > 1 ? Integer.parseInt(what[1]) : 1));
                }
            }
            case "drop" -> {
                Inventory inventory = player.getInventory();
                ItemStack stack = inventory.getSelectedItem();
                // The whole selected stack leaves the slot, as with the game's drop-all key; a
                // plain drop in the game lets go of one item.
                inventory.setItem(inventory.getSelectedSlot(), ItemStack.EMPTY);
                if (!stack.isEmpty()) {
                    player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY() + 1.3, player.getZ(), stack));
                }
            }
            case "join" -> join(rest);
            case "status" -> status();
            case "quit" -> {
                return false;
            }
            default -> out.println("[?] unknown action: " + line);
        }
        return true;
    }

    /** The game runs this many server ticks. */
    public void tick(int ticks) throws InterruptedException {
        long start = System.nanoTime();
        for (int i = 1; i <= ticks; i++) {
            server.tickServer();
            // With realTime off ticks run back to back, faster than the game's 20 a second; with
            // it on, tick i waits until start + i×50 ms, so at tick 3 with 140 ms gone it sleeps
            // 10 ms and a late tick sleeps 0.
            if (realTime) {
                Thread.sleep(Math.max(0, (start + i * 50_000_000L - System.nanoTime()) / 1_000_000));
            }
        }
    }

    /** What the HUD draws this frame. */
    public List<GuiGraphicsExtractor.Drawn> hud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client.guiWidth);
        HudElementRegistry.extractRenderState(graphics, DeltaTracker.ONE);
        return graphics.drawn();
    }

    /** What the open screen draws this frame, with the mouse where it last clicked. */
    public List<GuiGraphicsExtractor.Drawn> drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(client.guiWidth);
        client.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.drawn();
    }

    /** Hair-thin fills are borders and are left out. */
    private void print(String heading, List<GuiGraphicsExtractor.Drawn> drawn) {
        out.println(heading);
        drawn.stream().filter(d -> !d.kind().equals("fill") || d.width() > 1 && d.height() > 1)
                .forEach(d -> out.println("  " + d));
    }

    private void status() {
        Inventory inventory = player.getInventory();
        ServerLevel level = server.overworld();
        out.printf(Locale.ROOT, "[status] %s at %.1f %.1f %.1f, health %.1f, food %d, saturation %.1f%n",
                player.getGameProfile().name(), player.getX(), player.getY(), player.getZ(),
                player.getHealth(), player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel());
        out.println("  effects: " + player.getActiveEffects().stream().map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value())
                + " " + (e.getAmplifier() + 1) + " (" + e.getDuration() + " ticks)").collect(Collectors.joining(", ")));
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 36; i++) {
            if (!inventory.getItem(i).isEmpty()) {
                items.append(" ").append(i).append(": ").append(inventory.getItem(i)).append(";");
            }
        }
        out.println("  inventory:" + items);
        StringBuilder armour = new StringBuilder();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            armour.append(" ").append(slot).append(": ").append(player.getItemBySlot(slot)).append(";");
        }
        out.println("  armour:" + armour);
        out.println("[world] spawn " + level.getSharedSpawnPos() + ", time " + level.getDayTime()
                + ", weather " + (level.isRaining() ? "rain" : "clear"));
        level.getAllEntities().forEach(e -> {
            if (e instanceof ItemEntity item) {
                out.printf(Locale.ROOT, "  item entity %s at %.1f %.1f %.1f%n", item.getItem(), e.getX(), e.getY(), e.getZ());
            }
        });
    }
}
