// Stand-in for Brigadier's ArgumentType. The stand-in has greedy arguments only: each one is
// given the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String rest) throws CommandSyntaxException;
}
