package net.minecraft.world.phys.shapes;

/** Stand-in for the game's world: a block's collision shape, a full cube or nothing. */
public record VoxelShape(boolean isEmpty) {
}
