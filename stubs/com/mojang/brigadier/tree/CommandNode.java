// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument node of the tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {

    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public void addChild(CommandNode<S> child) {
        // A second child with the same name replaces the first here; Brigadier instead merges the
        // new node's command and children into the existing one.
        children.put(child.name, child);
    }

    public CommandNode<S> getLiteral(String word) {
        CommandNode<S> child = children.get(word);
        return child != null && child.type == null ? child : null;
    }

    public CommandNode<S> getArgument() {
        return children.values().stream().filter(c -> c.type != null).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }
}
