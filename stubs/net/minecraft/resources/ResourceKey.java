package net.minecraft.resources;

/** Stand-in for the game's world: the id of a dimension or biome, such as minecraft:plains. */
public record ResourceKey(String identifier) {
}
