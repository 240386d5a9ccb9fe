// Stand-in for Minecraft's Font: every glyph is 6 px wide (5 and a 1 px gap, as most of the
// game's are) and lines are 9 px high.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;

public class Font {

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public StringSplitter getSplitter() {
        return new StringSplitter(this::width);
    }
}
