// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Walks the tree word by word: a literal child that matches the next word wins, else the
     * argument child takes the rest of the input. The node reached runs its command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        String rest = input;
        while (node != null && !rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            CommandNode<S> literal = node.getLiteral(word);
            if (literal != null) {
                rest = rest.length() > word.length() ? rest.substring(word.length() + 1) : "";
                node = literal;
            } else {
                node = node.getArgument();
                if (node != null) {
                    context.withArgument(node.getName(), node.getType().parse(rest));
                    rest = "";
                }
            }
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }
}
