// Stand-in for Minecraft's StringSplitter: wraps text at word breaks to a width in pixels.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {

    private final ToIntFunction<String> width;

    public StringSplitter(ToIntFunction<String> width) {
        this.width = width;
    }

    public List<FormattedText> splitLines(String text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            // Overlong words stay whole and newlines don't break lines here; the game's splitter
            // cuts such words and breaks at newlines.
            if (!line.isEmpty() && width.applyAsInt(longer) > maxWidth) {
                lines.add(FormattedText.of(line));
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(FormattedText.of(line));
        return lines;
    }
}
