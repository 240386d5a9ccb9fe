// Stand-in for Minecraft's FormattedText: text that can be shown.
package net.minecraft.network.chat;

@FunctionalInterface
public interface FormattedText {

    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
