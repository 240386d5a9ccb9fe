// Stand-in for Minecraft's ResourceKey: the id of an entry of a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {

    private final Identifier identifier;

    private ResourceKey(Identifier identifier) {
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier identifier) {
        // Drops the registry argument, which Minecraft keeps in the key, and makes a new key on
        // each call instead of sharing one instance.
        return new ResourceKey<>(identifier);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier identifier) {
        return new ResourceKey<>(identifier);
    }

    public Identifier identifier() {
        return identifier;
    }
}
