package net.minecraft.world.level.dimension;

/** Stand-in for the game's world: whether a dimension has a roof, and its logical height. */
public record DimensionType(boolean hasCeiling, int logicalHeight) {
}
