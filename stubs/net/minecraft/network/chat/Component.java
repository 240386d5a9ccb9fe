// Stand-in for Minecraft's Component: literal or translated text with styled siblings.
package net.minecraft.network.chat;

public interface Component extends FormattedText {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    MutableComponent copy();
}
