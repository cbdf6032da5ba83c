package net.minecraft.tags;

/** Stand-in for the game's world: a named group of blocks or fluids. */
public record TagKey(String location) {
}
