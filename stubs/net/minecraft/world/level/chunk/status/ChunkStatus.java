package net.minecraft.world.level.chunk.status;

/** Stand-in for the game's world: how far a chunk is generated. */
public enum ChunkStatus {
    FULL
}
