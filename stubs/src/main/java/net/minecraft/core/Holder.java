// Stand-in for Minecraft's Holder: a value with an optional registry key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(Optional<ResourceKey<T>> key, T value) {
    /** A holder without a key. */
    public static <T> Holder<T> direct(T value) {
        return new Holder<>(Optional.empty(), value);
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return key;
    }

    public boolean isBound() {
        return value != null;
    }
}
