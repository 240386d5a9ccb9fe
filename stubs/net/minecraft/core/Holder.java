// Stand-in for Minecraft's Holder: a value, registered (Reference, with its id) or direct.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface Holder<T> {

    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    record Reference<T>(Identifier id, T value) implements Holder<T> {
    }
}
