// Stand-in for Minecraft's SoundEvents: the game's sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Each constant registers a SoundEvent under its minecraft id as the class loads; the plain
 * SoundEvent constants register a holder too and return only its value.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = registerForHolder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = registerForHolder("block.note_block.hat");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = registerForHolder("block.note_block.pling");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui.button.click");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final SoundEvent VAULT_ACTIVATE = register("block.vault.activate");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }
}
