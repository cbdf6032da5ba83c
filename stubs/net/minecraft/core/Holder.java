package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's world: a registered value, here a biome, by its key. */
public record Holder(ResourceKey key) {
    public Optional<ResourceKey> unwrapKey() {
        return Optional.of(key);
    }
}
