// Stand-in for Minecraft's EditBox: a text box that tells its responder each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private String value = "";
    private Component hint = Component.literal("");
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /** Typing: the text goes in at the end. */
    public void insertText(String text) {
        // Appends at the end, where Minecraft's EditBox inserts at the cursor, replaces any
        // selection and keeps to a maximum length.
        value += text;
        responder.accept(value);
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
    }

    @Override
    public String toString() {
        return "editbox \"" + value + "\" hint \"" + hint.getString() + "\" " + super.toString();
    }
}
